/*
 * Opens a scenic's detail with scenic_id, building_id and flag as extras. It also exposes a public
 * iNavigatePicture field, which other code fills in to answer whether the user is inside the area.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The detail of a scenic.
 */
public class ScenicDetailActivity extends BaseActivity {

    /**
     * Tells whether the user is inside the scenic area; set by the map navigation, null without
     * one.
     */
    public interface INavigatePicture {
        boolean isInScenice();
    }

    public INavigatePicture iNavigatePicture;

    public static void open(Context context, int scenicId, int buildingId, boolean flag) {
        Intent intent = new Intent(context, ScenicDetailActivity.class);
        intent.putExtra("scenic_id", scenicId);
        intent.putExtra("building_id", buildingId);
        intent.putExtra("flag", flag);
        // A non-Activity context, such as a service, needs FLAG_ACTIVITY_NEW_TASK to start the
        // screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
