/*
 * Robolectric tests of WeixinPayDialog as PayManager.showWeixinPay opens it for scenic 101 at
 * price 30, against the test server started in setUp. showPayDialog logs in with a token and waits
 * for the dialog to be the latest one. It then waits for the tv_content tip to get text, and only
 * after that are prices, package rows and the tip read. The token picks the server's answer, so
 * the tip's amounts, and whether the tip opens the wallet, change with it. Clicks are checked by
 * the activity or dialog they open, or by the order code left in MyApplication.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.widget.RoundBackgroundColorRecomSpan;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.config.constant.WxPaytype;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.jalvino.thailandtong.view.activity.user.MineShareActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeixinPayDialogTest extends AppTestBase {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        activity = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
    }

    /**
     * Opens the pay dialog for the Grand Palace as the download entry does, and waits for the
     * packages and the purse from the server.
     */
    private WeixinPayDialog showPayDialog(String token) {
        login(token);
        new PayManager(activity).showWeixinPay(101, "30");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WeixinPayDialog);
        WeixinPayDialog dialog = (WeixinPayDialog) ShadowDialog.getLatestDialog();
        // The dialog appears before its tip is filled, so this second wait keeps callers from
        // reading empty views.
        waitFor(() -> text(dialog, R.id.tv_content).length() > 0);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View row(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.flv_sale_pkg);
        // Rows come from the adapter rather than from the ListView's children, so no layout pass
        // is needed before reading or clicking them.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void payDialogShowsPriceUnlockLinePackagesAndWalletTip() {
        WeixinPayDialog dialog = showPayDialog("demo-token");

        assertEquals("30元", text(dialog, R.id.tv_pay_price_name_cur));
        assertEquals("解锁大皇宫全部讲解点", text(dialog, R.id.tv_pay_dis_cur));
        assertEquals(2, ((ListView) dialog.findViewById(R.id.flv_sale_pkg)).getAdapter().getCount());
        assertEquals("推荐45元 （省5元）", ((TextView) row(dialog, 0).findViewById(R.id.tv_pay_price_name)).getText().toString());
        assertEquals("曼谷两大景区通票", ((TextView) row(dialog, 0).findViewById(R.id.tv_pay_dis)).getText().toString());
        assertEquals("88元 ", ((TextView) row(dialog, 1).findViewById(R.id.tv_pay_price_name)).getText().toString());
        // The demo user is offered a recharge of 100 for 150; at that rate the price of 30 costs
        // 30 × 100 / 150 = 20.00, which the tip shows.
        assertEquals("邀请您参加充100.00得150.00活动，相当于20.00元购买该景区>>", text(dialog, R.id.tv_content));
    }

    @Test
    public void onlyTheFirstPackageIsBadged() {
        WeixinPayDialog dialog = showPayDialog("demo-token");
        Spanned first = (Spanned) ((TextView) row(dialog, 0).findViewById(R.id.tv_pay_price_name)).getText();
        Spanned second = (Spanned) ((TextView) row(dialog, 1).findViewById(R.id.tv_pay_price_name)).getText();
        // One badge spans characters 0 to 2 of the first row's price text, the two-character
        // prefix before 45; the second row has none.
        RoundBackgroundColorRecomSpan[] badges = first.getSpans(0, first.length(), RoundBackgroundColorRecomSpan.class);
        assertEquals(1, badges.length);
        assertEquals(0, first.getSpanStart(badges[0]));
        assertEquals(2, first.getSpanEnd(badges[0]));
        assertEquals(0, second.getSpans(0, second.length(), RoundBackgroundColorRecomSpan.class).length);
    }

    @Test
    public void tipOfARechargedUserUsesItsOwnAmountsAndDoesNotOpenTheWallet() {
        WeixinPayDialog dialog = showPayDialog("recharged-token");
        // This user's own recharge, 50 for 60, gives 30 × 50 / 60 = 25.00; a click on this tip
        // starts no activity.
        assertEquals("您参与了充50.00得60.00活动，相当于25.00元购买该景区>>", text(dialog, R.id.tv_content));

        dialog.findViewById(R.id.tv_content).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clicksReachTheirTargets() {
        WeixinPayDialog dialog = showPayDialog("demo-token");

        dialog.findViewById(R.id.tv_content).performClick();
        assertEquals(MineWalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.why_pay).performClick();
        assertEquals(MineShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Paying for the single scenic sets wx_paytype to ORDER and sets an out_code. That code is
        // kept so the wait after clicking the second package can tell when a new order has
        // replaced it.
        dialog.findViewById(R.id.layout_cur_pay).performClick();
        waitFor(() -> MyApplication.out_code != null);
        assertEquals(WxPaytype.ORDER, MyApplication.wx_paytype);
        String scenicOrder = MyApplication.out_code;
        row(dialog, 1).findViewById(R.id.layout_main).performClick();
        waitFor(() -> !scenicOrder.equals(MyApplication.out_code));

        dialog.findViewById(R.id.tv_activate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInputActivecode);
        assertEquals(101, ((DialogInputActivecode) ShadowDialog.getLatestDialog()).getScenicId());

        // A new dialog is needed because the activation click closed the first one.
        WeixinPayDialog again = showPayDialog("demo-token");
        again.findViewById(R.id.iv_close).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void scenicsAreUnpaidUntilAnOrderIsPaid() {
        login("demo-token");
        PayManager payManager = new PayManager(activity);
        List<CheckIsPayResponse.Result> results = new ArrayList<>();
        payManager.setCheckPayListener(response -> results.add(response.getResult()));
        // results keeps every listener answer in order, so its size counts the answers that have
        // come in.
        payManager.checkIsPay("102");
        waitFor(() -> results.size() == 1);
        assertEquals(0, results.get(0).getPay_status());
        assertEquals("20", results.get(0).getPrice());

        WeixinPayDialog dialog = showPayDialog("demo-token");
        row(dialog, 0).findViewById(R.id.layout_main).performClick();
        waitFor(() -> MyApplication.out_code != null);
        // markPaid settles the order created by the first package row, after which scenic 102
        // reports pay status 1, so that package covers scenic 102.
        server.markPaid(MyApplication.out_code);
        payManager.checkIsPay("102");
        waitFor(() -> results.size() == 2);
        assertEquals(1, results.get(1).getPay_status());
    }
}
