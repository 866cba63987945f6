/*
 * ORMLite maps each @DatabaseField to a column of the ScenicZipInfo table. DownloadService creates
 * rows through the public constructor, and ScenicZipDao looks them up by fileType with scenicId or
 * fileId. DownloadFileTask writes progress and status back to them.
 */
package com.bratetra.basecomponet.download.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download record. fileType is "scenic", "fm" or "kudan"; scenic rows are keyed by scenicId,
 * the others by fileId. downloadStatus: 2 downloading or waiting, 3 paused, 5 done.
 */
@DatabaseTable(tableName = "ScenicZipInfo")
public class ScenicZipInfo {
    /**
     * Row key generated by the database on create; it is 0 until then and separate from scenicId
     * and fileId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String fileType;
    @DatabaseField
    private int scenicId;
    @DatabaseField
    private int fileId;
    @DatabaseField
    private int parentId;
    @DatabaseField
    private String listenId;
    @DatabaseField
    private int idx;
    @DatabaseField
    private int downloadStatus;
    @DatabaseField
    private float progress;
    @DatabaseField
    private float loadedFileLength;
    @DatabaseField
    private float originalFileLength;
    @DatabaseField
    private String folder;
    @DatabaseField
    private String url;

    /**
     * ORMLite calls this constructor and then fills in the fields when it loads rows from the
     * table.
     */
    ScenicZipInfo() {
    }

    /**
     * DownloadService passes ("kudan", id, id, 0, 2, AR_FOLDER + id, url, 0): the museum is both
     * owner and file, the status is downloading, and the size is not yet known.
     */
    public ScenicZipInfo(String fileType, int scenicId, int fileId, int parentId, int downloadStatus,
                         String folder, String url, float originalFileLength) {
        this.fileType = fileType;
        this.scenicId = scenicId;
        this.fileId = fileId;
        this.parentId = parentId;
        this.downloadStatus = downloadStatus;
        this.folder = folder;
        this.url = url;
        this.originalFileLength = originalFileLength;
    }

    public int getId() {
        return id;
    }

    public String getFileType() {
        return fileType;
    }

    public int getScenicId() {
        return scenicId;
    }

    public int getFileId() {
        return fileId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public float getProgress() {
        return progress;
    }

    public float getOriginalFileLength() {
        return originalFileLength;
    }

    public String getFolder() {
        return folder;
    }

    public String getUrl() {
        return url;
    }
}
