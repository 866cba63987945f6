/*
 * Lists FM audios as plain text rows of their names. passData may come before the view exists,
 * since the base page keeps the items until then.
 */
package com.jalvino.thailandtong.view.fragment;

import android.view.View;

import com.bratetra.basecomponet.audioPlayer.FmAudioListResponse;

import java.util.List;

/**
 * FM audios, one name each.
 */
public class AudioListFragment extends ListPageFragment<FmAudioListResponse.FmAudio> {

    public void passData(List<FmAudioListResponse.FmAudio> items) {
        show(items);
    }

    @Override
    View row(FmAudioListResponse.FmAudio item) {
        return textRow(item.getName());
    }
}
