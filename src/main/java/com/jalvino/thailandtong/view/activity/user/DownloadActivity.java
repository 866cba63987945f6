/*
 * Launcher that starts the downloads screen from an activity, passing the tab to open as the int
 * extra "tab".
 */
package com.jalvino.thailandtong.view.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The downloaded packages, opened on the given tab.
 */
public class DownloadActivity extends BaseActivity {

    public static void open(Activity activity, int tab) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }
}
