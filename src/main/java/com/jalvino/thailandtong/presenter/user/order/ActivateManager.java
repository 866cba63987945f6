/*
 * Sends an activation code with the scenic id and access token, and turns the reply's error code
 * into either a call on IActivate or a toast of the server's message. The request runs
 * asynchronously, so the activity kept for the toast must still be alive when the reply arrives.
 */
package com.jalvino.thailandtong.presenter.user.order;

import android.app.Activity;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.jalvino.thailandtong.model.bean.request.ActivateRequest;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * Unlocks a scenic for the user with an activation code.
 */
public class ActivateManager {
    private Activity activity;
    private IActivate iActivate;

    public interface IActivate {
        void onSuccess();
    }

    public ActivateManager(Activity activity) {
        this.activity = activity;
    }

    public void setiActivate(IActivate iActivate) {
        this.iActivate = iActivate;
    }

    /**
     * On success the listener is told; otherwise the server's message is shown.
     */
    public void checkActivateCode(String code, String scenicId) {
        JsonAbsRequest<BaseResponse> request = new JsonAbsRequest<BaseResponse>(APIURL.URL_ACTIVATE(),
                new ActivateRequest(EncryptionManager.getAccessToken(), code, scenicId)) {
        };
        request.setHttpListener(new HttpListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
                // Success is the string error code "0"; any other value, null included, shows the
                // message instead, so a code of "1" toasts getErrorMsg().
                if ("0".equals(data.getErrorCode())) {
                    // Without a listener, a successful activation shows nothing at all.
                    if (iActivate != null) {
                        iActivate.onSuccess();
                    }
                } else {
                    ToastUtil.showLongToast(activity, data.getErrorMsg());
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
