/*
 * Holds one camera and the AI screen's option views in a lazily created singleton.
 * openActivityCamera caches the opened camera until releaseActivityCamera frees it, so every open
 * must be paired with a release.
 */
package com.bratetra.aimodule;

import android.content.Context;
import android.hardware.Camera;
import android.widget.ImageView;

/**
 * The camera of the AI screen: opened for a photo, let go when the AR engine takes the camera
 * over or the screen ends. The screen's flash and album buttons are bound while it lives.
 */
public class CameraManager {
    public enum FlashLigthStatus {
        LIGTH_OFF, LIGHT_ON
    }

    private static CameraManager instance;
    private Camera activityCamera;
    private ImageView flashView;
    private ImageView albumView;

    public static CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void bindOptionMenuView(ImageView flashView, ImageView albumView) {
        this.flashView = flashView;
        this.albumView = albumView;
    }

    /**
     * The singleton outlives screens, so dropping the views here keeps it from holding a finished
     * screen's views.
     */
    public void unbinding() {
        flashView = null;
        albumView = null;
    }

    /**
     * The back camera, opened on first use.
     */
    public Camera openActivityCamera() {
        if (activityCamera == null) {
            activityCamera = Camera.open();
        }
        return activityCamera;
    }

    /**
     * Clearing the field after release makes the next openActivityCamera open the camera anew
     * instead of returning a released one.
     */
    public void releaseActivityCamera() {
        if (activityCamera != null) {
            activityCamera.release();
            activityCamera = null;
        }
    }
}
