/*
 * Builds one activity against a fresh API server, lets its main looper run for a fixed time, then
 * prints the visible texts of the screen and of the latest dialog if it is still showing. The
 * screen name is resolved against the app's declared activities, and command-line extras become
 * string extras. The server is stopped in a finally block, even when the name does not resolve or
 * the screen fails.
 */
package com.jalvino.thailandtong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: opens the screen named by -Dscreen (with -Dextras=k=v,k=v as
 * string extras; -Dtoken=<login token> signs in a user of the data first) against the API server
 * replacement on loopback, and prints the texts it shows.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Started directly rather than through startServer, so the base class's server field stays
        // null; the finally block is what stops this server.
        ApiServer server = ApiServer.start();
        System.setProperty("api.host", server.url());
        if (System.getProperty("token") != null) {
            login(System.getProperty("token"));
        }
        try {
            // When no -Dscreen is given, WebActivity is opened.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen(System.getProperty("screen", "WebActivity"))));
            // Each item is split at its first '=', so a value may itself contain one: "a=b=c"
            // gives key a with value "b=c". Items with no '=' are skipped, including the single
            // empty item that results when -Dextras is absent.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            // Waits a fixed three seconds rather than on a condition, because any screen may be
            // opened.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // Only the latest dialog is looked at, and it is printed only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A declared activity whose name is or ends with the given one.
     */
    private static String screen(String name) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The first declared match wins. The suffix must follow a dot, so the name "Activity"
            // does not match WebActivity.
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no screen " + name);
    }

    /**
     * Walks the view tree depth first and skips a whole subtree when its root is not visible. It
     * prints each non-empty text in child order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
