/*
 * Offers a static open helper that builds an explicit Intent for this page and starts it from the
 * caller's activity. The Intent carries the action plus the extras "id", "position" and
 * "play_list_type".
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * An FM audio's page. The action tells what to do on opening (ACTION_START: start playing), the
 * play list type where its play list comes from (as SharedPreference.setPlayListType keeps it).
 */
public class AudioDetailActivity extends BaseActivity {
    public static final String ACTION_START = "action_start";
    public static final String PLAY_LIST_ONLINE = "online";

    public static void open(Activity activity, int id, int position, String action, String playListType) {
        Intent intent = new Intent(activity, AudioDetailActivity.class);
        // The action travels as the Intent's action rather than as an extra, so it is read with
        // getAction; a null action leaves none set.
        intent.setAction(action);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("play_list_type", playListType);
        activity.startActivity(intent);
    }
}
