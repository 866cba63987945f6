/*
 * Wraps one ProgressDialog built in the constructor for a given activity. show, dismiss and
 * isShowing all act on that same dialog. dismiss checks isShowing first, so calling it repeatedly,
 * or before show, does nothing.
 */
package com.bratetra.basecomponet.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A waiting indicator over one screen, with its message ("加载中..." when none is given).
 */
public class DialogUtil {
    private final ProgressDialog dialog;

    public DialogUtil(Activity activity) {
        this(activity, "加载中...");
    }

    public DialogUtil(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
