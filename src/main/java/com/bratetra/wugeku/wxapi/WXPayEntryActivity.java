/*
 * Receives the result of a WeChat Pay request and turns it into app events and toasts. onCreate
 * and onNewIntent both pass the launching intent to the SDK handle, which calls back onResp on
 * this activity. onResp branches on the shared MyApplication.wx_paytype: a recharge success posts
 * a RechargeEvent and closes, while any other success asks PayManager to verify
 * MyApplication.out_code. Both globals must be set before the payment is launched.
 */
package com.bratetra.wugeku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.config.constant.WxPaytype;
import com.jalvino.thailandtong.model.bean.eventbean.RechargeEvent;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.bratetra.basecomponet.common.eventbean.OrderEvent;
import com.bratetra.basecomponet.common.presenter.EventManager;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private Activity activity;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The handle is built once here; onNewIntent reuses it, so it must exist before any later
        // result intent arrives.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newest payment result
        // rather than the one that first opened the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        XLog.i("测试微信支付++", resp.toString());
        if(MyApplication.wx_paytype.equals(WxPaytype.RECHARGE)){
            XLog.i("ycc","wxxxxcheckpay");
        }
        // Responses other than payment ones are ignored, and the activity then stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:        //支付成功
                    if (MyApplication.wx_paytype.equals(WxPaytype.RECHARGE)) {
                        RechargeEvent rechargeEvent=new RechargeEvent();
                        rechargeEvent.setIsRecharge(true);
                        EventBus.getDefault().post(rechargeEvent);
                        ToastUtil.showLongToast(activity,"充值成功");
                        finish();
                    } else {
                        // This branch does not call finish; the only other close path is
                        // onEventMainThread receiving an OrderEvent whose getPay is true.
                        PayManager payManager = new PayManager(activity);
                        payManager.checkPay(MyApplication.out_code);

                    }
                    break;
                case -1:        //支付失败
                    ToastUtil.showLongToast(activity, "支付错误");
                    finish();
                    break;
                case -2:        //支付取消
                    // Posting false tells listeners the order stays unpaid; onEventMainThread here
                    // ignores it.
                    EventBus.getDefault().post(new OrderEvent(false));
                    EventManager.updateMineNum();
                    finish();
                    ToastUtil.showLongToast(activity, "支付取消");
                    break;
                default:
                    ToastUtil.showLongToast(activity, "未知错误");
                    finish();
            }
        }
    }

    /**
     * Greenrobot EventBus picks this method by its name prefix and delivers OrderEvent on the main
     * thread.
     */
    public void onEventMainThread(OrderEvent payBean) {
        if (payBean.getPay()) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
