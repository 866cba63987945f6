/*
 * Wraps a paged scenic reply: the common reply fields come from BaseResponse and the scenics sit
 * under result.items, so callers read getResult().getItems(); either is null when absent.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;
import com.jalvino.thailandtong.model.bean.ActivateScenicBean;

import java.util.List;

/**
 * A page of scenics.
 */
public class SenicListBean extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<ActivateScenicBean> items;

        public List<ActivateScenicBean> getItems() {
            return items;
        }
    }
}
