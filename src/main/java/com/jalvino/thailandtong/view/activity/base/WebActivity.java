/*
 * Starts itself with a title and URL in extras, then on creation puts the title in the header and
 * loads the URL into the layout's web view.
 */
package com.jalvino.thailandtong.view.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.jalvino.thailandtong.R;

/**
 * Shows a web page under its title.
 */
public class WebActivity extends BaseActivity {

    /**
     * badgeLoc, the badge location of the push message that led here (0 for none), changes
     * nothing on this screen.
     */
    public static void open(Context context, String title, String url, int badgeLoc) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the views looked up below would not exist.
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
