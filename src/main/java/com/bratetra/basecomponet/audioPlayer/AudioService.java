/*
 * Takes commands through startService intents and drives one static AudioMediaPlayer, created on
 * first play. play resets the player and prepares it asynchronously; onPrepared starts it, saves
 * the audio as the resume point and posts PLAY_START. onCompletion posts PLAY_COMPLETE and, while
 * a list is kept, plays the audio after the current one. Every event carries the player's bean
 * with fresh position and duration.
 */
package com.bratetra.basecomponet.audioPlayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Plays the audio guide. Extras: "playAction" ("play"; "toggle": pause or resume this audio when
 * it is the current one, else play it; "continuous": play "sceniclist" one after another),
 * "audioData" (the audio), "continuous" (false or "stop": play on no further in the list).
 * Each change is posted as an AudioEvent.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static so other screens can read the current audio and playback state through
     * getmMediaPlayer.
     */
    public static AudioMediaPlayer mMediaPlayer;

    /**
     * The list played one after another; null when nothing follows the current audio.
     */
    private ArrayList<ExplainAudioBean> sceniclist;

    public static AudioMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The key carries a boolean (AudioPlayManager) or the String "stop" (settings sheet).
        Object continuous = intent.getExtras().get("continuous");
        // Checked before the action, so one intent can stop the list and play a single audio; when
        // the key is absent, the list is kept.
        if ("stop".equals(continuous) || Boolean.FALSE.equals(continuous)) {
            sceniclist = null;
        }
        String playAction = intent.getStringExtra("playAction");
        ExplainAudioBean audio = (ExplainAudioBean) intent.getSerializableExtra("audioData");
        if ("continuous".equals(playAction)) {
            sceniclist = (ArrayList<ExplainAudioBean>) intent.getSerializableExtra("sceniclist");
            // An empty list plays nothing and leaves the current audio as it is.
            if (!sceniclist.isEmpty()) {
                play(sceniclist.get(0));
            }
        } else if ("toggle".equals(playAction) && mMediaPlayer != null && isSame(mMediaPlayer.getExplainAudioBean(), audio)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                post(AudioEvent.PLAY_PAUSE);
            } else {
                mMediaPlayer.start();
                post(AudioEvent.PLAY_START);
            }
        } else if ("play".equals(playAction) || "toggle".equals(playAction)) {
            play(audio);
        }
        return START_NOT_STICKY;
    }

    private void play(ExplainAudioBean audio) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new AudioMediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
        }
        mMediaPlayer.reset();
        mMediaPlayer.setExplainAudioBean(audio);
        try {
            mMediaPlayer.setDataSource(audio.getAudioUrl());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure the player stays reset with the new bean, and no event is posted.
            XLog.e("AudioService", "cannot play " + audio.getAudioUrl() + ": " + e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        ExplainAudioBean audio = mMediaPlayer.getExplainAudioBean();
        SharedPreference.setPreExplainAudioBean(audio);
        SharedPreference.setLastPlayedVoice(new Gson().toJson(audio));
        post(AudioEvent.PLAY_START);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        post(AudioEvent.PLAY_COMPLETE);
        if (sceniclist != null) {
            // The loop stops at size minus 2, so the last item has no successor. Example: with the
            // list A, B, C, when A ends i 0 matches and B plays; when C ends nothing matches and
            // playback stops. If an audio appears twice, the first match wins.
            for (int i = 0; i < sceniclist.size() - 1; i++) {
                if (isSame(sceniclist.get(i), mMediaPlayer.getExplainAudioBean())) {
                    play(sceniclist.get(i + 1));
                    return;
                }
            }
        }
    }

    /**
     * Two beans are the same audio when both broadcastId and audioUrl match.
     */
    private static boolean isSame(ExplainAudioBean a, ExplainAudioBean b) {
        return a.getBroadcastId() == b.getBroadcastId() && TextUtils.equals(a.getAudioUrl(), b.getAudioUrl());
    }

    private void post(int code) {
        ExplainAudioBean audio = mMediaPlayer.getExplainAudioBean();
        // Writes into the player's bean itself, so listeners holding an earlier event see these
        // values change.
        audio.setPosition(mMediaPlayer.getCurrentPosition());
        audio.setDuration(mMediaPlayer.getDuration());
        EventBus.getDefault().post(new AudioEvent(code, audio));
    }
}
