/*
 * Stacks the camera view, a scan line and a capture frame, and shows the overlays by mode and
 * sub-tab when updateView runs. takePicture opens the shared camera through CameraManager, applies
 * the flash state, shoots, saves the JPEG to the shared path and tells the listener. onStop
 * releases that camera. The setters only store values, so updateView must run after them.
 */
package com.bratetra.aimodule.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetra.aimodule.AiModuleContext;
import com.bratetra.aimodule.CameraManager;
import com.bratetra.basecomponet.common.utils.data.XLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera area of the AI screen: the camera view, the scan line of exhibit scanning and the
 * frame of text capture, shown by mode (1 plant, 2 text, 3 exhibit) and sub-tab on updateView().
 */
public class SquareCameraContainer extends FrameLayout {

    /**
     * Callbacks of the capture cycle: onCameraPrepared runs before the shot, postTakePhoto after
     * saving, and rest after onStop.
     */
    public interface Listener {
        void onCameraPrepared();

        /** The camera was let go; the screen starts over. */
        void rest();

        /** The photo is saved at AiModuleContext.getBitMapPath(). */
        void postTakePhoto();
    }

    private final CameraView mCameraView;
    private final View scanLine;
    private final View captureFrame;
    private int from;
    private int index_tab_ocr;
    private int index_tab_exhibit;
    private boolean show_capture_ui = true;
    private boolean show_scan_line = true;
    private CameraManager.FlashLigthStatus flashStatus = CameraManager.FlashLigthStatus.LIGTH_OFF;
    private Activity activity;
    private Listener listener;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraView = new CameraView(context);
        addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanLine = new View(context);
        scanLine.setBackgroundColor(Color.GREEN);
        // Added after the camera view so it draws above it; it is 4 pixels high, spans the full
        // width and is centered.
        addView(scanLine, new LayoutParams(LayoutParams.MATCH_PARENT, 4, Gravity.CENTER));
        captureFrame = new View(context);
        captureFrame.setBackgroundColor(0x40FFFFFF);
        // A 600 by 300 pixel frame, centered above the camera view.
        addView(captureFrame, new LayoutParams(600, 300, Gravity.CENTER));
        updateView();
    }

    public CameraView getmCameraView() {
        return mCameraView;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setIndex_tab_ocr(int index_tab_ocr) {
        this.index_tab_ocr = index_tab_ocr;
    }

    public void setIndex_tab_exhibit(int index_tab_exhibit) {
        this.index_tab_exhibit = index_tab_exhibit;
    }

    public void setShow_capture_ui(boolean show_capture_ui) {
        this.show_capture_ui = show_capture_ui;
    }

    public void setShow_scan_line(boolean show_scan_line) {
        this.show_scan_line = show_scan_line;
    }

    /**
     * Each overlay needs its mode, sub-tab 0 and its show flag. Example: from 2, index_tab_ocr 0
     * and show_capture_ui true show the frame and hide the line; setting index_tab_ocr to 1 then
     * hides both.
     */
    public void updateView() {
        scanLine.setVisibility(from == 3 && index_tab_exhibit == 0 && show_scan_line ? VISIBLE : GONE);
        captureFrame.setVisibility(from == 2 && index_tab_ocr == 0 && show_capture_ui ? VISIBLE : GONE);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The flash of the photos taken from now on.
     */
    public void switchFlashMode(CameraManager.FlashLigthStatus status) {
        // Only takePicture reads it, when it sets the camera's parameters.
        flashStatus = status;
    }

    /**
     * Releases the camera first and then calls rest, so the listener's restart finds the camera
     * already released.
     */
    public void onStop() {
        CameraManager.getInstance(activity).releaseActivityCamera();
        if (listener != null) {
            listener.rest();
        }
    }

    public void takePicture() {
        Camera camera = CameraManager.getInstance(activity).openActivityCamera();
        Camera.Parameters parameters = camera.getParameters();
        // LIGHT_ON maps to torch mode, which keeps the light on through the shot; any other status
        // turns it off.
        parameters.setFlashMode(flashStatus == CameraManager.FlashLigthStatus.LIGHT_ON
                ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        if (listener != null) {
            listener.onCameraPrepared();
        }
        // The third callback of Camera.takePicture receives the JPEG bytes.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The try-with-resources closes the file before postTakePhoto runs, so the
                // listener reads a complete photo; a failed write is logged and the listener is
                // not told.
                try (FileOutputStream out = new FileOutputStream(AiModuleContext.getBitMapPath())) {
                    out.write(data);
                } catch (IOException e) {
                    XLog.e("SquareCameraContainer", "photo not saved: " + e);
                    return;
                }
                if (listener != null) {
                    listener.postTakePhoto();
                }
            }
        });
    }
}
