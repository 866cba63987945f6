/*
 * Asks the user to confirm a download and, on confirm, queues the zip data for the given country
 * and parent ids through SmdownloadManager. The caller learns of each choice through
 * DialogInterface, which must be set before either button is tapped.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.download.core.SmdownloadManager;

/**
 * 类描述：下载提示对话框
 */
public class HintDownloadDialog extends Dialog implements View.OnClickListener
{

    private TextView cancelTv;
    private TextView downloadTv;

    private Activity activity;
    private int countryId;
    private int parentId;

    private SmdownloadManager smdownloadManager;

    public HintDownloadDialog(Activity activity, int countryId, int parentId)
    {
        super(activity, R.style.weixinPayDialog);
        this.activity = activity;
        this.countryId = countryId;
        this.parentId = parentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_base_tip);

        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        downloadTv = (TextView) findViewById(R.id.tv_confirm);

        cancelTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);

        // Created in onCreate, so it exists once the dialog is shown, which is when its buttons
        // can first be clicked.
        smdownloadManager = new SmdownloadManager(activity);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_confirm:

                // The caller is told of the confirmation before the network check, so this call is
                // made even when nothing gets queued; when offline, the dialog stays open after
                // the toast.
                dialogInterface.confirm();
                if (!NetUtils.isConnected())
                {
                    ToastUtil.showLongToast(activity, R.string.network_unusable);
                }
                else
                {
                    smdownloadManager.getZipData("download",
                            countryId, parentId);
                    ToastUtil.showLongToast(activity,
                            R.string.add_in_download_queue);
                    dismiss();
                }

                break;
            case R.id.tv_cancel:
                // The dialog is dismissed first and then the caller is notified.
                dismiss();
                dialogInterface.cancel();
                break;
        }
    }

    public interface DialogInterface
    {
        void confirm();
        void cancel();
    }

    private DialogInterface dialogInterface;

    public void setDialogInterface(DialogInterface dialogInterface)
    {
        this.dialogInterface = dialogInterface;
    }
}
