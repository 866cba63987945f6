/*
 * Builds its views in onCreate, which the first show() triggers. setContentText and
 * setGoToInvisible therefore only work after show(). Tapping either button dismisses the dialog
 * and then calls confirm for the go-to button or cancel for the other. The interface is used
 * without a check, so setDialogInterface must be called before the user can tap a button.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.R;

/**
 * Shows a push message, with a button that goes to its page and one that closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface DialogInterface {
        void confirm();

        void cancel();
    }

    private DialogInterface dialogInterface;
    private TextView contentTv;
    private TextView gotoTv;

    public MessageDialog(Activity activity) {
        super(activity, R.style.weixinPayDialog);
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        contentTv = (TextView) findViewById(R.id.tv_content);
        gotoTv = (TextView) findViewById(R.id.tv_goto);
        gotoTv.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Call after show(), which creates the views. Each new message starts with the go-to button shown.
     */
    public void setContentText(String text) {
        contentTv.setText(text);
        gotoTv.setVisibility(View.VISIBLE);
    }

    /**
     * Call this after setContentText, because setContentText makes the button visible again.
     */
    public void setGoToInvisible() {
        gotoTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only tv_goto and tv_cancel have this listener, so any id other than tv_goto is the
        // cancel button.
        if (v.getId() == R.id.tv_goto) {
            dialogInterface.confirm();
        } else {
            dialogInterface.cancel();
        }
    }
}
