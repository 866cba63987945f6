/*
 * A Dialog base class whose dismiss first hides the soft keyboard of a subclass's input field, if
 * one has been set, and then closes the dialog.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A dialog with an input field, whose keyboard goes away with the dialog.
 */
public class BaseDialog extends Dialog {
    /**
     * Null unless a subclass assigns it, and while it is null dismiss skips the keyboard step.
     */
    protected EditText mInputEt;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void dismiss() {
        if (mInputEt != null) {
            // This runs before super.dismiss, so the field's window token is read while the dialog
            // window is still showing.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
