/*
 * Stores its texts and listener in fields. onCreate, which runs once on the first show(), copies
 * those texts into the dialog_message layout. tv_goto becomes the confirm button and tv_cancel the
 * cancel button. The text setters must therefore be called before the first show(), because later
 * calls never reach the views.
 */
package com.bratetra.basecomponet.download;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.R;

/**
 * A question with a confirm and a cancel button; either closes it, then tells the listener.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    public interface AlertDialogClickListener {
        void clickConfirm();

        void clickCancel();
    }

    private String content;
    private String confirmText;
    private String cancelText;
    private AlertDialogClickListener listener;

    public CustomAlertDialog(Activity activity) {
        super(activity, R.style.weixinPayDialog);
    }

    public void setAlertContentText(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setAlertDialogClickListener(AlertDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with MessageDialog, so its ids tv_content, tv_goto and tv_cancel
        // must stay in it.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView confirm = (TextView) findViewById(R.id.tv_goto);
        confirm.setText(confirmText);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener runs with the dialog already closed.
        dismiss();
        // Without a listener, a tap only closes the dialog.
        if (listener == null) {
            return;
        }
        // Only tv_goto and tv_cancel have this listener, so any id other than tv_goto means
        // cancel.
        if (v.getId() == R.id.tv_goto) {
            listener.clickConfirm();
        } else {
            listener.clickCancel();
        }
    }
}
