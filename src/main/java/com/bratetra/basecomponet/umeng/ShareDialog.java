/*
 * A dialog whose whole content is one padded TextView built in onCreate from the ShareInfoAll set
 * on it: the title, a line break, then the URL.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the share sheet of the share service, which is outside this project: it shows
 * what would be shared and sends nothing.
 */
public class ShareDialog extends Dialog {
    private ShareInfoAll shareInfoAll;

    public ShareDialog(Activity activity, int type, String title, String content, String url, String imageUrl) {
        super(activity);
    }

    /**
     * This must be called before the dialog is first shown, because onCreate reads the title and
     * url from shareInfoAll.
     */
    public void setShareInfoAll(ShareInfoAll shareInfoAll) {
        this.shareInfoAll = shareInfoAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        text.setPadding(32, 32, 32, 32);
        text.setText(shareInfoAll.getTitle() + "\n" + shareInfoAll.getUrl());
        setContentView(text);
    }
}
