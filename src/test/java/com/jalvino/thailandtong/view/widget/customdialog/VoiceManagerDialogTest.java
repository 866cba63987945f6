/*
 * Robolectric tests of VoiceManagerDialog, the sheet shown over ScenicDetailActivity. The tests
 * click its rows and check the intents, preferences and player state they leave. detail() builds a
 * scenic from JSON whose three broadcast-point audios ShadowMediaPlayer knows as 1000 ms long, and
 * sheet() shows a dialog for it. Robolectric only records service starts, so deliver() pops the
 * next recorded start, hands it to the AudioService from setUp and drains the main looper. Each
 * playAudio call or continuous-play click leaves one start, which must be consumed before the next
 * one is read.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.content.Intent;
import android.widget.CheckBox;

import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.jalvino.thailandtong.presenter.scenic.AMapManager;
import com.jalvino.thailandtong.view.activity.discover.MapAcitvity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicCommentActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.VoiceSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceManagerDialogTest extends AppTestBase {

    private ScenicDetailActivity activity;
    /**
     * Built once per test by setupService, which also runs onCreate; the static
     * AudioService.mMediaPlayer is where the tests read which broadcast point is loaded.
     */
    private AudioService service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        service = Robolectric.setupService(AudioService.class);
    }

    /** The free scenic 103 with three points, whose audios the device can play for 1 s each. */
    private static ScenicDetailBean detail(int mapType) {
        StringBuilder points = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            String url = "http://audio.test/" + i + ".mp3";
            // MediaInfo(1000, 0) gives each URL a 1000 ms duration and no preparation delay, so
            // idling the looper 1000 ms after a start plays a track to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Appends points 1 to 3 of scenic 103, one audio each, with a comma before every point
            // after the first.
            points.append(i > 1 ? "," : "").append("{id:").append(i).append(",scenic_id:103,audios:[{audio_url:'").append(url).append("',voice_name:'默认版'}]}");
        }
        return new Gson().fromJson("{id:103,name:'清迈古城',country:{id:3},map_type:" + mapType + ",lat:18.79,lng:98.98,"
                + "audios:[{audio_url:'intro'}],markers:{spots:[{broadcast_points:[" + points + "]}]}}", ScenicDetailBean.class);
    }

    private VoiceManagerDialog sheet(ScenicDetailBean detail) {
        VoiceManagerDialog sheet = new VoiceManagerDialog(activity, 3, 103, 0, detail, detail.getAudios());
        sheet.show();
        return sheet;
    }

    /** Hands the intent the app started to the running service, as Android would. */
    private Intent deliver() {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
        shadowOf(getMainLooper()).idle();
        return intent;
    }

    /** Plays the scenic's audio of the given point, as the detail screen does. */
    private void playing(ScenicDetailBean detail, int point) {
        // getScenicAudioList is indexed from 0 and points are numbered from 1, so playing(detail,
        // 2) takes index 1, the audio of broadcast point 2.
        AudioPlayManager.playAudio(activity, AudioPlayManager.getScenicAudioList(detail, 103, 0).get(point - 1), "play");
        deliver();
    }

    @Test
    public void sheetOpensItsScreensDownloadsAndSwitchesContinuousPlay() throws Exception {
        ScenicDetailBean detail = detail(1);
        VoiceManagerDialog sheet = sheet(detail);
        ShadowActivity shadow = shadowOf(activity);
        sheet.findViewById(R.id.ll_comment).performClick();
        Intent comment = shadow.getNextStartedActivity();
        assertEquals(ScenicCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(103, comment.getIntExtra("parentId", 0));
        assertEquals(ScenicCommentActivity.SCENIC, comment.getIntExtra("type", 0));
        sheet.findViewById(R.id.ll_switch_voice).performClick();
        // The voice row starts its screen for a result, so it is read from the for-result record,
        // which carries the request code.
        ShadowActivity.IntentForResult voice = shadow.getNextStartedActivityForResult();
        assertEquals(VoiceManagerDialog.VOICE_SETTING_REQUEST_CODE, voice.requestCode);
        assertEquals(VoiceSetActivity.class.getName(), voice.intent.getComponent().getClassName());
        assertEquals(detail.getAudios(), voice.intent.getSerializableExtra("audio_beans"));
        sheet.findViewById(R.id.ll_search_around).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(MapAcitvity.class.getName(), map.getComponent().getClassName());
        assertEquals("action_search", map.getAction());
        assertEquals(18.79, map.getDoubleExtra("lat", 0), 0);
        assertEquals(98.98, map.getDoubleExtra("lng", 0), 0);

        playing(detail, 2);
        sheet.findViewById(R.id.ll_continuous_play).performClick();
        assertTrue(SPUtil.getContinuouslyPlay(activity, 103));
        assertEquals(R.mipmap.pop_icon_play_normal, shadowOf(sheet.findViewById(R.id.iv_continuous_play).getBackground()).getCreatedFromResId());
        // Turning continuous play on starts the service again; once that start is delivered and
        // the 1000 ms track ends, the player has moved from point 2 to point 3.
        deliver();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, AudioService.mMediaPlayer.getBroadcastId());

        // Playing point 2 again and switching off sends continuous=stop, so when the track ends
        // the player stays on point 2.
        playing(detail, 2);
        sheet.findViewById(R.id.ll_continuous_play).performClick();
        assertFalse(SPUtil.getContinuouslyPlay(activity, 103));
        assertEquals("stop", deliver().getStringExtra("continuous"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, AudioService.mMediaPlayer.getBroadcastId());

        startServer();
        login("demo-token");
        List<String> downloads = new ArrayList<>();
        sheet.setiDownload(() -> downloads.add("download"));
        sheet.findViewById(R.id.ll_download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertEquals(1, downloads.size());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void continuousPlayReplaysTheListFromTheCurrentTrackOnly() {
        ScenicDetailBean detail = detail(1);
        VoiceManagerDialog sheet = sheet(detail);
        playing(detail, 2);
        sheet.findViewById(R.id.ll_continuous_play).performClick();
        // The start is read here without deliver(): its sceniclist holds the tracks from the
        // current one to the end, so with point 2 of 3 playing it has two entries, with point 2
        // first.
        List<?> list = (List<?>) shadowOf(activity.getApplication()).getNextStartedService().getSerializableExtra("sceniclist");
        assertEquals(2, list.size());
        assertEquals(2, ((ExplainAudioBean) list.get(0)).getBroadcastId());

        sheet.findViewById(R.id.ll_continuous_play).performClick();
        shadowOf(activity.getApplication()).getNextStartedService();
        // After switching off, a track of another scenic, 104 with broadcast id 9, is made
        // current; it is not in scenic 103's list, so switching on again starts no service.
        AudioPlayManager.playAudio(activity, new ExplainAudioBean("其他", "", "", "http://audio.test/1.mp3", 9, 9, 104, ExplainAudioBean.SCENIC_TYPE), "play");
        deliver();
        sheet.findViewById(R.id.ll_continuous_play).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void autoGuideIsRevertedOutsideTheScenicArea() {
        // With iNavigatePicture returning false, the sheet undoes the tick, leaves the static
        // AMapManager.isAutoGuide false and shows the auto_navigate_unuasable toast.
        activity.iNavigatePicture = () -> false;
        CheckBox box = sheet(detail(1)).findViewById(R.id.cb_navigation);
        assertFalse(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(AMapManager.isAutoGuide);
        assertEquals(activity.getString(R.string.auto_navigate_unuasable), ShadowToast.getTextOfLatestToast());

        // Returning true lets the tick stay; isAutoGuide is static, so a new sheet opens already
        // checked, while a scenic with map_type 0 gets a box that cannot be clicked.
        activity.iNavigatePicture = () -> true;
        box.performClick();
        assertTrue(AMapManager.isAutoGuide);
        assertTrue(sheet(detail(1)).<CheckBox>findViewById(R.id.cb_navigation).isChecked());
        assertFalse(sheet(detail(0)).findViewById(R.id.cb_navigation).isClickable());
    }
}
