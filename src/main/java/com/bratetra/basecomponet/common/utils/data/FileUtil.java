/*
 * Builds the storage paths once, when the class is first used.
 * BaseComponetContext.getApplication() must therefore already return the application by then.
 * Paths have the form "<filesDir>/scenic/<id>"; for example, scenic 12 gives ".../scenic/12". AR
 * packages follow the same pattern, since DownloadService uses AR_FOLDER + museum id.
 * DownloadFileTask writes into such folders under a ".part" name and renames the file when it
 * finishes, and checkFile depends on that naming.
 */
package com.bratetra.basecomponet.common.utils.data;

import com.bratetra.basecomponet.BaseComponetContext;

import java.io.File;

/**
 * Where downloaded packages live in the app's files folder: a folder per scenic, and a folder
 * per museum for its AR package.
 */
public class FileUtil {
    public static String SCENIC_FOLDER = BaseComponetContext.getApplication().getFilesDir() + "/scenic/";
    public static String AR_FOLDER = BaseComponetContext.getApplication().getFilesDir() + "/kudan/";

    /**
     * Whether the scenic's package is downloaded: its folder holds a finished file (a download
     * in progress writes a ".part" file).
     */
    public static boolean checkFile(int scenicId) {
        // A missing folder makes listFiles return null, and an empty folder yields nothing; both
        // give false. A folder holding only "pkg.zip.part" also gives false, while "pkg.zip" gives
        // true.
        File[] files = new File(SCENIC_FOLDER + scenicId).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().endsWith(".part")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void delete(File file) {
        // Depth-first: children are removed before their folder, because a folder can only be
        // deleted once it is empty. On a plain file listFiles returns null, so only the file
        // itself is deleted. Failures are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
