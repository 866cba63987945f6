/*
 * Reply of the museum list request; the museums sit under result.items inside the common envelope,
 * and AiManager hands the reply on as parsed.
 */
package com.bratetra.basecomponet.common.bean.response;

import java.util.List;

public class MuseumListResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<MuseumBean> items;

        public List<MuseumBean> getItems() {
            return items;
        }
    }
}
