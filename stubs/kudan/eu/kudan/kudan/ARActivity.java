/*
 * Stand-in for the AR engine's activity (eu.kudan.kudan, an engine and a device that no
 * registry serves): a plain Activity that the AR screen extends.
 */
package eu.kudan.kudan;

import android.app.Activity;

public class ARActivity extends Activity {
}
