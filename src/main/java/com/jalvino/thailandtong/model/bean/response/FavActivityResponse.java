/*
 * Response wrapper whose result holds items, a list of Strategy entries.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

import java.util.List;

/**
 * The strategies (travel guides) the user keeps as favourites.
 */
public class FavActivityResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Strategy> items;

        public List<Strategy> getItems() {
            return items;
        }
    }

    /**
     * Only the title of each strategy is modelled.
     */
    public static class Strategy {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
