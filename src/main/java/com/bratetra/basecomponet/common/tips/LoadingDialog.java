/*
 * Keeps at most one ProgressDialog in a static field. DShow dismisses any dialog already showing
 * before it builds and shows a new one over the given activity. DDismiss dismisses the dialog if
 * it is showing and clears the field, so calling it twice, or before any DShow, does nothing.
 */
package com.bratetra.basecomponet.common.tips;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading indicator for the whole app: DShow shows it over the given activity, DDismiss
 * closes whichever one is showing.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void DShow(Activity activity) {
        DDismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.show();
    }

    public static void DDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field stops referring to
        // that dialog and its activity.
        dialog = null;
    }
}
