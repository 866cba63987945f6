/*
 * Shows dialog_download_nowifi with three buttons, all routed to onClick. onClick dismisses the
 * dialog first and then calls the matching DialogInterface method: tv_continue calls onContinue,
 * tv_continue_notip calls onContinueNotip, and tv_later calls onDownloadLater. The interface is
 * optional.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.bratetra.basecomponet.R;

/**
 * Asks whether a download waiting for WiFi may go on over mobile data.
 */
public class DialogDownloadNoWifi extends Dialog implements View.OnClickListener {

    /**
     * Callbacks run on the UI thread, after the dialog has already been dismissed.
     */
    public interface DialogInterface {
        void onContinue();

        void onContinueNotip();

        void onDownloadLater();
    }

    private DialogInterface dialogInterface;

    public DialogDownloadNoWifi(Activity activity) {
        super(activity, R.style.weixinPayDialog);
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_nowifi);
        findViewById(R.id.tv_continue).setOnClickListener(this);
        findViewById(R.id.tv_continue_notip).setOnClickListener(this);
        findViewById(R.id.tv_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Without an interface, a tap only closes the dialog.
        if (dialogInterface == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_continue) {
            dialogInterface.onContinue();
        } else if (id == R.id.tv_continue_notip) {
            dialogInterface.onContinueNotip();
        } else if (id == R.id.tv_later) {
            dialogInterface.onDownloadLater();
        }
    }
}
