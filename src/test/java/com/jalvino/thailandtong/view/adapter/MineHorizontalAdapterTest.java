/*
 * Tests the user-centre grid adapter in text mode: thirteen entries, given by IDS in order, bound
 * through getView into a GridView on a wallet activity. bind fills every row, passing back each
 * previous view as convertView so rebinding in place is exercised, and text reads a visible
 * TextView or null. Counts arrive from the test server after binding, so assertions wait for them,
 * and every test that changes the login calls resetPositionArr before rebinding and then expects
 * the new session's values. clickAll clicks every row and records the screen each click starts, or
 * null when none starts.
 */
package com.jalvino.thailandtong.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;
import com.jalvino.thailandtong.view.fragment.MineFragment;
import com.jalvino.thailandtong.view.widget.customdialog.DialogInputActivecode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineHorizontalAdapterTest extends AppTestBase {
    /**
     * Positions used by the tests index this array, e.g. 3 is mine_wallet, 6 mine_activate and 12
     * mine_kefu.
     */
    private static final String[] IDS = {"mine_cart", "mine_nopay", "mine_hadpay", "mine_wallet", "mine_coupon",
            "mine_allorder", "mine_activate", "mine_download", "mine_notification", "mine_comment", "mine_collect",
            "mine_zan", "mine_kefu"};

    private MineWalletActivity activity;
    private MineHorizontalAdapter adapter;
    private GridView grid;
    /**
     * Holds the last view bound at each position, so bind can hand it back as convertView.
     */
    private final View[] rows = new View[IDS.length];

    /** The user centre's grid as its page builds it: text mode, one row per entry. */
    @Before
    public void setUp() throws Exception {
        startServer();
        activity = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        List<MineHorizontalAdapter.Param> params = new ArrayList<>();
        for (String id : IDS) {
            // Each Param gets the id as both of its first two values, with an empty string and 0
            // for the rest.
            params.add(new MineHorizontalAdapter.Param(id, id, "", 0));
        }
        adapter = new MineHorizontalAdapter(activity, params, MineHorizontalAdapter.ITEMTYPE_TEXT);
        grid = new GridView(activity);
        grid.setAdapter(adapter);
    }

    private void bind() {
        for (int i = 0; i < IDS.length; i++) {
            // The first call passes null and inflates; later calls hand back the same view.
            rows[i] = adapter.getView(i, rows[i], grid);
        }
    }

    private String text(int position, int id) {
        TextView view = rows[position].findViewById(id);
        // A hidden badge or count reads as null, so a test can tell "hidden" from "0".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Clicks every entry; the simple names of the screens they open. */
    private List<String> clickAll(List<Intent> started) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each click sees only its
            // own screen; null means the click started nothing.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            started.add(intent);
            // The greedy pattern strips everything up to the last dot, e.g. com.x.LoginActivity
            // becomes LoginActivity.
            names.add(intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    @Test
    public void countsComeFromTheServer() {
        login("demo-token");
        // With one order marked paid the first three entries read 1, the wallet 0.00 and the
        // coupons 2.
        server.markPaid("SM10001");
        bind();
        waitFor(() -> "1".equals(text(0, R.id.topRightNum)) && "1".equals(text(1, R.id.topRightNum))
                && "1".equals(text(2, R.id.tv_num)) && "0.00".equals(text(3, R.id.tv_num2)) && "2".equals(text(4, R.id.tv_num2)));
        // The wallet row shows its amount in tv_num2 with rl_wrap gone.
        assertEquals(View.GONE, rows[3].findViewById(R.id.rl_wrap).getVisibility());

        // A view recycled from another row takes this row's layout, badge and counts.
        View recycled = adapter.getView(2, rows[3], grid);
        // Binding position 2 into the wallet's view turns rl_wrap back on, so recycling resets
        // layout per position.
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.rl_wrap).getVisibility());
        waitFor(() -> "1".equals(((TextView) recycled.findViewById(R.id.tv_num)).getText().toString()));
        // Position 5 bound into the cart's view hides the badge that view carried.
        assertEquals(View.GONE, adapter.getView(5, rows[0], grid).findViewById(R.id.topRightNum).getVisibility());
    }

    @Test
    public void errorRepliesHideTheBadgesAndKeepTheCounts() {
        login("demo-token");
        bind();
        waitFor(() -> "2".equals(text(1, R.id.topRightNum)) && "0.00".equals(text(3, R.id.tv_num2)) && "2".equals(text(4, R.id.tv_num2)));

        // An expired session makes the server answer with errors: the badges of rows 0 and 1 must
        // hide while wallet and coupons keep their earlier values.
        login("expired-token");
        adapter.resetPositionArr();
        bind();
        // Waiting 500 ms past the badges hiding gives the wallet and coupon replies time to land,
        // so the asserts below see their settled state.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> text(0, R.id.topRightNum) == null && text(1, R.id.topRightNum) == null && System.currentTimeMillis() > settled);
        assertEquals("0.00", text(3, R.id.tv_num2));
        assertEquals("2", text(4, R.id.tv_num2));
    }

    @Test
    public void badgesHideAtZeroWalletHasTwoDecimalsAndLoggedOutShowsZero() {
        login("demo-token");
        bind();
        waitFor(() -> "1".equals(text(0, R.id.topRightNum)) && "2".equals(text(1, R.id.topRightNum)));

        // This session's counts are zero: both badges hide, tv_num shows "0" and the wallet shows
        // two decimals, 23.50.
        login("recharged-token");
        adapter.resetPositionArr();
        bind();
        waitFor(() -> text(0, R.id.topRightNum) == null && text(1, R.id.topRightNum) == null
                && "0".equals(text(2, R.id.tv_num)) && "23.50".equals(text(3, R.id.tv_num2)));

        // With no user info the wallet and coupons read "0" at once, with no wait and no decimals.
        SharedPreference.setUserInfo(null);
        adapter.resetPositionArr();
        bind();
        assertEquals("0", text(3, R.id.tv_num2));
        assertEquals("0", text(4, R.id.tv_num2));
    }

    @Test
    public void signedInUserWithoutCouponsReadsZeroCoupons() {
        login("recharged-token");
        bind();
        waitFor(() -> "23.50".equals(text(3, R.id.tv_num2)));
        // A signed-in user without coupons gets a visible "0", not a hidden count.
        assertEquals("0", text(4, R.id.tv_num2));
    }

    @Test
    public void clicksNeedALoginExceptDownloadNotificationAndService() {
        // The two static flags and the saved download dot are set before binding, so the tip dots
        // of rows 7 and 8 show while row 11's stays gone.
        MineFragment.isNewMessage = true;
        MineFragment.isNewComment = true;
        SPUtil.saveShowDownloadRedDot(activity, true);
        bind();
        assertEquals(View.VISIBLE, rows[7].findViewById(R.id.tips_dot_view).getVisibility());
        assertEquals(View.VISIBLE, rows[8].findViewById(R.id.tips_dot_view).getVisibility());
        assertEquals(View.GONE, rows[11].findViewById(R.id.tips_dot_view).getVisibility());

        List<Intent> started = new ArrayList<>();
        String login = "LoginActivity";
        // Logged out, only download, notification and service open their own screens; every other
        // click starts LoginActivity and toasts 请先登录.
        assertEquals(Arrays.asList(login, login, login, login, login, login, login, "DownloadActivity", "MessageActivity",
                login, login, login, "WebActivity"), clickAll(started));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(APIURL.URL_SERVICE(), started.get(12).getStringExtra("url"));
        // Rebinding after those clicks hides the dots of rows 7 and 8, so clicking them cleared
        // their state.
        bind();
        assertEquals(View.GONE, rows[7].findViewById(R.id.tips_dot_view).getVisibility());
        assertEquals(View.GONE, rows[8].findViewById(R.id.tips_dot_view).getVisibility());

        login("demo-token");
        started.clear();
        // Logged in, mine_activate starts nothing and shows DialogInputActivecode; the three order
        // entries share OrderActivity and differ by status 0, 1 and -1.
        assertEquals(Arrays.asList("ShoppingCartActivity", "OrderActivity", "OrderActivity", "MineWalletActivity", "CouponActivity",
                "OrderActivity", null, "DownloadActivity", "MessageActivity", "CommentActivity", "MyCollectActivity",
                "DiggActivity", "WebActivity"), clickAll(started));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInputActivecode);
        assertEquals("0", started.get(1).getStringExtra("status"));
        assertEquals("1", started.get(2).getStringExtra("status"));
        assertEquals("-1", started.get(5).getStringExtra("status"));
        assertEquals("1", started.get(9).getStringExtra("fromPush"));
        // Opening comments clears MineFragment.isNewComment.
        assertFalse(MineFragment.isNewComment);
    }
}
