/*
 * Serializable pair of an audio's URL and its voice name, so it can be stored inside an
 * ActivateScenicBean.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.io.Serializable;

/**
 * One audio of a broadcast point or scenic, in one voice (e.g. "默认版").
 */
public class AudioBean implements Serializable {
    private String audio_url;
    private String voice_name;

    public String getAudio_url() {
        return audio_url;
    }

    public String getVoice_name() {
        return voice_name;
    }
}
