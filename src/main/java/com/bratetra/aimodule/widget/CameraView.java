/*
 * Blank view that sits under the camera overlays; setFrom records the capture mode number for it.
 */
package com.bratetra.aimodule.widget;

import android.content.Context;
import android.view.View;

/**
 * Where the camera's picture shows, for the mode it is taken in (1 plant, 2 text, 3 exhibit).
 */
public class CameraView extends View {
    private int from;

    public CameraView(Context context) {
        super(context);
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
