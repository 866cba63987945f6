/*
 * Launches the strategy screen with country_id, area_id, area_name and title as extras. The ids go
 * in as ints, so the screen must read them as ints.
 */
package com.jalvino.thailandtong.view.activity.scenic;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The strategies (travel guides) of a country, or of one of its areas (areaId 0: the whole
 * country).
 */
public class ScenicStategyActiviy extends BaseActivity {

    /**
     * To cover a whole country, pass areaId 0.
     */
    public static void open(Activity activity, int countryId, int areaId, String areaName, String title) {
        Intent intent = new Intent(activity, ScenicStategyActiviy.class);
        intent.putExtra("country_id", countryId);
        intent.putExtra("area_id", areaId);
        intent.putExtra("area_name", areaName);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
