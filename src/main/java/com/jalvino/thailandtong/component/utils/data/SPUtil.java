/*
 * Reads and writes boolean settings in the private preferences file "app_settings", which is
 * opened on every call. Continuous play uses one key per scenic: parentId 7 is stored under
 * "continuously_play_7". Both settings read false until saved.
 */
package com.jalvino.thailandtong.component.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the red dot on downloads and continuous play per scenic.
 */
public class SPUtil {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static boolean getShowDownloadRedDot(Context context) {
        return preferences(context).getBoolean("show_download_red_dot", false);
    }

    public static void saveShowDownloadRedDot(Context context, boolean show) {
        // commit writes to disk synchronously and returns only when done, so a caller on the main
        // thread waits for it.
        preferences(context).edit().putBoolean("show_download_red_dot", show).commit();
    }

    public static boolean getContinuouslyPlay(Context context, int parentId) {
        return preferences(context).getBoolean("continuously_play_" + parentId, false);
    }

    public static void saveContinuouslyPlay(Context context, boolean continuously, int parentId) {
        preferences(context).edit().putBoolean("continuously_play_" + parentId, continuously).commit();
    }
}
