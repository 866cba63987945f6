/*
 * Response whose result is the new order's code and WeChat pay data, as a WeixinPayDataManager.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;
import com.jalvino.thailandtong.model.bean.WeixinPayDataManager;

public class PayDataResponse extends BaseResponse {
    private WeixinPayDataManager result;

    public WeixinPayDataManager getResult() {
        return result;
    }
}
