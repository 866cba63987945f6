/*
 * Starts album-photo recognition from the caller's activity, with the museum id and name, the
 * picked image's URI string and the mode number as extras.
 */
package com.bratetra.aimodule;

import android.app.Activity;
import android.content.Intent;

/**
 * Recognises a photo picked from the album (imageUri), in the AI screen's mode (from).
 */
public class TakePhotoActivity extends Activity {

    public static void open(Activity activity, String scenicId, String scenicName, String imageUri, int from) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("scenic_id", scenicId);
        intent.putExtra("scenic_name", scenicName);
        intent.putExtra("image_uri", imageUri);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }
}
