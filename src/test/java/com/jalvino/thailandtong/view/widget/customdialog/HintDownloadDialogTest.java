/*
 * Tests the confirm and cancel paths of the download dialogs on a detail activity with a logged-in
 * user. Confirming DownloadDialog for scenic 103 online closes it, toasts, sets the download red
 * dot and shows a DownloadProgressDialog while the zip comes from the test server, ending with the
 * done icon and a database row for the file. Offline, HintDownloadDialog's confirm only toasts and
 * keeps the dialog, and cancel dismisses before calling its interface.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.widget.progressbar.FlikerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HintDownloadDialogTest extends AppTestBase {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo-token");
        activity = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
    }

    @Test
    public void confirmedOnlineTheFreeScenicsPackageIsDownloadedWithItsProgressShown() {
        DownloadDialog dialog = new DownloadDialog(activity, 3, 103, 0);
        dialog.show();
        // Confirm starts the whole chain; everything after is observed rather than driven.
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.add_in_download_queue), ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtil.getShowDownloadRedDot(activity));
        // The dialog shown by confirm must be a DownloadProgressDialog, or this cast fails.
        DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        // The download runs after the click returns, so both the file check and the done icon are
        // awaited.
        waitFor(() -> FileUtil.checkFile(103) && progress.findViewById(R.id.iv_dlok).getVisibility() == View.VISIBLE);
        assertTrue(new File(FileUtil.SCENIC_FOLDER + "103/scenic_103.zip").length() > 0);
        assertEquals("下载完成", ((FlikerProgressBar) progress.findViewById(R.id.round_flikerbar)).getText());
        // The database row is updated separately from the file, so it gets its own wait; its file
        // id then holds the 3 given to the constructor.
        waitFor(() -> ScenicZipDao.getInstance().queryByFileIdPrivate("scenic", 103).getDownloadStatus() == 5);
        assertEquals(3, ScenicZipDao.getInstance().queryByFileIdPrivate("scenic", 103).getFileId());
    }

    @Test
    public void offlineConfirmToastsAndKeepsTheDialogAndCancelDismissesBeforeTelling() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> told = new ArrayList<>();
        HintDownloadDialog dialog = new HintDownloadDialog(activity, 3, 103);
        dialog.setDialogInterface(new HintDownloadDialog.DialogInterface() {
            @Override
            public void confirm() {
                told.add("confirm");
            }

            @Override
            public void cancel() {
                // Records whether the dialog was still showing at the moment cancel is told,
                // proving the dismiss comes first.
                told.add("cancel, showing " + dialog.isShowing());
            }
        });
        dialog.show();

        // Offline confirm still reaches the interface's confirm while the dialog stays open.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_unusable), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel, showing false]", told.toString());
        // No folder for scenic 103 is created when nothing is downloaded.
        assertFalse(new File(FileUtil.SCENIC_FOLDER + "103").exists());
    }
}
