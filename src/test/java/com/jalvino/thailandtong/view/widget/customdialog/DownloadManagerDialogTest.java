/*
 * Tests how DownloadManagerDialog.onDownloadClick branches for a scenic on a detail activity: a
 * package already on disk, no network, no login, a free scenic, an unpaid one and one activated by
 * code. Each case is judged by what the click leaves behind: a toast, a started LoginActivity, or
 * the latest dialog shown, DownloadDialog for downloading and WeixinPayDialog for payment.
 * download waits because the paid check goes through the test server.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.presenter.user.order.ActivateManager;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DownloadManagerDialogTest extends AppTestBase {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo-token");
        activity = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
    }

    /** Taps the download entry of the scenic and waits for the dialog it leads to. */
    private void download(int scenicId, Class<?> dialog) {
        // Only the scenic id varies; the other arguments are the same in every case.
        new DownloadManagerDialog(activity, 3, scenicId, 0, null).onDownloadClick();
        // The latest dialog must both be of the expected type and be showing.
        waitFor(() -> dialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadedOfflineLoggedOutFreeAndUnpaid() throws Exception {
        // An existing file at SCENIC_FOLDER/102/scenic_102.zip is enough for the click to toast
        // downloaded without any dialog.
        File pkg = new File(FileUtil.SCENIC_FOLDER + "102/scenic_102.zip");
        pkg.getParentFile().mkdirs();
        pkg.createNewFile();
        new DownloadManagerDialog(activity, 3, 102, 0, null).onDownloadClick();
        assertEquals(activity.getString(R.string.downloaded), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without an active network the click only toasts; the old info is restored so later cases
        // run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        new DownloadManagerDialog(activity, 3, 101, 0, null).onDownloadClick();
        assertEquals(activity.getString(R.string.network_unusable), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // Clearing the user info makes the click start LoginActivity.
        SharedPreference.setUserInfo(null);
        new DownloadManagerDialog(activity, 3, 101, 0, null).onDownloadClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("demo-token");
        // Scenic 103 leads to the download dialog, unpaid 101 to the pay dialog.
        download(103, DownloadDialog.class);
        download(101, WeixinPayDialog.class);
    }

    @Test
    public void paidAndPriceZeroGetTheDownloadButZeroPointZeroZeroIsPaidFor() {
        server.addActivationCode("AB12CD34", 101);
        int[] activated = {0};
        ActivateManager activateManager = new ActivateManager(activity);
        activateManager.setiActivate(() -> activated[0]++);
        // Activating 101 with a registered code makes it count as paid; the wait ends when the
        // callback fires once.
        activateManager.checkActivateCode("AB12CD34", "101");
        waitFor(() -> activated[0] == 1);
        download(101, DownloadDialog.class);

        // The price string "0.00" is still treated as a price to pay, so 102 leads to
        // WeixinPayDialog.
        server.setPrice(102, "0.00");
        download(102, WeixinPayDialog.class);
    }
}
