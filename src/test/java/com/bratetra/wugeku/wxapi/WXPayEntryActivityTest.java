/*
 * Drives the WeChat pay result screen with built pay responses and checks how it reacts to each
 * outcome: the events it posts on the shared event bus, the toast it shows, and whether it
 * finishes. For order payments the activity checks with the local API server. Those tests
 * therefore start the server, store a login and create an order first, which sets the pay type and
 * order code in MyApplication. Events are collected by a subscriber registered before each test,
 * and the base class clears the event bus statics afterwards.
 */
package com.bratetra.wugeku.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.bratetra.basecomponet.common.eventbean.MineNumEvent;
import com.bratetra.basecomponet.common.eventbean.OrderEvent;
import com.google.gson.JsonParser;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.config.constant.WxPaytype;
import com.jalvino.thailandtong.model.bean.eventbean.RechargeEvent;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXPayEntryActivityTest extends AppTestBase {

    /**
     * Collects every order, recharge and mine-count event in the order it arrives. The tests index
     * into this list, so the posting order is part of what they check. This EventBus matches
     * handlers by the onEvent name and parameter type, so each overload receives only its own
     * event type.
     */
    public static class Events {
        final List<Object> events = new ArrayList<>();

        public void onEvent(OrderEvent event) {
            events.add(event);
        }

        public void onEvent(RechargeEvent event) {
            events.add(event);
        }

        public void onEvent(MineNumEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit builds a new test object for each test method, so the list starts empty every time.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        // Registered before any activity is built, so events posted while the activity is created
        // are not missed.
        EventBus.getDefault().register(events);
    }

    /**
     * The pay result as the WeChat app sends it to this activity: a signed message with the
     * PayResp in its extras.
     */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        // Only the error code is set, and it picks the branch the activity takes. The tests use 0
        // for success, -1 for an error, -2 for a cancel, and -5 for a code that ends in the
        // unknown-error toast.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // Writes the response's fields into the bundle, which becomes the intent's extras below.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        // The content, the SDK version value and the package each appear twice, once as their own
        // extras and once as input to a.a for the checksum extra, so any change must be made in
        // both places.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // setup runs create, start and resume, so the intent has already been handled when the
        // activity is returned.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void paidOrderIsCheckedWithTheServerAndFinishes() throws Exception {
        startServer();
        login("demo-token");
        // Marking the order paid is what makes the activity's server check find it paid.
        server.markPaid(createOrder());

        WXPayEntryActivity activity = payResult(0);
        // The server check finishes asynchronously, so the events are read only after the activity
        // is finishing.
        waitFor(activity::isFinishing);
        assertTrue(((OrderEvent) events.events.get(0)).getPay());
        assertTrue(events.events.get(1) instanceof MineNumEvent);
    }

    /**
     * An order created on the server as the pay dialog does, kept as the order under way.
     */
    private String createOrder() throws Exception {
        // The token must be the same one that login stored.
        InputStream reply = new URL(server.url() + "api/order/create?access_token=demo-token&scenic_id=101").openStream();
        MyApplication.wx_paytype = WxPaytype.ORDER;
        // The order code from result.out_code becomes the app-wide order in progress, with the pay
        // type set to ORDER.
        MyApplication.out_code = JsonParser.parseReader(new InputStreamReader(reply, "UTF-8")).getAsJsonObject()
                .getAsJsonObject("result").get("out_code").getAsString();
        return MyApplication.out_code;
    }

    @Test
    public void unpaidOrderOnlyToasts() throws Exception {
        startServer();
        login("demo-token");
        createOrder();

        WXPayEntryActivity activity = payResult(0);
        // Without markPaid the order stays unpaid, so the screen only toasts and stays open.
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(events.events.isEmpty());
    }

    @Test
    public void rechargeSuccessPostsTheRecharge() {
        // No server is started: the pay type alone selects the recharge branch.
        MyApplication.wx_paytype = WxPaytype.RECHARGE;
        WXPayEntryActivity activity = payResult(0);
        assertTrue(events.events.get(0) instanceof RechargeEvent);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureCancelAndUnknownResultsFinish() {
        // The three results share one event list. -1 posts nothing, so indexes 0 and 1 below both
        // belong to the -2 cancel: a failed order event followed by a MineNumEvent.
        assertTrue(payResult(-1).isFinishing());
        assertEquals("支付错误", ShadowToast.getTextOfLatestToast());
        assertTrue(events.events.isEmpty());

        assertTrue(payResult(-2).isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(((OrderEvent) events.events.get(0)).getPay());
        assertTrue(events.events.get(1) instanceof MineNumEvent);

        assertTrue(payResult(-5).isFinishing());
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }
}
