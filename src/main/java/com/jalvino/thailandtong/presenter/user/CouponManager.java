/*
 * Fetches the signed-in user's coupon list with the current access token and passes the parsed
 * list to the ICouponList set on it, if any. The call returns at once and the reply arrives later.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.user.model.CouponListBean;
import com.jalvino.thailandtong.model.bean.request.TokenRequest;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * The user's coupons.
 */
public class CouponManager {
    private ICouponList iCouponList;

    public interface ICouponList {
        void onSuccess(CouponListBean couponListBean);
    }

    public CouponManager(Activity activity) {
    }

    public void setICouponList(ICouponList iCouponList) {
        this.iCouponList = iCouponList;
    }

    /**
     * Set the listener before the reply comes back; a failed request reaches no listener, because
     * only onSuccess is handled.
     */
    public void getCouponList() {
        JsonAbsRequest<CouponListBean> request = new JsonAbsRequest<CouponListBean>(APIURL.URL_COUPON_LIST(),
                new TokenRequest(EncryptionManager.getAccessToken())) {
        };
        request.setHttpListener(new HttpListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean data, Response<CouponListBean> response) {
                // A listener cleared to null before the reply arrives simply drops it.
                if (iCouponList != null) {
                    iCouponList.onSuccess(data);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
