/*
 * Exhibit record read from a recognition reply: text, share info, preview, audio and pictures,
 * plus the ids of the exhibit and its museum; all its fields are read-only.
 */
package com.bratetra.basecomponet.common.bean.response;

import com.bratetra.basecomponet.showBigPhoto.PicBean;
import com.bratetra.basecomponet.umeng.ShareInfoAll;

import java.util.List;

/**
 * A recognised exhibit: scenic_id and scenic_name are those of its museum, biz_code its own id.
 */
public class RecognizeResultBean {
    private String name;
    private String scenic_name;
    private String intro;
    private ShareInfoAll share_info;
    private String preview_url;
    private String audio_url;
    private List<PicBean> pics;
    private String scenic_id;
    /**
     * biz_code and scenic_id are strings here, unlike the int scenicId of ExplainAudioBean, so
     * passing them between the two needs a conversion.
     */
    private String biz_code;

    public String getName() {
        return name;
    }

    public String getScenic_name() {
        return scenic_name;
    }

    public String getIntro() {
        return intro;
    }

    public ShareInfoAll getShare_info() {
        return share_info;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public List<PicBean> getPics() {
        return pics;
    }

    public String getScenic_id() {
        return scenic_id;
    }

    public String getBiz_code() {
        return biz_code;
    }
}
