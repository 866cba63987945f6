/*
 * Immutable event that pairs a code (PLAY_START, PLAY_PAUSE or PLAY_COMPLETE) with the player's
 * bean; the bean is shared rather than copied, so later events change its position and duration.
 */
package com.bratetra.basecomponet.audioPlayer.audio;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;

/**
 * Posted by AudioService on each change of the player. The bean carries the position and
 * duration at that moment.
 */
public class AudioEvent {
    public static final int PLAY_START = 1;
    public static final int PLAY_PAUSE = 2;
    public static final int PLAY_COMPLETE = 3;

    private final int code;
    private final ExplainAudioBean explainAudioBean;

    public AudioEvent(int code, ExplainAudioBean explainAudioBean) {
        this.code = code;
        this.explainAudioBean = explainAudioBean;
    }

    public int getCode() {
        return code;
    }

    public ExplainAudioBean getExplainAudioBean() {
        return explainAudioBean;
    }
}
