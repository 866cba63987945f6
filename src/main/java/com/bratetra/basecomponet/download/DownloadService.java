/*
 * downloadARFile runs toggle on a new thread. toggle looks up the "kudan" record for the museum id
 * and creates, pauses or resumes it. To resume, it starts a DownloadFileTask under the lock on
 * SmdownloadService.ar_mDownloaderMap. That map, keyed by museum id, is shared with the running
 * tasks, and each task removes its own entry when it ends. This lets a second toggle find and
 * cancel the running task.
 */
package com.bratetra.basecomponet.download;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.DownloadFileTask;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import java.sql.SQLException;

/**
 * Downloads of museums' offline AR packages. A package is a "kudan" record keyed by the museum
 * id (scenicId = fileId = id) whose file goes into FileUtil.AR_FOLDER + id; its progress is
 * posted as DownloadEvents by the download task.
 */
public class DownloadService {

    /**
     * "toggle": a package not yet recorded is recorded and downloaded; a downloading one is
     * paused; a paused one downloads again. Runs off the calling thread.
     */
    public static void downloadARFile(String action, final MuseumBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bean's id is a string, and it must parse as an int to become the record
                    // key.
                    toggle(Integer.parseInt(bean.getId()), bean.getKudan_data_url());
                } catch (SQLException e) {
                    XLog.e("DownloadService", "museum " + bean.getId() + ": " + e);
                }
            }
        }).start();
    }

    private static void toggle(final int id, String url) throws SQLException {
        ScenicZipDao dao = ScenicZipDao.getInstance();
        ScenicZipInfo info = dao.queryByFileIdPrivate("kudan", id);
        if (info == null) {
            // The new record gets scenicId = fileId = museum id, parentId 0 and status 2. The size
            // is 0, meaning not yet known. create() fills in the generated row id.
            info = new ScenicZipInfo("kudan", id, id, 0, 2, FileUtil.AR_FOLDER + id, url, 0);
            DataBaseHelper.getInstance(BaseComponetContext.getApplication()).getDao(ScenicZipInfo.class).create(info);
        } else if (info.getDownloadStatus() == 2) {
            dao.updateStatusPrivate("kudan", id, 3);
            DownloadFileTask running = SmdownloadService.ar_mDownloaderMap.get(id);
            if (running != null) {
                running.cancel(false);
            }
            return;
        } else {
            // Every other status, 3 and 5 included, becomes 2, and a task starts below.
            dao.updateStatusPrivate("kudan", id, 2);
        }
        // Holding the lock makes the check and the put atomic, so two toggles for the same museum
        // cannot both start a task.
        synchronized (SmdownloadService.ar_mDownloaderMap) {
            if (SmdownloadService.ar_mDownloaderMap.containsKey(id)) {
                return;
            }
            // Museums' packages download beside the scenic and fm queue, which this task leaves
            // alone when it ends.
            DownloadFileTask task = new DownloadFileTask(BaseComponetContext.getApplication(), info.getFolder(), info.getUrl()) {
                @Override
                protected void onPostExecute(Boolean done) {
                    SmdownloadService.ar_mDownloaderMap.remove(id);
                }
            };
            // Must come before execute, because doInBackground reads the type and keys from the
            // record.
            task.setScenicZipInfo(info);
            SmdownloadService.ar_mDownloaderMap.put(id, task);
            task.execute();
        }
    }
}
