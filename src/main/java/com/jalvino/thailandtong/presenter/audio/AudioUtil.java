/*
 * Filters a scenic's audio list down to the voice stored as the user's preference for that scenic.
 * getAudioBean falls back to the first audio when no audio has that voice.
 */
package com.jalvino.thailandtong.presenter.audio;

import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.jalvino.thailandtong.model.bean.response.AudioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks audios by the voice the user chose for a scenic.
 */
public class AudioUtil {

    /**
     * The audio in the chosen voice, else the first one; null when there is none.
     */
    public static AudioBean getAudioBean(List<AudioBean> audios, int scenicId) {
        // Example: voice "th" over [A en, B th, C th] gives [B, C], so B is returned; voice "fr"
        // gives null, so A is returned below.
        List<AudioBean> voiceAudios = getAudioBeans(audios, scenicId);
        if (voiceAudios != null) {
            return voiceAudios.get(0);
        }
        return audios == null || audios.isEmpty() ? null : audios.get(0);
    }

    /**
     * The audios in the chosen voice, or null when there is none.
     */
    public static List<AudioBean> getAudioBeans(List<AudioBean> audios, int scenicId) {
        if (audios == null) {
            return null;
        }
        String voice = SharedPreference.getUserPreferenceVoice(scenicId);
        List<AudioBean> voiceAudios = new ArrayList<>();
        for (AudioBean audio : audios) {
            if (voice.equals(audio.getVoice_name())) {
                voiceAudios.add(audio);
            }
        }
        // An empty match list becomes null, so callers test for null only, never for emptiness.
        return voiceAudios.isEmpty() ? null : voiceAudios;
    }
}
