/*
 * Reply that carries FM audios under result.items, inside the common errorCode and errorMsg
 * envelope; each item here exposes only its name.
 */
package com.bratetra.basecomponet.audioPlayer;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

import java.util.List;

/**
 * A list of FM audios.
 */
public class FmAudioListResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<FmAudio> items;

        public List<FmAudio> getItems() {
            return items;
        }
    }

    public static class FmAudio {
        private String name;

        public String getName() {
            return name;
        }
    }
}
