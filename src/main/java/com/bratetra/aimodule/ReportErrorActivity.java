/*
 * Starts the error report screen with the museum id, the museum name and the reported content as
 * string extras under "scenic_id", "scenic_name" and "content".
 */
package com.bratetra.aimodule;

import android.app.Activity;
import android.content.Intent;

/**
 * Reports a wrong recognition result in a museum.
 */
public class ReportErrorActivity extends Activity {

    public static void open(Activity activity, String scenicId, String scenicName, String content) {
        Intent intent = new Intent(activity, ReportErrorActivity.class);
        intent.putExtra("scenic_id", scenicId);
        intent.putExtra("scenic_name", scenicName);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }
}
