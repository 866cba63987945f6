/*
 * Serializable museum record: server fields are only read, while the app writes position, index,
 * status and progress as the list and downloads change.
 */
package com.bratetra.basecomponet.common.bean.response;

import java.io.Serializable;

/**
 * A museum of the AI screen's lists. The availability flags are "1" or "0". position and index
 * (the list's mode) are set by the list; status and progress are those of its offline AR package
 * (status 4 not downloaded, 2 downloading, 3 paused, 5 done; progress -1 to 100).
 */
public class MuseumBean implements Serializable {
    private String id;
    private String name;
    private String intro_pic_id;
    /**
     * Address and size of the museum's offline AR package, both as strings from the server.
     */
    private String kudan_data_url;
    private String kudan_data_size;
    private String is_ocr_code_available;
    private String is_kudan_available;
    private int position;
    private int index;
    private int status;
    private float progress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getKudan_data_url() {
        return kudan_data_url;
    }

    public String getKudan_data_size() {
        return kudan_data_size;
    }

    public String getIs_ocr_code_available() {
        return is_ocr_code_available;
    }

    public String getIs_kudan_available() {
        return is_kudan_available;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
