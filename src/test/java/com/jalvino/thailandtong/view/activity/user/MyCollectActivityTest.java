/*
 * Drives the collection screen under Robolectric against the test server and reads what its three
 * tabs show. setUp starts the server, logs in, builds the activity and waits until every tab has
 * rows. The helpers page, texts and text turn a tab's fragment into the visible strings of its
 * rows, so each assertion compares plain string lists. The tests check the tabs after a recreate,
 * that the loading dialog closes when the request fails, and that a scenic row binds its fields,
 * plays its intro through AudioService, adds to the cart and opens two screens.
 */
package com.jalvino.thailandtong.view.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.ActivateScenicBean;
import com.jalvino.thailandtong.view.activity.discover.WherePlayActivity;
import com.jalvino.thailandtong.view.fragment.AudioListFragment;
import com.jalvino.thailandtong.view.fragment.SearchScenicListFragment;
import com.jalvino.thailandtong.view.fragment.SearchStategyFragment;
import com.jalvino.thailandtong.view.widget.layout.ScenicItemLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectActivityTest extends AppTestBase {
    private ActivityController<MyCollectActivity> controller;
    private MyCollectActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo-token");
        controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        activity = controller.get();
        // The tabs fill only after the server replies, so no test may read rows before this wait
        // ends.
        waitForTabs();
    }

    private void waitForTabs() {
        // Done when no page of the three tabs has a row reading 暂无内容; a tab that never fills keeps
        // this waiting.
        waitFor(() -> !texts(page(SearchScenicListFragment.class)).contains("暂无内容")
                && !texts(page(SearchStategyFragment.class)).contains("暂无内容") && !texts(page(AudioListFragment.class)).contains("暂无内容"));
    }

    /** The rows of a tab's page. */
    private ViewGroup page(Class<? extends Fragment> type) {
        // Looks through the fragments the activity's support manager holds, and the first one of
        // the asked type wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Takes the fragment's root to be a ViewGroup whose first child holds the rows.
                return (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
            }
        }
        // An AssertionError makes a missing tab fail the test instead of returning null to the
        // caller.
        throw new AssertionError("no page " + type);
    }

    private static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Scenic rows are read through their name view; any other row is itself cast to
            // TextView in text, so a row of another kind would throw ClassCastException.
            texts.add(text(row instanceof ScenicItemLinearLayout ? row.findViewById(R.id.tv_scenic_name) : row));
        }
        return texts;
    }

    private static String text(View view) {
        // A hidden or gone view yields null, so a list assertion tells a visible blank row ("")
        // from a hidden one (null).
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void allThreeTabsAreFilledFromTheServerAgainWhenRecreated() {
        // Two rounds: the first checks the tabs as first built, the second checks them after
        // recreate, which must fetch from the server again and give the same lists.
        for (int i = 0; i < 2; i++) {
            assertEquals(Arrays.asList("大皇宫 The Grand Palace", "清迈古城 Chiang Mai Old City"), texts(page(SearchScenicListFragment.class)));
            assertEquals(Arrays.asList("泰国历史漫谈", "曼谷夜市指南"), texts(page(AudioListFragment.class)));
            assertEquals(Arrays.asList("曼谷三日游攻略"), texts(page(SearchStategyFragment.class)));
            // recreate returns a new activity instance; page reads the field, so it is replaced
            // before waiting again.
            activity = controller.recreate().get();
            waitForTabs();
        }
    }

    @Test
    public void failedRequestClosesTheLoadingDialog() {
        // Stopping the server before the screen is built makes its request fail.
        server.stop();
        Robolectric.buildActivity(MyCollectActivity.class).setup();
        // Taken right after setup, so this is the loading dialog shown while the request runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    private static int icon(View row) {
        // Reads which drawable resource the play icon was created from, so the playing state is
        // compared as a resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.player_item)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scenicRowIsBoundPlaysItsIntroAddsToTheCartAndOpens() {
        View row = page(SearchScenicListFragment.class).getChildAt(0);
        assertEquals("泰国·曼谷", text(row.findViewById(R.id.tv_scenic_address)));
        assertEquals("¥ 30/份", text(row.findViewById(R.id.tv_play_num)));
        assertEquals("12个讲解点", text(row.findViewById(R.id.tv_scenic_mark)));

        // Registers the intro URL with ShadowMediaPlayer, duration 1000 ms and no preparation
        // delay; without it the shadow player has no media to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/101_intro.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioService service = Robolectric.setupService(AudioService.class);
        row.findViewById(R.id.player_item).performClick();
        // The click only queues a start intent; Robolectric does not run started services, so the
        // next started intent is handed to the service by hand.
        service.onStartCommand(shadowOf(activity.getApplication()).getNextStartedService(), 0, 1);
        // Idling the main looper delivers the posted playback callbacks before the icons are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("大皇宫简介", AudioService.mMediaPlayer.getExplainAudioBean().getName());
        assertEquals(R.drawable.audio_playing, icon(row));
        // Only the row that plays shows audio_playing; the second scenic row stays on
        // audio_paused.
        assertEquals(R.drawable.audio_paused, icon(page(SearchScenicListFragment.class).getChildAt(1)));

        row.findViewById(R.id.iv_add_cart).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.iv_scenic).performClick();
        // Opening the image starts a screen with scenic_id 101 and puts scenic 101 first in the
        // saved recent_click_scenic list.
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra("scenic_id", 0));
        assertEquals(101, ((ActivateScenicBean) ((List<?>) SharedPreference.getObject(activity, "recent_click_scenic")).get(0)).getId());
        row.findViewById(R.id.ll_scenic_youwant_togo).performClick();
        Intent where = shadowOf(activity).getNextStartedActivity();
        assertEquals(WherePlayActivity.class.getName(), where.getComponent().getClassName());
    }
}
