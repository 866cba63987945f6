/*
 * Callback for a finished add-to-cart request, handed the parsed reply.
 */
package com.jalvino.thailandtong.presenter.user;

import com.jalvino.thailandtong.model.bean.response.AddCartResponse;

public interface CartListener {
    void onAddSuccess(AddCartResponse addCartResponse);
}
