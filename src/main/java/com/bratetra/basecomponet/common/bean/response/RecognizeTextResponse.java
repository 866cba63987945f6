/*
 * Reply of both exhibit lookups in AiManager, the search by code and the search by AR marker; the
 * recognised exhibits sit under result.scenic_list.
 */
package com.bratetra.basecomponet.common.bean.response;

import java.util.List;

/**
 * The exhibits recognised. errorCode "552": the code belongs to an exhibit of another museum.
 */
public class RecognizeTextResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<RecognizeResultBean> scenic_list;

        public List<RecognizeResultBean> getScenic_list() {
            return scenic_list;
        }
    }
}
