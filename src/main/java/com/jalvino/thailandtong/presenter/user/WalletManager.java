/*
 * Fetches the wallet's balance and its recharge offers, each with the access token read at call
 * time. Each parsed reply goes to its own listener, set through a setter. The requests run
 * asynchronously, and a listener is looked up only when its reply arrives, so setting it any time
 * before then is enough; a null listener drops the reply.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.jalvino.thailandtong.model.bean.request.TokenRequest;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.jalvino.thailandtong.model.bean.response.RechargeDataBean;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * The user's wallet: recharge offers and the balance.
 */
public class WalletManager {
    private PurseListener purseListener;
    private PurseRechargeDataInterface purseRechargeDataInterface;

    public interface PurseListener {
        void onSuccess(PurseBeanResponse bean);
    }

    public interface PurseRechargeDataInterface {
        void onSuccess(RechargeDataBean rechargeDataBean);
    }

    public WalletManager(Activity activity) {
    }

    public void setPurseListener(PurseListener purseListener) {
        this.purseListener = purseListener;
    }

    public void setPurseRechargeDataInterface(PurseRechargeDataInterface purseRechargeDataInterface) {
        this.purseRechargeDataInterface = purseRechargeDataInterface;
    }

    /**
     * Only a successful reply is delivered; a failed request calls neither listener.
     */
    public void getPurse() {
        // The empty anonymous subclass keeps PurseBeanResponse visible at runtime as the type the
        // JSON reply is parsed into.
        JsonAbsRequest<PurseBeanResponse> request = new JsonAbsRequest<PurseBeanResponse>(APIURL.URL_PURSE(),
                new TokenRequest(EncryptionManager.getAccessToken())) {
        };
        request.setHttpListener(new HttpListener<PurseBeanResponse>() {
            @Override
            public void onSuccess(PurseBeanResponse data, Response<PurseBeanResponse> response) {
                if (purseListener != null) {
                    purseListener.onSuccess(data);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Recharge offers go to purseRechargeDataInterface, never to purseListener, even though both
     * requests send the same token body.
     */
    public void getPurseRechargeData() {
        JsonAbsRequest<RechargeDataBean> request = new JsonAbsRequest<RechargeDataBean>(APIURL.URL_PURSE_RECHARGE_DATA(),
                new TokenRequest(EncryptionManager.getAccessToken())) {
        };
        request.setHttpListener(new HttpListener<RechargeDataBean>() {
            @Override
            public void onSuccess(RechargeDataBean data, Response<RechargeDataBean> response) {
                if (purseRechargeDataInterface != null) {
                    purseRechargeDataInterface.onSuccess(data);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
