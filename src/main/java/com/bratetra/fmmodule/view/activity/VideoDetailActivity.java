/*
 * Provides a static open helper that starts this page from the given activity, with the video id
 * in the "id" extra.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class VideoDetailActivity extends BaseActivity {

    public static void open(Activity activity, int id) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
