/*
 * Extends the hint dialog so that a confirm on a connected network opens a progress dialog and
 * subscribes this object to EventBus. Events for other file types or ids are dropped, and matching
 * ones update status and drive the bar. toggleDownload acts on that status: while downloading it
 * cancels the running service task, and while paused it stores status 2 for the row in
 * ScenicZipDao and then asks the DAO to start the next waiting task. The subscription ends when
 * the progress dialog is dismissed.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;

import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.jalvino.thailandtong.component.utils.data.SPUtil;

import de.greenrobot.event.EventBus;

/**
 * The download of a scenic's offline package: asks first (HintDownloadDialog); once the download
 * is queued, its progress follows the scenic's DownloadEvents in a DownloadProgressDialog, where
 * a tap on the bar pauses or resumes it.
 */
public class DownloadDialog extends HintDownloadDialog implements DownloadProgressDialog.DownloadInterface {
    /**
     * Used in showProgress for the red-dot preference and to build the progress dialog.
     */
    private Activity activity;
    /**
     * The id that incoming events must match and the id whose DAO row toggleDownload updates.
     */
    private int parentId;
    private DownloadProgressDialog progressDialog;
    /**
     * The last download status of this scenic: 2 downloading, 3 paused, 5 done, 0 none yet.
     */
    private int status;

    public DownloadDialog(Activity activity, int countryId, int parentId, int buildingId) {
        super(activity, countryId, parentId);
        this.activity = activity;
        this.parentId = parentId;
        setDialogInterface(new HintDownloadDialog.DialogInterface() {
            @Override
            public void confirm() {
                // Told before the network check: only a connected confirm queues the download.
                if (NetUtils.isConnected()) {
                    showProgress();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void showProgress() {
        // The red dot on the user centre's downloads entry.
        SPUtil.saveShowDownloadRedDot(activity, true);
        // Reset so a tap before the first event does nothing, because toggleDownload acts only on
        // 2 or 3.
        status = 0;
        progressDialog = new DownloadProgressDialog(activity);
        progressDialog.setDownloadInterface(this);
        // Unregistering on dismiss stops events for this scenic from reaching a closed dialog, and
        // the next confirm registers again.
        progressDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                EventBus.getDefault().unregister(DownloadDialog.this);
            }
        });
        progressDialog.show();
        // The bar starts at 0 until the first event arrives.
        progressDialog.setProgress(0);
        // The guard stops a repeated confirm from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread for every
     * DownloadEvent posted while the dialog is registered.
     */
    public void onEventMainThread(DownloadEvent event) {
        if (!"scenic".equals(event.getFileType()) || event.getId() != parentId) {
            return;
        }
        status = event.getStatus();
        if (status == 3) {
            // A pause sends 101 instead of the event's progress, and completion sends 100 and then
            // marks the dialog complete.
            progressDialog.setProgress(101);
        } else if (status == 5) {
            progressDialog.setProgress(100);
            progressDialog.downloadComplete();
        } else {
            // Every other status, 2 included, forwards the event's own progress.
            progressDialog.setProgress(event.getProgress());
        }
    }

    @Override
    public void toggleDownload() {
        // cancel(false) asks the running AsyncTask to stop without interrupting its thread.
        if (status == 2 && SmdownloadService.downloadFileTask != null) {
            // Only this scenic's task reports status 2 until it ends.
            SmdownloadService.downloadFileTask.cancel(false);
        } else if (status == 3) {
            // Cleared before the asynchronous update, so a second tap meanwhile takes neither
            // branch until the next event sets status again.
            status = 0;
            ScenicZipDao.getInstance().updateStatus("scenic", parentId, 2, new ScenicZipDao.IUpdateFileStatus() {
                @Override
                public void onSuccess() {
                    // Runs only after the row is stored as 2, so the lookup for waiting files with
                    // status 2 can pick up this scenic.
                    ScenicZipDao.getInstance().startNextFileTask("scenic", 2);
                }
            });
        }
    }
}
