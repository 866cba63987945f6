/*
 * Builds its only view, a TextView, in onCreate, which the first show() triggers. setResponse then
 * puts the response's error message into that view. A click listener on the text dismisses the
 * dialog.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.common.bean.response.RecognizeTextResponse;

/**
 * Tells that the code entered belongs to an exhibit of another museum (reply "552"), with the
 * server's message; a tap closes it.
 */
public class AiResultOutDialog extends Dialog {
    private TextView message;

    public AiResultOutDialog(Activity activity, int from, String scenicId) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new TextView(getContext());
        // Padding is 32 raw pixels on each side, not scaled by screen density.
        message.setPadding(32, 32, 32, 32);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(message);
    }

    /**
     * Call after show(), which creates the view.
     */
    public void setResponse(RecognizeTextResponse response) {
        message.setText(response.getErrorMsg());
    }
}
