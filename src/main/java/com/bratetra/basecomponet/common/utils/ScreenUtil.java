/*
 * Fills a new DisplayMetrics from the activity's default display on each call, so every caller
 * gets its own object.
 */
package com.bratetra.basecomponet.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
