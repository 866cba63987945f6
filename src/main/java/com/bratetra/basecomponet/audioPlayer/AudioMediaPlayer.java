/*
 * MediaPlayer that keeps the ExplainAudioBean it plays; only classes of its own package can set
 * the bean, and the id and icon getters read through it.
 */
package com.bratetra.basecomponet.audioPlayer;

import android.media.MediaPlayer;

/**
 * AudioService's player; it knows the audio it plays.
 */
public class AudioMediaPlayer extends MediaPlayer {
    private ExplainAudioBean explainAudioBean;

    public ExplainAudioBean getExplainAudioBean() {
        return explainAudioBean;
    }

    void setExplainAudioBean(ExplainAudioBean explainAudioBean) {
        this.explainAudioBean = explainAudioBean;
    }

    /**
     * These getters need the bean set first, which play() does before it prepares the player.
     */
    public int getScenic_id() {
        return explainAudioBean.getScenicId();
    }

    public int getSpot_id() {
        return explainAudioBean.getSpotId();
    }

    public String getImage_url() {
        return explainAudioBean.getIconUrl();
    }

    public int getBroadcastId() {
        return explainAudioBean.getBroadcastId();
    }
}
