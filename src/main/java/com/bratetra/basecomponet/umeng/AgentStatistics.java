/*
 * Receives activity lifecycle and page events and writes each one as an info line under the tag
 * "AgentStatistics". onResume and onPause name the activity by its simple class name. onPageStart
 * and onPageEnd log only the page string and ignore the activity.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;

import com.bratetra.basecomponet.common.utils.data.XLog;

/**
 * Stand-in for the analytics service, which is outside this project: page and session events
 * are only written to the log.
 */
public class AgentStatistics {
    public static void onResume(Activity activity) {
        XLog.i("AgentStatistics", "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        XLog.i("AgentStatistics", "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Activity activity, String page) {
        XLog.i("AgentStatistics", "page start " + page);
    }

    public static void onPageEnd(Activity activity, String page) {
        XLog.i("AgentStatistics", "page end " + page);
    }
}
