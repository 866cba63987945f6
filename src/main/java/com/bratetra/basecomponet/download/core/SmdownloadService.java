package com.bratetra.basecomponet.download.core;

/**
 * Download state shared by the download code: the file task that runs now, if any.
 */
public class SmdownloadService {
    public static DownloadFileTask downloadFileTask;
}
