/*
 * Static holder of the Application: getApplication returns null until setApplication runs, and
 * APIURL and AiModuleContext build paths from it.
 */
package com.bratetra.basecomponet;

import android.app.Application;

/**
 * Holds the application for the base module, which has no Context of its own. The app sets it
 * first thing in its onCreate.
 */
public class BaseComponetContext {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
