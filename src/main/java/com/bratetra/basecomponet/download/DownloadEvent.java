/*
 * Immutable event built by DownloadFileTask.report, which passes the record's scenicId as id.
 * fileType is the record's type. progress is a whole percent from 0 to 100, and a paused or failed
 * download reports 0.
 */
package com.bratetra.basecomponet.download;

/**
 * Posted by the download code on each change of a download. Status: 2 downloading, 3 paused,
 * 5 done, 14 waiting for WiFi. id is the owner (scenic or museum), fileId the file's own id.
 */
public class DownloadEvent {
    private String fileType;
    private int id;
    private int fileId;
    private int status;
    private float progress;

    public DownloadEvent(String fileType, int id, int fileId, int status, float progress) {
        this.fileType = fileType;
        this.id = id;
        this.fileId = fileId;
        this.status = status;
        this.progress = progress;
    }

    public String getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    public int getFileId() {
        return fileId;
    }

    public int getStatus() {
        return status;
    }

    public float getProgress() {
        return progress;
    }
}
