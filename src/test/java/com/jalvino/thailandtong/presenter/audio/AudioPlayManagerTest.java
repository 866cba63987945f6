/*
 * Follows audio playback from AudioPlayManager, through the service intent it starts, to
 * AudioService and its media player, using durations registered on Robolectric's
 * ShadowMediaPlayer. Play requests only queue a service start. deliver passes the queued intent to
 * the service built in setUp and runs the main looper, so each request must be delivered before
 * its effects are checked. Audio events reach the test through the activity's listener and are
 * kept in order, and the assertions mostly read the last one. Resume points and voice choices live
 * in SharedPreference, which the base class clears after each test.
 */
package com.jalvino.thailandtong.presenter.audio;

import android.content.Intent;

import com.bratetra.basecomponet.audioPlayer.AudioMediaPlayer;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.BroadCastPointBean;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayManagerTest extends AppTestBase {

    private BaseActivity activity;
    private AudioService service;
    private final List<AudioEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity is run to resumed. The service is only built here and receives commands
        // solely through deliver.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.addEventBusListener(e -> events.add((AudioEvent) e));
        service = Robolectric.setupService(AudioService.class);
    }

    /** The device's part: an audio it can play for 1 s. */
    private static String media(String name) {
        String url = "http://audio.test/" + name;
        // Registers a duration of 1000 ms with no preparation delay for this URL, so playback ends
        // after one second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return url;
    }

    private static BroadCastPointBean point(int id, String audios) {
        // Gson accepts the unquoted names and single quotes. audios holds the given objects as
        // they stand, so point(5, "") yields a point with an empty audio list. Every point gets
        // scenic_id 9.
        return new Gson().fromJson("{id:" + id + ",scenic_id:9,scenic_spot_id:" + id + ",icon_url:'icon" + id
                + "',audios:[" + audios + "]}", BroadCastPointBean.class);
    }

    /** Hands the intent the app started to the running service, as Android would. */
    private void deliver() {
        // Takes the next queued service start off the list, so each deliver consumes exactly one
        // request; its target is checked before it is used.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so onStartCommand is called by hand.
        service.onStartCommand(intent, 0, 1);
        // Runs whatever the player posted to the main thread, such as start or pause events,
        // before the test looks.
        shadowOf(getMainLooper()).idle();
    }

    private AudioEvent lastEvent() {
        // Throws if no event has arrived yet.
        return events.get(events.size() - 1);
    }

    @Test
    public void pointAudioIsPlayedByTheService() {
        String url = media("a.mp3");
        // The 7 and 8 come back as the event bean's parent id and as the key of the stored resume
        // point (SCENIC_TYPE, 7, 8). The point's icon becomes the saved image URL.
        AudioPlayManager.play(activity, "play", 3, 7, 8, "景区", point(5, "{audio_url:'" + url + "'}"));
        deliver();

        AudioMediaPlayer player = AudioService.getmMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(5, player.getBroadcastId());
        assertEquals(url, player.getExplainAudioBean().getAudioUrl());
        assertEquals(AudioEvent.PLAY_START, lastEvent().getCode());
        assertEquals(7, lastEvent().getExplainAudioBean().getParentId());
        // 1000 is the duration registered in media.
        assertEquals(1000, lastEvent().getExplainAudioBean().getDuration());
        assertEquals(5, SharedPreference.getPreExplainAudioBean(ExplainAudioBean.SCENIC_TYPE, 7, 8).getBroadcastId());
        assertEquals("icon5", AudioPlayManager.getPreAudioImageurl());
    }

    @Test
    public void listsLeaveOutLockedSpotsAndPointsWithoutAudio() {
        // Spot one is locked, so its point is dropped. Of spot two's points, 3 has no audios and 4
        // only an empty URL, which leaves point 2 alone.
        ScenicDetailBean detail = new Gson().fromJson("{name:'景区',country:{id:3},markers:{spots:["
                + "{locked:true,broadcast_points:[{id:1,audios:[{audio_url:'u1'}]}]},"
                + "{broadcast_points:[{id:2,audios:[{audio_url:'u2'}]},{id:3,audios:[]},{id:4,audios:[{audio_url:''}]}]}]}}",
                ScenicDetailBean.class);
        List<ExplainAudioBean> list = AudioPlayManager.getScenicAudioList(detail, 7, 8);
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getBroadcastId());

        // The voice is stored for 9, the scenic_id every point gets. Point 6 then yields only its
        // 女声版 audio, and point 5, having no audio, is left out.
        SharedPreference.setUserPreferenceVoice(9, "女声版");
        list = AudioPlayManager.getScenicAudioList(new ArrayList<>(Arrays.asList(point(5, ""),
                point(6, "{audio_url:'m',voice_name:'默认版'},{audio_url:'f',voice_name:'女声版'}"))), 7, 8, "景区", 3);
        assertEquals(1, list.size());
        assertEquals("f", list.get(0).getAudioUrl());
    }

    @Test
    public void noAudioToastsAndStartsNothing() {
        // A null point and a point whose only URL is empty both toast no_broadcast_data. The reset
        // between them makes the second assertion see a new toast.
        AudioPlayManager.play(activity, "play", 3, 7, 8, "景区", null);
        assertEquals(activity.getString(R.string.no_broadcast_data), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AudioPlayManager.play(activity, "play", 3, 7, 8, "景区", point(5, "{audio_url:''}"));
        assertEquals(activity.getString(R.string.no_broadcast_data), ShadowToast.getTextOfLatestToast());
        // Neither call queued a service start.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void toggleAndContinuousPlay() {
        ArrayList<ExplainAudioBean> list = AudioPlayManager.getScenicAudioList(new ArrayList<>(Arrays.asList(
                point(1, "{audio_url:'" + media("1.mp3") + "'}"), point(2, "{audio_url:'" + media("2.mp3") + "'}"),
                point(3, "{audio_url:'" + media("3.mp3") + "'}"))), 7, 8, "景区", 3);
        // Playing the list starts at its first point, id 1.
        AudioPlayManager.playScenicAudioList(activity, list);
        deliver();
        AudioMediaPlayer player = AudioService.mMediaPlayer;
        assertEquals(1, player.getBroadcastId());

        // Toggling the playing audio pauses it, and a second toggle resumes it.
        AudioPlayManager.playAudio(activity, list.get(0), "toggle");
        deliver();
        assertFalse(player.isPlaying());
        assertEquals(AudioEvent.PLAY_PAUSE, lastEvent().getCode());
        AudioPlayManager.playAudio(activity, list.get(0), "toggle");
        deliver();
        assertTrue(player.isPlaying());

        // Advancing 1000 ms, the length registered for 1.mp3, ends it, and continuous play moves
        // on to point 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, player.getBroadcastId());
        assertTrue(player.isPlaying());

        // After continuous is set to stop, point 2 ends after another 1000 ms and nothing follows.
        // The player stays on id 2, not playing, and the last event is PLAY_COMPLETE.
        activity.startService(new Intent(activity, AudioService.class).putExtra("continuous", "stop"));
        deliver();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, player.getBroadcastId());
        assertFalse(player.isPlaying());
        assertEquals(AudioEvent.PLAY_COMPLETE, lastEvent().getCode());
    }

    private static void storeResumePoint(int spot) {
        // spot fills two of the ids and is read back through getSpotId below. The parent id 7 and
        // building id 8 must match what getPreAudio is called with.
        ExplainAudioBean stored = new ExplainAudioBean("P", "", "icon", "u", spot, spot, 9, ExplainAudioBean.SCENIC_TYPE);
        stored.setParentId(7);
        stored.setBuildingId(8);
        SharedPreference.setPreExplainAudioBean(stored);
    }

    @Test
    public void resumePointFallsBackToIntroAndDefaultAudioHasNoImage() {
        ScenicDetailBean parent = new Gson().fromJson("{id:7,name:'景区',intro_pic_id:'intro.png',audios:[{audio_url:'i'}]}",
                ScenicDetailBean.class);
        // Spot 5's only point is locked, spot 4 has none, and spot 6 has an unlocked one.
        ScenicDetailBean spots = new Gson().fromJson("{markers:{spots:[{id:5,broadcast_points:[{lock:true}]},{id:4,broadcast_points:[]},"
                + "{id:6,broadcast_points:[{lock:false}]}]}}", ScenicDetailBean.class);
        // With no stored point, getPreAudio returns the parent's intro audio, typed -1.
        assertEquals(-1, AudioPlayManager.getPreAudio(7, 8, parent, spots).getType());

        // A stored point on locked spot 5 also falls back to the intro, named 景区简介. One on spot 6
        // is returned as stored.
        storeResumePoint(5);
        ExplainAudioBean intro = AudioPlayManager.getPreAudio(7, 8, parent, spots);
        assertEquals(-1, intro.getType());
        assertEquals("景区简介", intro.getName());
        storeResumePoint(6);
        assertEquals(6, AudioPlayManager.getPreAudio(7, 8, parent, spots).getSpotId());

        // Before anything has played the image URL is empty, and it stays empty when the last
        // played audio has the default audio URL.
        assertEquals("", AudioPlayManager.getPreAudioImageurl());
        SharedPreference.setLastPlayedVoice(new Gson().toJson(new ExplainAudioBean("P", "", "icon", APIURL.DEFAULT_AUDIO_URL(), 1, 1, 9, ExplainAudioBean.SCENIC_TYPE)));
        assertEquals("", AudioPlayManager.getPreAudioImageurl());
    }
}
