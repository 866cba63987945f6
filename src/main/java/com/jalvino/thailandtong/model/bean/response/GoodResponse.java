/*
 * Response whose result is a Good: the scenic's name and the city and country packages that hold
 * it.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;
import com.jalvino.thailandtong.model.bean.Good;

public class GoodResponse extends BaseResponse {
    private Good result;

    public Good getResult() {
        return result;
    }
}
