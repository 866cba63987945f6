/*
 * Static helpers that hide or show the soft keyboard through the activity's InputMethodManager.
 * Each one passes the window token of the view concerned, so the call always targets the right
 * window. hideKeyboard is meant for touch handling with the currently focused view.
 * hideSystemKeyBoard looks up the focus itself, and openKeybord requests focus before asking for
 * the keyboard.
 */
package com.bratetra.basecomponet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * Hides the soft keyboard when the touch falls outside the focused EditText.
     */
    public static void hideKeyboard(MotionEvent ev, View v, Activity activity) {
        // Any view that is not an EditText, including null, is ignored, and the keyboard stays as
        // it is.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // The event's x and y are compared with the view's position in window coordinates, so
            // they must be window-relative. Example: an EditText at (40, 200) sized 300×60 counts
            // a touch as inside only when 40 < x < 340 and 200 < y < 260. A touch exactly on an
            // edge counts as outside.
            boolean inside = ev.getX() > left && ev.getX() < left + v.getWidth()
                    && ev.getY() > top && ev.getY() < top + v.getHeight();
            if (!inside) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the soft keyboard from the screen's focused view.
     */
    public static void hideSystemKeyBoard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void openKeybord(EditText editText, Activity activity) {
        // Focus comes first so that the keyboard has the field as its input target; SHOW_IMPLICIT
        // marks the request as not made directly by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
