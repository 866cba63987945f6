/*
 * Sets up process-wide state at start-up: it registers itself with BaseComponetContext,
 * initialises the image loader with defaults, subscribes to the EventBus and decides whether AR
 * can run. Static fields keep the WeChat payment in progress and the AR flag for other screens.
 * Through its subscription it opens web and scenic pages when the base module sends an
 * ActivityEvent naming the target.
 */
package com.jalvino.thailandtong;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.jalvino.thailandtong.view.activity.base.WebActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

public class MyApplication extends Application {
    /**
     * What the WeChat payment under way pays for (a WxPaytype), and its order's code.
     */
    public static String wx_paytype = "";
    public static String out_code;
    /**
     * Whether this device can run the AR engine, which needs a back camera and OpenGL ES 2.0.
     */
    public static boolean isSupportKudan;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first, so code that reaches BaseComponetContext during the rest of start-up
        // finds the Application.
        BaseComponetContext.setApplication(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        EventBus.getDefault().register(this);
        checkKudanSupport(this);
    }

    /**
     * Decides isSupportKudan from what the device reports.
     */
    public static void checkKudanSupport(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        isSupportKudan = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /**
     * Opens the app screens that the base module asks for by name.
     */
    public void onEventMainThread(ActivityEvent event) {
        // Only the "open" action is handled; other actions and unknown targets are ignored.
        if (!"open".equals(event.getAction())) {
            return;
        }
        if ("WebActivity".equals(event.getTarget())) {
            // param3 must be a decimal integer, or parseInt throws NumberFormatException on the
            // main thread.
            WebActivity.open(this, event.getParam1(), event.getParam2(), Integer.parseInt(event.getParam3()));
        } else if ("ScenicDetailActivity".equals(event.getTarget())) {
            // param1 and param2 must both parse as integers, as param3 must above.
            ScenicDetailActivity.open(this, Integer.parseInt(event.getParam1()), Integer.parseInt(event.getParam2()), false);
        }
    }
}
