/*
 * Stand-in for the AR engine's camera view (see ARActivity): a plain View; the engine's
 * rendering is outside this project.
 */
package eu.kudan.kudan;

import android.content.Context;
import android.view.View;

public class ARView extends View {
    public ARView(Context context) {
        super(context);
    }

    /**
     * The engine stops rendering here; the stand-in renders nothing.
     */
    public void onPause() {
    }
}
