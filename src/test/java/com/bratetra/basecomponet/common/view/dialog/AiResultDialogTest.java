/*
 * Robolectric tests of AiResultDialog, hosted in a ScenicDetailActivity, with a real AudioService
 * and a shadow media player that knows the test audio url. show builds the dialog from a from
 * value and a size and then fills it from a recognition result. deliver passes each command the
 * app sends on to the service. The tests check the displayed fields, play and toggle through the
 * service, the jump to the museum page, and the cases in which close also finishes the host.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.common.bean.response.RecognizeResultBean;
import com.bratetra.basecomponet.common.view.widget.CircleIndicatorViewPager;
import com.bratetra.basecomponet.download.CustomAlertDialog;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AiResultDialogTest extends AppTestBase {
    /**
     * Registered with ShadowMediaPlayer in setUp so the player can prepare this url.
     */
    private static final String AUDIO = "http://audio.test/301.mp3";

    private Activity host;
    private AudioService service;

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) describes a 1000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        // setupService creates the service, and intents reach it only through deliver.
        service = Robolectric.setupService(AudioService.class);
    }

    private AiResultDialog show(int from, int size) {
        AiResultDialog dialog = new AiResultDialog(host, from);
        dialog.setSize(size);
        dialog.show();
        // scenic_id arrives as the string '201' and later appears in the intent as the int 201.
        dialog.updateView(new Gson().fromJson("{name:'后母戊鼎',scenic_name:'国家博物馆',intro:'商代晚期青铜方鼎',scenic_id:'201',"
                + "biz_code:'301',audio_url:'" + AUDIO + "',pics:[{pic_url:'http://localhost:1/a.png'}]}", RecognizeResultBean.class));
        return dialog;
    }

    /** Hands the intent the app started to the running service, as Android would. */
    private void deliver(String action) {
        // Idling first lets the service start posted to the main looper take place.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(host.getApplication()).getNextStartedService();
        // Checks which command was sent before handing the intent on.
        assertEquals(action, intent.getStringExtra("playAction"));
        // Flags 0 and startId 1, as for a first delivery.
        service.onStartCommand(intent, 0, 1);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void resultPlaysAfterConfirmClosesAndOpensItsMuseum() {
        AiResultDialog dialog = show(1, 1);
        assertEquals("后母戊鼎", ((TextView) dialog.findViewById(R.id.exhi_name)).getText().toString());
        assertEquals("商代晚期青铜方鼎", ((TextView) dialog.findViewById(R.id.exhi_desc)).getText().toString());
        assertEquals(1, ((CircleIndicatorViewPager) dialog.findViewById(R.id.vp_gallery)).getAdapter().getCount());

        // The latest dialog is the CustomAlertDialog prompt, and playback starts only after its
        // go-to button is pressed.
        CustomAlertDialog ask = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_goto).performClick();
        deliver("play");
        assertTrue(AudioService.getmMediaPlayer().isPlaying());
        // The button's drawable is matched by the resource id it was created from.
        assertEquals(R.drawable.audio_playing, shadowOf(((ImageView) dialog.findViewById(R.id.audioPlayButton)).getDrawable()).getCreatedFromResId());
        // A tap on the button sends a toggle, which pauses the playing track and switches the
        // icon.
        dialog.findViewById(R.id.audioPlayButton).performClick();
        deliver("toggle");
        assertFalse(AudioService.getmMediaPlayer().isPlaying());
        assertEquals(R.drawable.audio_paused, shadowOf(((ImageView) dialog.findViewById(R.id.audioPlayButton)).getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.check_more).performClick();
        shadowOf(getMainLooper()).idle();
        Intent detail = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // check_more starts ScenicDetailActivity with the result's scenic id as the int 201.
        assertEquals(201, detail.getIntExtra("scenic_id", 0));

        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Close with from 1 and size 1 hides the dialog but leaves the host running.
        assertFalse(host.isFinishing());
    }

    @Test
    public void headsetPlaysAtOnceAndDismissStopsTheFreeListen() {
        ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // With the headset on, no prompt is confirmed, and showing the result sends play by
        // itself.
        AiResultDialog dialog = show(1, 1);
        deliver("play");
        assertTrue(AudioService.getmMediaPlayer().isPlaying());
        // Dismiss sends a toggle that stops the free listen.
        dialog.dismiss();
        deliver("toggle");
        assertFalse(AudioService.getmMediaPlayer().isPlaying());
    }

    @Test
    public void closeFinishesTheScreenOnlyForOneResult() {
        // Of the cases here, only from 2 with size 1 finishes the host; from 0 with size 2, and
        // from 1 with size 1 in the first test, do not.
        show(0, 2).findViewById(R.id.btn_close).performClick();
        assertFalse(host.isFinishing());
        show(2, 1).findViewById(R.id.btn_close).performClick();
        assertTrue(host.isFinishing());
    }
}
