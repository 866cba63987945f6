/*
 * Exercises the AI recognition screen as opened from a scenic detail screen. It covers the refusal
 * on devices without AR support, code lookup within a chosen museum, AR package download,
 * detection and deletion, automatic package download by network type, and the hand-offs for photos
 * and album pictures. Each test starts the API server and builds the host screen. open makes the
 * device look capable, lets AiActivity.open queue the screen, builds it from that intent, and
 * waits for the museum lists to arrive from the server. The helpers act as a user would, clicking
 * views and waiting on what the screen shows before the next step.
 */
package com.jalvino.thailandtong.view.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.aimodule.AiModuleContext;
import com.bratetra.aimodule.ReportErrorActivity;
import com.bratetra.aimodule.TakePhotoActivity;
import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.CustomAlertDialog;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.umeng.ShareDialog;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import eu.kudan.kudan.ARImageTracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AiActivityTest extends AppTestBase {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        startServer();
        // The host only serves as the context AiActivity.open starts from; what it starts is read
        // back through its shadow.
        host = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
    }

    /** The device reports a back camera and OpenGL ES 2.0, and the app decides again. */
    private static void arDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // The camera feature and GL ES version are set first, and checkKudanSupport then runs
        // again so the app's support decision sees them. Without this, open refuses, as the first
        // test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        MyApplication.checkKudanSupport(app);
    }

    private AiActivity open(MuseumBean bean) {
        arDevice();
        AiActivity.open(host, 5, "景区", 0);
        // The bean extra is added to the captured intent before the screen is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity().putExtra("bean", bean);
        AiActivity a = Robolectric.buildActivity(AiActivity.class, intent).setup().get();
        // With a bean the exhibit list is not waited for; without one all three lists must be
        // non-empty.
        waitFor(() -> !a.museumBeans_ocr_code.isEmpty() && !a.museumBeans_ocr_image.isEmpty()
                && (bean != null || !a.museumBeans_exhibit.isEmpty()));
        return a;
    }

    /** Lets time pass on the main thread, for its delayed work and for the list's layout. */
    private static void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The museum's row, once its stored download state has loaded (its icon is set), as a user sees it. */
    private static View row(AiActivity a, String museum) {
        // The 100 ms let the list lay out. A ListView only has children for rows laid out on
        // screen, so a museum outside them ends in the "no row" error.
        pass(100);
        ListView list = a.findViewById(R.id.listview_museam_ocr_code);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name_museum)).getText().equals(museum)) {
                View row = list.getChildAt(i).findViewById(R.id.main_layout);
                waitFor(() -> ((ImageView) row.findViewById(R.id.iv_download)).getDrawable() != null);
                return row;
            }
        }
        throw new AssertionError("no row " + museum);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Text mode, code tab, a museum chosen, then the code entered. */
    private static void code(AiActivity a, String code) {
        // A museum is chosen only on the first call; later calls keep cur_museam and only replace
        // and confirm the code.
        if (a.cur_museam == null) {
            click(a, R.id.title_text_reco);
            click(a, R.id.tab_input);
            row(a, "国家博物馆").performClick();
        }
        ((EditText) a.findViewById(R.id.et_code_1)).setText(code);
        click(a, R.id.tv_confirm_code);
    }

    private static ScenicZipInfo record(int museumId) {
        // Package records are stored under "kudan" with the museum id; null means there is no
        // record.
        return ScenicZipDao.getInstance().queryByFileIdPrivate("kudan", museumId);
    }

    /** Taps the museum's row in the exhibit list, then once downloaded again to load its markers. */
    private static void download(AiActivity a, String museum, String id) {
        View row = row(a, museum);
        row.performClick();
        waitFor(() -> ((TextView) row.findViewById(R.id.tv_progress)).getText().toString().equals("已下载"));
        row.performClick();
        // Markers are keyed by the museum id as a string, such as "201".
        waitFor(() -> a.arMap.containsKey(id));
    }

    @Test
    public void openIsRefusedWithoutArSupport() {
        // arDevice is not called, so the support check fails: a toast is shown and no activity is
        // started.
        AiActivity.open(host, 5, "景区", 0);
        assertEquals("该机型不支持Ai识别功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void openedForCaptureShowsTheExhibitCaptureTab() {
        arDevice();
        // With 1 as the last argument the screen opens on the capture tab. pass(1500) lets its
        // delayed main-thread work run first.
        AiActivity.open(host, 5, "景区", 1);
        AiActivity a = Robolectric.buildActivity(AiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        pass(1500);
        assertTrue(a.findViewById(R.id.tab_capture).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom_ai).getVisibility());
    }

    @Test
    public void museumSearchedChosenAndCodeRecognised() {
        AiActivity a = open(null);
        click(a, R.id.title_text_reco);
        click(a, R.id.tab_input);
        ListView list = a.findViewById(R.id.listview_museam_ocr_code);
        // The server data lists three museums before searching, and searching for 国家 leaves one.
        assertEquals(3, list.getAdapter().getCount());

        EditText search = a.findViewById(R.id.et_exhibit_search);
        search.setText("国家");
        a.findViewById(R.id.layout_museum_search_ocr_code).findViewById(R.id.iv_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Code 1001 within 国家博物馆 gives 后母戊鼎. Share opens a ShareDialog, and correction starts
        // ReportErrorActivity with scenic_id "201".
        code(a, "1001");
        waitFor(() -> a.result_dialog != null && a.result_dialog.isShowing());
        assertEquals("后母戊鼎", ((TextView) a.result_dialog.findViewById(R.id.exhi_name)).getText().toString());
        assertEquals("国家博物馆", ((TextView) a.result_dialog.findViewById(R.id.exhi_from)).getText().toString());
        a.result_dialog.findViewById(R.id.tv_share_exhibit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        a.result_dialog.findViewById(R.id.tv_correct).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportErrorActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("201", report.getStringExtra("scenic_id"));
    }

    @Test
    public void arPackageDownloadedAndDetectionRecognised() {
        AiActivity a = open(null);
        download(a, "国家博物馆", "201");
        // A finished download leaves the stored record with status 5.
        assertEquals(5, record(201).getDownloadStatus());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_exhibit_select).getVisibility());

        // detect reports a match for the marker name, and the screen answers it with the result
        // dialog.
        assertTrue(ARImageTracker.getInstance().detect("siyang-fangzun"));
        waitFor(() -> a.result_dialog != null && a.result_dialog.isShowing());
        assertEquals("四羊方尊", ((TextView) a.result_dialog.findViewById(R.id.exhi_name)).getText().toString());
    }

    @Test
    public void emptySearchAndEmptyCodeOnlyToast() {
        AiActivity a = open(null);
        String empty = a.getString(R.string.empty_input);
        // An empty search toasts empty_input, and an empty code toasts it again, so two toasts are
        // counted in all and no result dialog appears.
        a.findViewById(R.id.layout_museum_search_ocr_code).findViewById(R.id.iv_confirm).performClick();
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        code(a, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        assertNull(a.result_dialog);
    }

    @Test
    public void codeOfAnotherMuseumShowsItsDialogOtherErrorsToast() {
        AiActivity a = open(null);
        // 2001 belongs to 故宫博物院, so the screen shows out_result_dialog naming that museum instead
        // of an exhibit; the text is the content view's first child.
        code(a, "2001");
        waitFor(() -> a.out_result_dialog != null && a.out_result_dialog.isShowing());
        ViewGroup content = a.out_result_dialog.findViewById(android.R.id.content);
        assertEquals("该编号属于故宫博物院的展品", ((TextView) content.getChildAt(0)).getText().toString());
        a.out_result_dialog.dismiss();

        // 9999 matches nothing: only a toast appears, and neither dialog is showing.
        code(a, "9999");
        waitFor(() -> "该编号尚未启用，请核验是否输入正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.out_result_dialog.isShowing());
        assertNull(a.result_dialog);
    }

    @Test
    public void downloadedPackageIsDeletedOnConfirm() {
        AiActivity a = open(null);
        download(a, "故宫博物院", "202");
        // The package is unpacked into AR_FOLDER followed by the museum id, and here the folder
        // holds 202.txt.
        File folder = new File(FileUtil.AR_FOLDER + "202");
        assertTrue(new File(folder, "202.txt").exists());

        // A long press asks for confirmation. The positive button removes both the record and the
        // folder.
        row(a, "故宫博物院").performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> record(202) == null);
        assertFalse(folder.exists());
    }

    private static MuseumBean museum(String id, String url) {
        // A museum with kudan available whose package URL points at the local server, for example
        // files/kudan/202.txt.
        return new Gson().fromJson("{id:'" + id + "',name:'故宫博物院',is_kudan_available:'1',kudan_data_url:'"
                + url + "files/kudan/" + id + ".txt'}", MuseumBean.class);
    }

    /** Opens the screen for one museum on the given network; its package check runs 800 ms later. */
    private AiActivity openOn(NetworkInfo network, BooleanSupplier until) {
        // The network is set on the application's ConnectivityManager before opening and on the
        // activity's own after 100 ms, so the delayed check sees it whichever one it asks.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        AiActivity a = open(museum("202", server.url()));
        pass(100);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Each round moves the clock 200 ms, so the check scheduled 800 ms after opening is
        // reached within a few rounds.
        waitFor(() -> {
            pass(200);
            return until.getAsBoolean();
        });
        return a;
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void packageOfOpenedMuseumDownloadsOnWifiAsksOnMobileDataAndNotOffline() {
        // On Wi-Fi the package downloads without asking: a record appears, then markers for 202,
        // and no CustomAlertDialog is shown.
        AiActivity a = openOn(network(ConnectivityManager.TYPE_WIFI), () -> record(202) != null);
        waitFor(() -> a.arMap.containsKey("202"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);

        // Deleting the record makes the next opening check again. Offline gives exactly one
        // network_unusable toast. On mobile data a CustomAlertDialog asks first, and no record is
        // written while it waits.
        ScenicZipDao.getInstance().deletePrivate("kudan", 202);
        openOn(null, () -> ShadowToast.shownToastCount() == 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unusable), ShadowToast.getTextOfLatestToast());
        openOn(network(ConnectivityManager.TYPE_MOBILE), () -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertNull(record(202));
    }

    @Test
    public void photoAndAlbumGoToTheRecognitionScreenOfTheMode() {
        AiActivity a = open(null);
        // One tap on the flash switches its icon to icon_shanguang_bai.
        click(a, R.id.iv_flash);
        assertEquals(R.mipmap.icon_shanguang_bai, shadowOf(((ImageView) a.findViewById(R.id.iv_flash)).getDrawable()).getCreatedFromResId());

        // In the starting mode the photo goes to RecognizeActivity3 with scenic_id "0" and the
        // bitmap path, and the bitmap file must already exist.
        click(a, R.id.iv_takephoto);
        Intent exhibit = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizeActivity3.class.getName(), exhibit.getComponent().getClassName());
        assertEquals("0", exhibit.getStringExtra("scenic_id"));
        assertEquals(AiModuleContext.getBitMapPath(), exhibit.getStringExtra("bitmap_path"));
        assertTrue(new File(AiModuleContext.getBitMapPath()).exists());

        // Exhibit mode adds ar_fragment after a delay, and plant mode removes it again. Plant
        // photos go to RecognizeActivity2 with scenic_id "5".
        click(a, R.id.title_exhibit_reco);
        pass(1100);
        assertNotNull(a.getFragmentManager().findFragmentByTag("ar_fragment"));
        click(a, R.id.title_plant_reco);
        pass(1000);
        assertNull(a.getFragmentManager().findFragmentByTag("ar_fragment"));
        click(a, R.id.iv_takephoto);
        Intent plant = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizeActivity2.class.getName(), plant.getComponent().getClassName());
        assertEquals("5", plant.getStringExtra("scenic_id"));

        // Text mode sends photos to RecognizeActivity3 with from set to 2.
        click(a, R.id.title_text_reco);
        click(a, R.id.iv_takephoto);
        Intent text = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizeActivity3.class.getName(), text.getComponent().getClassName());
        assertEquals(2, text.getIntExtra("from", 0));

        // The picked URI is passed on to TakePhotoActivity as image_uri, with from still 2 from
        // the text mode chosen above.
        click(a, R.id.iv_seletePhoto);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", album.getStringExtra("image_uri"));
        assertEquals(2, album.getIntExtra("from", 0));
    }
}
