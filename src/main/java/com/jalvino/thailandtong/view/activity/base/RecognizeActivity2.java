/*
 * Offers only a static launcher that packs scenic_id, scenic_name, bitmap_path, the serializable
 * data and from into extras, then starts the screen from the given activity. The photo travels as
 * a file path, not as pixels.
 */
package com.jalvino.thailandtong.view.activity.base;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Recognises a plant in the photo saved at bitmapPath, in the AI screen's mode (from), for the
 * museum or scenic given.
 */
public class RecognizeActivity2 extends Activity {

    public static void open(Activity activity, String scenicId, String scenicName, String bitmapPath, Serializable data, int from) {
        Intent intent = new Intent(activity, RecognizeActivity2.class);
        intent.putExtra("scenic_id", scenicId);
        intent.putExtra("scenic_name", scenicName);
        intent.putExtra("bitmap_path", bitmapPath);
        intent.putExtra("data", data);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }
}
