/*
 * Robolectric tests of how BaseActivity reacts to EventBus events and touches. A DownloadEvent
 * from postWaitingForWifi opens the no-Wi-Fi dialog, and each of its three buttons is checked
 * against the ScenicZipDao row, the static download task and the static showNowifiDialog flag. A
 * MessageEvent opens a MessageDialog whose go-to button appears only when there is a url, and
 * whose cancel posts a red-dot event. The last test checks that a touch hides the keyboard only
 * when it lands outside the focused field.
 */
package com.bratetra.basecomponet.common.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.common.eventbean.MessageEvent;
import com.bratetra.basecomponet.common.view.dialog.DialogDownloadNoWifi;
import com.bratetra.basecomponet.common.view.dialog.MessageDialog;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.view.activity.base.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTestBase {

    private BaseActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through its create, start and resume callbacks before any
        // event is posted.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Makes the shadow ConnectivityManager report a connected mobile network rather than Wi-Fi.
     */
    private static void onMobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void postWaitingForWifi(int fileId) {
        // Only the file id changes between calls; the other arguments are the same each time.
        EventBus.getDefault().post(new DownloadEvent("fm", 0, fileId, 14, 0));
    }

    private static void click(Dialog dialog, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void continueOnMobileDataResumesTheFileAndStartsTheNextTask() throws Exception {
        onMobileData();
        startServer();
        ScenicZipDao dao = ScenicZipDao.getInstance();
        // The row's folder and url point at the test server's sample file, so a resumed download
        // can actually run to the end.
        dao.add(new Gson().fromJson("{fileType:'fm',fileId:8,downloadStatus:14,folder:'" + activity.getFilesDir()
                + "',url:'" + server.url() + "files/sample.bin'}", ScenicZipInfo.class));
        // add stores rows asynchronously, so the test polls until the row can be read back.
        waitFor(() -> dao.queryByFileIdPrivate("fm", 8) != null);

        postWaitingForWifi(8);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DialogDownloadNoWifi && prompt.isShowing());
        click(prompt, R.id.tv_continue);

        // Continue sets the row to 2 at once. The started task then downloads sample.bin into the
        // row's folder and moves the row to 5.
        assertEquals(2, dao.queryByFileIdPrivate("fm", 8).getDownloadStatus());
        waitFor(() -> dao.queryByFileIdPrivate("fm", 8).getDownloadStatus() == 5);
        assertTrue(new File(activity.getFilesDir(), "sample.bin").isFile());
        // Plain continue leaves the static flag true, so the prompt can still appear for later
        // files.
        assertTrue(BaseActivity.showNowifiDialog);
    }

    @Test
    public void continueWithoutTipSilencesLaterPrompts() {
        postWaitingForWifi(8);
        // The no-tip button clears the static showNowifiDialog, which every BaseActivity shares.
        click(ShadowDialog.getLatestDialog(), R.id.tv_continue_notip);
        assertFalse(BaseActivity.showNowifiDialog);

        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        postWaitingForWifi(9);
        // A second activity then stays silent for a new file, so its dialog is not showing.
        assertFalse(other.dialogDownloadNoWifi.isShowing());
    }

    @Test
    public void laterChangesNothing() {
        onMobileData();
        ScenicZipDao dao = ScenicZipDao.getInstance();
        dao.add(new Gson().fromJson("{fileType:'fm',fileId:8,downloadStatus:14}", ScenicZipInfo.class));
        waitFor(() -> dao.queryByFileIdPrivate("fm", 8) != null);

        postWaitingForWifi(8);
        click(ShadowDialog.getLatestDialog(), R.id.tv_later);
        // Later only closes the dialog: the row keeps status 14 and no download task is created.
        assertFalse(activity.dialogDownloadNoWifi.isShowing());
        assertEquals(14, dao.queryByFileIdPrivate("fm", 8).getDownloadStatus());
        assertNull(SmdownloadService.downloadFileTask);
    }

    private static MessageEvent message(String json) {
        // The JSON has unquoted and single-quoted keys, which Gson's fromJson accepts because it
        // parses leniently.
        return new Gson().fromJson(json, MessageEvent.class);
    }

    @Test
    public void pushMessageWithoutUrlHidesGoToAndALaterLinkShowsItAgain() {
        EventBus.getDefault().post(message("{content:'欢迎'}"));
        // The test keeps this reference to show that the same dialog instance serves the later
        // message.
        MessageDialog dialog = activity.dialog;
        assertEquals("欢迎", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // With no url, the go-to button is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_goto).getVisibility());
        click(dialog, R.id.tv_cancel);

        EventBus.getDefault().post(message("{title:'活动',content:'新景区上线',url:'http://h5/act',badge_loc:3}"));
        // After cancel, the same dialog shows again with the new content, and the url makes the
        // go-to button visible again.
        assertTrue(dialog.isShowing());
        assertEquals("新景区上线", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_goto).getVisibility());

        // Go-to starts WebActivity and passes the message's title and url as extras.
        click(dialog, R.id.tv_goto);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("活动", started.getStringExtra("title"));
        assertEquals("http://h5/act", started.getStringExtra("url"));
    }

    /**
     * Records every MessageEvent in posting order, including the ones the activity posts itself.
     */
    public static class RedDots {
        final List<MessageEvent> events = new ArrayList<>();

        public void onEvent(MessageEvent event) {
            events.add(event);
        }
    }

    @Test
    public void pushMessageCancelPostsARedDotThatShowsNoDialog() {
        RedDots redDots = new RedDots();
        EventBus.getDefault().register(redDots);
        EventBus.getDefault().post(message("{title:'评论',content:'有人回复了你',url:'http://h5/c',badge_loc:2}"));
        // The first recorded event is the one the test posted.
        MessageEvent shown = redDots.events.get(0);

        click(activity.dialog, R.id.tv_cancel);
        // Cancel posts one more event: a new object with show_red_dot set and the same badge_loc
        // 2, and it opens no dialog.
        assertEquals(2, redDots.events.size());
        MessageEvent redDot = redDots.events.get(1);
        assertNotSame(shown, redDot);
        assertTrue(redDot.isShow_red_dot());
        assertEquals(2, redDot.getBadge_loc());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void touchOutsideTheFocusedFieldHidesTheKeyboard() {
        LinearLayout root = new LinearLayout(activity);
        EditText field = new EditText(activity);
        root.addView(field, 200, 50);
        activity.setContentView(root);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Runs pending main-looper work so the layout is settled before the touches.
        shadowOf(getMainLooper()).idle();
        // The shadow's current focus is set directly so dispatchTouchEvent treats the field as
        // focused.
        shadowOf(activity).setCurrentFocus(field);
        long now = SystemClock.uptimeMillis();
        // A touch at (5, 5) lands inside the 200 by 50 field, so the keyboard stays up; the touch
        // at (300, 400) lands outside it and hides the keyboard.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
