/*
 * Keeps the download state in static fields, so every caller sees the same task and map. The map
 * is a ConcurrentHashMap, so tasks can be put or removed from several threads without extra
 * locking.
 */
package com.bratetra.basecomponet.download.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Download state shared by the download code: the file task that runs now, if any, and the
 * tasks downloading museums' AR packages, by museum id.
 */
public class SmdownloadService {
    public static DownloadFileTask downloadFileTask;
    public static final Map<Integer, DownloadFileTask> ar_mDownloaderMap = new ConcurrentHashMap<>();
}
