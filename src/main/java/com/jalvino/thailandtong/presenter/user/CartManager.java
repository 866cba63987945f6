/*
 * Sends cart requests asynchronously and hands each parsed reply to a listener held in a field.
 * The count goes to the IGetCartCount set through its setter, and the add result goes to the
 * CartListener given to the constructor. A listener is read only when its reply arrives, so one
 * set after a call but before the reply still hears it; a null listener drops the reply. The count
 * request reads the access token anew on each call, while addCart takes its token from the caller.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.jalvino.thailandtong.model.bean.request.ScenicRequest;
import com.jalvino.thailandtong.model.bean.request.TokenRequest;
import com.jalvino.thailandtong.model.bean.response.AddCartResponse;
import com.jalvino.thailandtong.model.bean.response.CartCountResponse;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * The user's shopping cart: its count, and adding a scenic to it.
 */
public class CartManager {
    /**
     * Null when the one-argument constructor is used; addCart replies are then dropped.
     */
    private CartListener cartListener;
    private IGetCartCount iGetCartCount;

    public interface IGetCartCount {
        void onSuccess(CartCountResponse cartCountResponse);

        void onError();
    }

    public CartManager(Activity activity) {
    }

    public CartManager(Activity activity, CartListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setiGetCartCount(IGetCartCount iGetCartCount) {
        this.iGetCartCount = iGetCartCount;
    }

    public void updateCartCount() {
        // The empty anonymous subclass keeps CartCountResponse as a type argument visible at
        // runtime, which the JSON request reads to parse the reply.
        JsonAbsRequest<CartCountResponse> request = new JsonAbsRequest<CartCountResponse>(APIURL.URL_CART_COUNT(),
                new TokenRequest(EncryptionManager.getAccessToken())) {
        };
        request.setHttpListener(new HttpListener<CartCountResponse>() {
            @Override
            public void onSuccess(CartCountResponse data, Response<CartCountResponse> response) {
                if (iGetCartCount != null) {
                    iGetCartCount.onSuccess(data);
                }
            }

            // Of the two requests here, only this one reports failure, and onError gets no detail
            // of the exception or response.
            @Override
            public void onFailure(HttpException e, Response<CartCountResponse> response) {
                if (iGetCartCount != null) {
                    iGetCartCount.onError();
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * The listener hears every reply; one without a result added nothing.
     */
    public void addCart(String token, String scenicId) {
        JsonAbsRequest<AddCartResponse> request = new JsonAbsRequest<AddCartResponse>(APIURL.URL_ADD_CART(),
                new ScenicRequest(token, scenicId)) {
        };
        // No failure handler is set, so a failed add reaches no listener.
        request.setHttpListener(new HttpListener<AddCartResponse>() {
            @Override
            public void onSuccess(AddCartResponse data, Response<AddCartResponse> response) {
                if (cartListener != null) {
                    cartListener.onAddSuccess(data);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
