/*
 * Image button whose icon follows AudioEvent codes: initPlaying always shows the paused icon, and
 * update shows the playing icon only for PLAY_START, so pause and completion both show the paused
 * icon.
 */
package com.bratetra.basecomponet.audioPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;

/**
 * Play button of an audio: shows whether it plays or is paused.
 */
public class AudioPlayButton extends ImageView {

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlaying(int style, String iconUrl) {
        setImageResource(R.drawable.audio_paused);
    }

    public void update(int code, String iconUrl, int position, int duration) {
        setImageResource(code == AudioEvent.PLAY_START ? R.drawable.audio_playing : R.drawable.audio_paused);
    }
}
