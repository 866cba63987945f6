/*
 * Drives WeChat payment of a scenic in steps. showWeixinPay fetches the packages and opens the
 * dialog, the chosen package goes to createOrder, and its reply fills a PayReq that is sent to the
 * WeChat app. checkPay later confirms an order by its out code. checkIsPay stands apart and
 * reports per scenic through CheckPayListener. Every request is sent asynchronously with the
 * access token read at call time, and only successful replies are handled; the activity passed in
 * serves the dialog, the WeChat API and the toasts, so it must still be alive when replies arrive.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.eventbean.OrderEvent;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.presenter.EventManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.config.constant.WxPaytype;
import com.jalvino.thailandtong.model.bean.SalesPackage;
import com.jalvino.thailandtong.model.bean.WeixinPayDataManager;
import com.jalvino.thailandtong.model.bean.request.CheckOrderRequest;
import com.jalvino.thailandtong.model.bean.request.CreateOrderRequest;
import com.jalvino.thailandtong.model.bean.request.ScenicRequest;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.model.bean.response.GoodResponse;
import com.jalvino.thailandtong.model.bean.response.PayDataResponse;
import com.jalvino.thailandtong.view.widget.customdialog.WeixinPayDialog;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Payment of scenics: whether one is paid, the WeChat pay dialog with its packages, and the
 * check of an order once WeChat reports it paid.
 */
public class PayManager {
    private Activity activity;
    private CheckPayListener checkPayListener;

    public interface CheckPayListener {
        void onSuccess(CheckIsPayResponse checkIsPayResponse);
    }

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void setCheckPayListener(CheckPayListener checkPayListener) {
        this.checkPayListener = checkPayListener;
    }

    /**
     * Reports the scenic's payment state to CheckPayListener only; with no listener set, the reply
     * is dropped.
     */
    public void checkIsPay(String scenicId) {
        JsonAbsRequest<CheckIsPayResponse> request = new JsonAbsRequest<CheckIsPayResponse>(APIURL.URL_CHECK_IS_PAY(),
                new ScenicRequest(EncryptionManager.getAccessToken(), scenicId)) {
        };
        request.setHttpListener(new HttpListener<CheckIsPayResponse>() {
            @Override
            public void onSuccess(CheckIsPayResponse data, Response<CheckIsPayResponse> response) {
                if (checkPayListener != null) {
                    checkPayListener.onSuccess(data);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Fetches the packages that hold the scenic and shows them in the pay dialog; the buyer's
     * choice becomes an order paid through WeChat.
     */
    public void showWeixinPay(final int scenicId, final String price) {
        // The int scenic id goes out as a decimal string, so 42 becomes "42".
        JsonAbsRequest<GoodResponse> request = new JsonAbsRequest<GoodResponse>(APIURL.URL_GOODS(),
                new ScenicRequest(EncryptionManager.getAccessToken(), scenicId + "")) {
        };
        request.setHttpListener(new HttpListener<GoodResponse>() {
            @Override
            public void onSuccess(GoodResponse data, Response<GoodResponse> response) {
                // The dialog is built only once the packages arrive, with the scenic name taken
                // from the same reply; the price comes from the caller unchanged.
                WeixinPayDialog dialog = new WeixinPayDialog(activity);
                dialog.setScenicId(scenicId);
                dialog.setPrice(price);
                dialog.setScenicName(data.getResult().getScenic_name());
                dialog.setGoods(data.getResult());
                // Every onEnterPay call sends a separate order request.
                dialog.setListener(new WeixinPayDialog.OnEnterPayListener() {
                    @Override
                    public void onEnterPay(SalesPackage sp) {
                        createOrder(scenicId, sp);
                    }
                });
                dialog.show();
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * A null package is allowed and sends a null package id along with the scenic id.
     */
    private void createOrder(int scenicId, SalesPackage sp) {
        JsonAbsRequest<PayDataResponse> request = new JsonAbsRequest<PayDataResponse>(APIURL.URL_CREATE_ORDER(),
                new CreateOrderRequest(EncryptionManager.getAccessToken(), scenicId + "", sp == null ? null : sp.getId())) {
        };
        request.setHttpListener(new HttpListener<PayDataResponse>() {
            @Override
            public void onSuccess(PayDataResponse data, Response<PayDataResponse> response) {
                WeixinPayDataManager payData = data.getResult();
                // The out code and the ORDER pay type are stored application-wide before WeChat is
                // opened, so they outlive this manager while WeChat handles the payment; checkPay
                // takes such an out code.
                MyApplication.out_code = payData.getOut_code();
                MyApplication.wx_paytype = WxPaytype.ORDER;
                IWXAPI api = WXAPIFactory.createWXAPI(activity, payData.getAppid());
                // The app id from the reply is registered with the WeChat API before sendReq,
                // which the WeChat SDK expects before it accepts requests.
                api.registerApp(payData.getAppid());
                PayReq req = new PayReq();
                // Every PayReq field is copied unchanged from the server's prepay data; the
                // signature is the server's, and changing any signed field would make it fail to
                // verify.
                req.appId = payData.getAppid();
                req.partnerId = payData.getPartnerid();
                req.prepayId = payData.getPrepayid();
                req.nonceStr = payData.getNoncestr();
                req.timeStamp = payData.getTimestamp();
                req.packageValue = payData.getPackageValue();
                req.sign = payData.getSign();
                api.sendReq(req);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Asks the server whether the order is paid: if so the order is done and the user centre's
     * numbers change.
     */
    public void checkPay(String outCode) {
        JsonAbsRequest<CheckIsPayResponse> request = new JsonAbsRequest<CheckIsPayResponse>(APIURL.URL_CHECK_ORDER(),
                new CheckOrderRequest(EncryptionManager.getAccessToken(), outCode)) {
        };
        request.setHttpListener(new HttpListener<CheckIsPayResponse>() {
            @Override
            public void onSuccess(CheckIsPayResponse data, Response<CheckIsPayResponse> response) {
                // Paid means pay_status 1. A null result or any other status counts as unpaid and
                // only shows a toast saying so.
                if (data.getResult() != null && data.getResult().getPay_status() == 1) {
                    // A paid order is announced on the default EventBus as OrderEvent(true) for
                    // any subscriber.
                    EventBus.getDefault().post(new OrderEvent(true));
                    EventManager.updateMineNum();
                } else {
                    ToastUtil.showLongToast(activity, "订单尚未支付");
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
