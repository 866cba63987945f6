/*
 * Keeps download records (ScenicZipInfo rows) in one ORMLite table and reads, changes and deletes
 * them through a single shared Dao. Rows are matched by fileType together with scenicId, fileId,
 * parentId or listenId, depending on the type. Most public methods start a new thread that calls a
 * matching ...Private method, and when a callback is given it runs on that thread after the
 * database work. The ...Private methods and the queryFile* methods run on the caller's thread.
 * startNextFileTask hands the first row with a given type and status to
 * SmdownloadService.downloadFileTask when that slot is empty.
 */
package com.bratetra.basecomponet.download.database;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.download.DataBaseHelper;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.DownloadFileTask;
import com.bratetra.basecomponet.download.core.SmdownloadService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton reached through getInstance. Every SQLException is printed and swallowed, so callers
 * get null, an empty list or an unchanged table instead of an exception.
 */
public class ScenicZipDao {

    /**
     * Dao with an Integer primary key, used by every query, update and delete in this class.
     */
    private Dao<ScenicZipInfo, Integer> scenicDao;

    private ScenicZipDao(Context context) {
        try {
            // The Dao comes from the DataBaseHelper singleton, so all instances of this class
            // would share one database connection helper.
            scenicDao = DataBaseHelper.getInstance(context).getDao(ScenicZipInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ScenicZipDao scenicZipDao;

    public static ScenicZipDao getInstance() {
        XLog.i("ycc", "gowowkowo==8989");
        // The first call builds the instance with the application context from
        // BaseComponetContext, so the Dao never holds an Activity context.
        if (scenicZipDao == null) {
            scenicZipDao = new ScenicZipDao(BaseComponetContext.getApplication().getApplicationContext());
        }
        return scenicZipDao;
    }

    /**
     * Returns at once and inserts on a new thread with no callback, so a caller cannot tell when
     * the row exists or whether the insert failed.
     */
    public void add(final ScenicZipInfo scenicZip) {
        XLog.i("ycc", "goaodididid==111");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                addPrivate(scenicZip);
            }
        });

        thread.start();
    }

    private void addPrivate(final ScenicZipInfo scenicZip) {
        try {

            // The JSON form is built only for the log line and is not stored.
            final String s = new Gson().toJson(scenicZip);
            XLog.i("ycc", "gadodos==" + s);
            scenicDao.create(scenicZip);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(final String fileType, final List<Integer> ids) {
        XLog.i("ycc", "goaodididid==222");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deletePrivate(fileType, ids);
            }
        });

        thread.start();
    }

    /**
     * Runs on the caller's thread. fileType must not be null because equals is called on it. For
     * "scenic" the ids are matched against scenicId; for any other type they are matched against
     * fileId. Both branches also require fileType to match. Example: ("fm", [4, 7]) deletes rows
     * where fileType is 'fm' and fileId is 4 or 7.
     */
    public void deletePrivate(String fileType, List<Integer> ids) {
        XLog.i("ycc", "goaodididid==333");
        if (fileType.equals("scenic")) {
            try {
                DeleteBuilder<ScenicZipInfo, Integer> deleteBuilder = scenicDao.deleteBuilder();
                Where<ScenicZipInfo, Integer> where = deleteBuilder.where();
                where.eq("fileType", fileType);
                where.and();
                where.in("scenicId", ids);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                DeleteBuilder<ScenicZipInfo, Integer> deleteBuilder = scenicDao.deleteBuilder();
                Where<ScenicZipInfo, Integer> where = deleteBuilder.where();
                where.eq("fileType", fileType);
                where.and();
                where.in("fileId", ids);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * iDelete.onSuccess runs on the worker thread after deletePrivate returns. It is also called
     * when no row matched or an SQLException was swallowed, because deletePrivate reports neither.
     */
    public void delete(final String fileType, final int scenicId, IDelete iDelete) {
        XLog.i("ycc", "goaodididid==444");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deletePrivate(fileType, scenicId);
                if (iDelete != null) {
                    iDelete.onSuccess();
                }

            }
        });

        thread.start();
    }

    /**
     * Despite the parameter name, the id is matched the way queryByFileIdPrivate matches it:
     * against scenicId for "scenic", against fileId alone for "kudan", and against fileType and
     * fileId for other types. Only the first match is deleted.
     */
    public void deletePrivate(String fileType, int fileId) {

        try {
            ScenicZipInfo scenicZipInfo = queryByFileIdPrivate(fileType, fileId);
            if (scenicZipInfo != null) {
                XLog.i("ycc", "dedldla==" + scenicZipInfo.getFileId() + "#" + scenicZipInfo.getDownloadStatus());
                // Deleting by the row's own primary key removes exactly that one row, even if
                // other rows share the same scenicId or fileId.
                scenicDao.deleteById(scenicZipInfo.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a thread for deleteAlbumPrivate and gives no callback, so the caller cannot wait for
     * the delete to finish.
     */
    public void deleteAlbum(final int albumId) {
        XLog.i("ycc", "goaodididid==555");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteAlbumPrivate(albumId);
            }
        });
        thread.start();
    }

    public void deleteListen(final String listenId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteListenPrivate(listenId);
            }
        });
        thread.start();
    }

    /**
     * Removes the "fm" rows of an album that have no listenId. Rows of the same album that carry a
     * listenId stay in the table; deleteListenPrivate removes those.
     */
    private void deleteAlbumPrivate(int albumId) {
        try {
            DeleteBuilder<ScenicZipInfo, Integer> fileFMBuilder = scenicDao.deleteBuilder();
            Where<ScenicZipInfo, Integer> fileFmWhere = fileFMBuilder.where();
            fileFmWhere.eq("fileType", "fm");
            fileFmWhere.and();
            fileFmWhere.eq("parentId", albumId);
            fileFmWhere.and();
            fileFmWhere.isNull("listenId");
            fileFMBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches "fm" rows by listenId alone, whatever their parentId, so a listen that spans several
     * albums is removed in one statement.
     */
    private void deleteListenPrivate(String listenId) {
        try {
            DeleteBuilder<ScenicZipInfo, Integer> fileFMBuilder = scenicDao.deleteBuilder();
            Where<ScenicZipInfo, Integer> fileFmWhere = fileFMBuilder.where();
            fileFmWhere.eq("fileType", "fm");
            fileFmWhere.and();
            fileFmWhere.eq("listenId", listenId);
            fileFMBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous despite the name. An empty fileType returns every row and ignores ids. "scenic"
     * matches ids against scenicId, and "fm" matches them against fileId. Any other type, or an
     * SQLException in a matching branch, falls through to the empty list at the end.
     */
    public List<ScenicZipInfo> queryPrivate(String fileType, List<Integer> ids) {
        XLog.i("ycc", "goaodididid==555==bbb");
        if (fileType.equals("")) {
            try {
                return scenicDao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (fileType.equals("scenic")) {
            try {
                return scenicDao.queryBuilder().where().eq("fileType", fileType).and().in("scenicId", ids).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (fileType.equals("fm")) {
            try {
                return scenicDao.queryBuilder().where().eq("fileType", fileType).and().in("fileId", ids).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * iGetScenicZipInfo must not be null. It is called on the worker thread with the found row, or
     * with null when no row matched or the query failed.
     */
    public void queryByFileId(final String fileType, final int fileId, final IGetScenicZipInfo iGetScenicZipInfo) {
        XLog.i("ycc", "goaodididid==666");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                XLog.i("ycc", "Gwogqogwx==444==");
                iGetScenicZipInfo.onSuccess(queryByFileIdPrivate(fileType, fileId));
            }
        });
        thread.start();
    }

    /**
     * Returns the first matching row or null. "scenic" matches scenicId without checking fileType.
     * "kudan" matches fileId without checking fileType, so a row of another type with the same
     * fileId can be returned. Every other type must match both fileType and fileId.
     */
    public ScenicZipInfo queryByFileIdPrivate(String fileType, int fileId) {
        XLog.i("ycc", "goaodididid==777");
        ScenicZipInfo scenicZipInfo = null;
        if (fileType.equals("scenic")) {
            try {
                scenicZipInfo = scenicDao.queryBuilder().where().eq("scenicId", fileId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (fileType.equals("kudan")) {
            try {
                scenicZipInfo = scenicDao.queryBuilder().where().eq("fileId", fileId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                XLog.i("ycc", "Gwogqoasdf==" + fileType + "###" + fileId);
                scenicZipInfo = scenicDao.queryBuilder().where().eq("fileType", fileType).and().eq("fileId", fileId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return scenicZipInfo;
    }

    /**
     * The callback receives whatever queryFilePrivate returns, which is null when the query threw.
     */
    public void queryFile(final String fileType, final IGetScenicZipInfos iGetScenicZipInfos) {
        XLog.i("ycc", "goaodididid==888");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                iGetScenicZipInfos.onSuccess(queryFilePrivate(fileType));
            }
        });
        thread.start();
    }

    /**
     * list starts as null and is only replaced by a successful query, so a swallowed SQLException
     * yields null here rather than an empty list.
     */
    private List<ScenicZipInfo> queryFilePrivate(final String fileType) {
        List<ScenicZipInfo> list = null;
        if (fileType.equals("scenic")) {
            try {
                // For "scenic", rows with an empty fileType are included as well, so they are
                // listed together with the scenic rows.
                list = scenicDao.queryBuilder().where().eq("fileType", fileType).or().eq("fileType", "").query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                list = scenicDao.queryBuilder().where().eq("fileType", fileType).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Synchronous. Returns the rows of one album with the given type and status, ordered by idx
     * ascending, including rows that also carry a listenId. On an SQLException it returns a new
     * empty list.
     */
    public List<ScenicZipInfo> queryFileAlbum(final String fileType, final int status, final int albumId) {
        List<ScenicZipInfo> list;
        XLog.i("ycc", "gwoaodkskskks==222");
        try {
            list = scenicDao.queryBuilder().orderBy("idx", true).where().eq("fileType", fileType).and().eq("downloadStatus", status).and().eq("parentId", albumId).query();
            XLog.i("ycc", "gwoahhks==222==" + albumId + "###" + new Gson().toJson(list));
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Same filter and order as queryFileAlbum, plus listenId IS NULL, so only the rows that
     * deleteAlbumPrivate would remove are listed.
     */
    public List<ScenicZipInfo> queryFileAlbumNoListen(final String fileType, final int status, final int albumId) {
        List<ScenicZipInfo> list;
        XLog.i("ycc", "gwoaodkskskks==222");
        try {
            list = scenicDao.queryBuilder().orderBy("idx", true).where().eq("fileType", fileType).and().eq("downloadStatus", status).and().eq("parentId", albumId).and().isNull("listenId").query();
            XLog.i("ycc", "gwoahhks==222==" + albumId + "###" + new Gson().toJson(list));
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Filters by listenId in place of parentId, with the same ascending idx order and the same
     * empty list on failure.
     */
    public List<ScenicZipInfo> queryFileListen(final String fileType, final int status, final String listenId) {
        List<ScenicZipInfo> list;
        try {
            list = scenicDao.queryBuilder().orderBy("idx", true).where().eq("fileType", fileType).and().eq("downloadStatus", status).and().eq("listenId", listenId).query();
            XLog.i("ycc", "gwoahhks==222==" + listenId + "###" + new Gson().toJson(list));
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Only status 12 runs a query, and that query filters by fileType alone. For any other status,
     * or when the query throws, the callback is never called, so a caller must not block waiting
     * for it.
     */
    public void queryFileByStatus(final String fileType, final int status, final IGetScenicZipInfos iGetScenicZipInfos) {
        XLog.i("ycc", "goaodididid==aaa");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (status == 12) {
                    try {
                        List<ScenicZipInfo> scenicZips = scenicDao.queryBuilder().where().eq("fileType", fileType).query();
                        iGetScenicZipInfos.onSuccess(scenicZips);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();

    }

    /**
     * No orderBy is set, so which row queryForFirst returns among several with the same type and
     * status is up to the database.
     */
    public void startNextFileTask(final String fileType, final int status) {
        XLog.i("ycc", "goaodididid==bbb");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ScenicZipInfo scenicZipInfo = scenicDao.queryBuilder().where().eq("fileType", fileType).and().eq("downloadStatus", status).queryForFirst();
                    XLog.i("ycc", "gowoggwzziniz==" + new Gson().toJson(scenicZipInfo));
                    if (scenicZipInfo != null) {
                        XLog.i("ycc", "gowoggwzziniz==222");
                        // A new task is created only when SmdownloadService.downloadFileTask is
                        // null. If a task is already set, the found row is left alone. The test and
                        // the start are one step, so two calls at once start one task.
                        synchronized (SmdownloadService.class) {
                            if (SmdownloadService.downloadFileTask == null) {
                                XLog.i("ycc", "gowoggwzziniz==333");
                                // The task is built from the row's folder and url, and the row is
                                // attached before execute so it is already set when the task
                                // starts.
                                SmdownloadService.downloadFileTask = new DownloadFileTask(BaseComponetContext.getApplication().getApplicationContext(), scenicZipInfo.getFolder(), scenicZipInfo.getUrl());
                                SmdownloadService.downloadFileTask.setScenicZipInfo(scenicZipInfo);
                                SmdownloadService.downloadFileTask.execute();
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Each call gets its own thread. The synchronized private method stops writes from
     * overlapping, but the order in which those threads reach it is not fixed here.
     */
    public void updateFileProgress(final String fileType, final int fileId, final double progress) {
        XLog.i("ycc", "goaodididid==ccc");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                updateFileProgressPrivate(fileType, fileId, progress);
            }
        });
        thread.start();
    }

    /**
     * Synchronized on this instance so progress writes from the many threads started by
     * updateFileProgress run one at a time. For "scenic", loadedFileLength is derived from the
     * percentage: progress 40 with originalFileLength 2000 gives 0.4 * 2000 = 800. Other types
     * store only progress and leave loadedFileLength as it was.
     */
    public synchronized void updateFileProgressPrivate(String fileType, int fileId, double progress) {
        if (fileType.equals("scenic")) {
            try {
                // The lookup goes through getInstance, which returns this same singleton, and
                // matches on scenicId.
                ScenicZipInfo scenicZipInfo = ScenicZipDao.getInstance().queryByFileIdPrivate(fileType, fileId);
                // A row that was deleted or never stored has no progress to keep.
                if (scenicZipInfo == null) return;
                // The float cast applies to progress / 100 only; the product is then taken with the
                // stored original length.
                float loadFileLength = (float) (progress / 100) * scenicZipInfo.getOriginalFileLength();
                XLog.i("ycc", "Gasodlkkd==" + loadFileLength + "###" + progress);
                UpdateBuilder<ScenicZipInfo, Integer> fileFMBuilder = scenicDao.updateBuilder();
                // The update also matches on scenicId alone, so every row with that scenicId
                // receives the same loadedFileLength and progress.
                fileFMBuilder.where().eq("scenicId", fileId);
                fileFMBuilder.updateColumnValue("loadedFileLength", loadFileLength);
                fileFMBuilder.updateColumnValue("progress", progress);
                fileFMBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // No lookup is done first. If no row has this fileType and fileId, the update changes
            // zero rows and nothing reports it.
            try {
                UpdateBuilder<ScenicZipInfo, Integer> fileFMBuilder = scenicDao.updateBuilder();
                Where<ScenicZipInfo, Integer> fileFMWhere = fileFMBuilder.where();
                fileFMWhere.eq("fileType", fileType);
                fileFMWhere.and();
                fileFMWhere.eq("fileId", fileId);
                fileFMBuilder.updateColumnValue("progress", progress);
                fileFMBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void startAllFmAudio(final IUpdateFileStatus iUpdateFileStatus) {
        XLog.i("ycc", "goaodididid==ddd");
        XLog.i("ycc", "gwogaddsdaa==1515");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                startAllFmAudioPrivate(iUpdateFileStatus);
            }
        });
        thread.start();

    }

    /**
     * Sets every "fm" row whose downloadStatus is 3 to 2 in one statement. The callback runs only
     * when the update did not throw.
     */
    private void startAllFmAudioPrivate(IUpdateFileStatus iUpdateFileStatus) {
        try {
            UpdateBuilder<ScenicZipInfo, Integer> fileFmBuilder = scenicDao.updateBuilder();
            Where<ScenicZipInfo, Integer> fileFmWhere = fileFmBuilder.where();
            fileFmWhere.eq("fileType", "fm");
            fileFmWhere.and();
            fileFmWhere.eq("downloadStatus", 3);
            fileFmBuilder.updateColumnValue("downloadStatus", 2);
            fileFmBuilder.update();
            if (iUpdateFileStatus != null) {
                iUpdateFileStatus.onSuccess();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllFmAudio(final IUpdateFileStatus iUpdateFileStatus) {
        XLog.i("ycc", "goaodididid==eee");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteAllFmAudioPrivate(iUpdateFileStatus);
            }
        });
        thread.start();
    }

    /**
     * Deletes every "fm" row except those whose downloadStatus is 5. The callback is skipped when
     * the delete throws.
     */
    private void deleteAllFmAudioPrivate(IUpdateFileStatus iUpdateFileStatus) {
        try {
            DeleteBuilder<ScenicZipInfo, Integer> fileFMBuilder = scenicDao.deleteBuilder();
            Where<ScenicZipInfo, Integer> fileFmWhere = fileFMBuilder.where();
            fileFmWhere.eq("fileType", "fm");
            fileFmWhere.and();
            fileFmWhere.ne("downloadStatus", 5);
            fileFMBuilder.delete();
            if (iUpdateFileStatus != null) {
                XLog.i("ycc", "goao5id==eee==111");
                iUpdateFileStatus.onSuccess();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void pauseAllFmAudio(final IUpdateFileStatus iUpdateFileStatus) {
        XLog.i("ycc", "goaodididid==eee");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                pauseAllFmAudioPrivate(iUpdateFileStatus);
            }
        });
        thread.start();
    }

    /**
     * The reverse of startAllFmAudioPrivate: every "fm" row at downloadStatus 2 is set to 3, and
     * the callback runs only on success.
     */
    private void pauseAllFmAudioPrivate(IUpdateFileStatus iUpdateFileStatus) {
        try {
            UpdateBuilder<ScenicZipInfo, Integer> fileFmBuilder = scenicDao.updateBuilder();
            Where<ScenicZipInfo, Integer> fileFmWhere = fileFmBuilder.where();
            fileFmWhere.eq("fileType", "fm");
            fileFmWhere.and();
            fileFmWhere.eq("downloadStatus", 2);
            fileFmBuilder.updateColumnValue("downloadStatus", 3);
            fileFmBuilder.update();
            if (iUpdateFileStatus != null) {
                iUpdateFileStatus.onSuccess();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the bulk methods, onSuccess here runs even when updateStatusPrivate swallowed an
     * SQLException, because that method returns nothing.
     */
    public void updateStatus(final String fileType, final int fileId, final int status, final IUpdateFileStatus iUpdateFileStatus) {
        XLog.i("ycc", "goaodididid==fff");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                updateStatusPrivate(fileType, fileId, status);
                if (iUpdateFileStatus != null) {
                    iUpdateFileStatus.onSuccess();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the caller's thread. "scenic" rows are matched by scenicId alone, and "kudan" rows
     * by type and fileId. Every other fileType is handled as "fm", whatever string was passed.
     */
    public void updateStatusPrivate(String fileType, int fileId, int status) {
        if (fileType.equals("scenic")) {
            try {
                UpdateBuilder<ScenicZipInfo, Integer> scenicZipInfoBuilder = scenicDao.updateBuilder();
                scenicZipInfoBuilder.where().eq("scenicId", fileId);
                scenicZipInfoBuilder.updateColumnValue("downloadStatus", status);
                scenicZipInfoBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (fileType.equals("kudan")) {
            try {
                UpdateBuilder<ScenicZipInfo, Integer> scenicZipInfoBuilder = scenicDao.updateBuilder();
                Where<ScenicZipInfo, Integer> scenicZipInfoWhere = scenicZipInfoBuilder.where();
                scenicZipInfoWhere.eq("fileType", "kudan");
                scenicZipInfoWhere.and();
                scenicZipInfoWhere.eq("fileId", fileId);
                scenicZipInfoBuilder.updateColumnValue("downloadStatus", status);
                scenicZipInfoBuilder.update();
                XLog.e("downloadStatus_AR", status + "");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            XLog.i("ycc", "gwouuupbbkd==111==" + status);
            try {
                UpdateBuilder<ScenicZipInfo, Integer> scenicZipInfoBuilder = scenicDao.updateBuilder();
                Where<ScenicZipInfo, Integer> scenicZipInfoWhere = scenicZipInfoBuilder.where();
                // A fileId of 0 selects every "fm" row except those at downloadStatus 5. Example:
                // updateStatusPrivate("fm", 0, 3) sets all of them to 3, while a non-zero fileId
                // changes only the row with that fileId.
                if (fileId == 0) {
                    scenicZipInfoWhere.eq("fileType", "fm");
                    scenicZipInfoWhere.and();
                    scenicZipInfoWhere.ne("downloadStatus", 5);
                } else {
                    scenicZipInfoWhere.eq("fileType", "fm");
                    scenicZipInfoWhere.and();
                    scenicZipInfoWhere.eq("fileId", fileId);
                }
                scenicZipInfoBuilder.updateColumnValue("downloadStatus", status);
                scenicZipInfoBuilder.update();
                XLog.i("ycc", "gwouuupbbkd==222==" + status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on the worker thread that delete(fileType, scenicId, iDelete) starts, not on the
     * caller's thread.
     */
    public interface IDelete {
        void onSuccess();
    }

    /**
     * Called on a worker thread by startAllFmAudio, deleteAllFmAudio, pauseAllFmAudio and
     * updateStatus.
     */
    public interface IUpdateFileStatus {
        void onSuccess();
    }

    /**
     * Called on a worker thread by queryByFileId; the argument may be null.
     */
    public interface IGetScenicZipInfo {
        void onSuccess(ScenicZipInfo scenicZipInfo);
    }

    /**
     * Called on a worker thread by queryFile, where the list may be null, and by
     * queryFileByStatus.
     */
    public interface IGetScenicZipInfos {
        void onSuccess(List<ScenicZipInfo> scenicZipInfos);
    }
}
