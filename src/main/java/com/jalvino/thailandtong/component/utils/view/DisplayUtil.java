/*
 * Converts dp values to pixels with the screen density.
 */
package com.jalvino.thailandtong.component.utils.view;

import android.content.Context;

public class DisplayUtil {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, which casts to 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
