/*
 * Fixed file path in the app's cache directory, shared by photo capture and recognition; it needs
 * BaseComponetContext set first.
 */
package com.bratetra.aimodule;

import com.bratetra.basecomponet.BaseComponetContext;

/**
 * Where the AI module keeps its files.
 */
public class AiModuleContext {

    /**
     * The photo last taken, handed to the recognition screens.
     */
    public static String getBitMapPath() {
        return BaseComponetContext.getApplication().getCacheDir() + "/ai_photo.jpg";
    }
}
