/*
 * Runs the transfer on the AsyncTask background thread into "<name>.part" and renames the file to
 * its final name only on success. Each whole-percent change is written to the record through
 * ScenicZipDao and posted as a DownloadEvent. Both errors and cancellation end in the catch, which
 * deletes the partial file and sets status 3. Back on the main thread, onPostExecute clears
 * SmdownloadService.downloadFileTask and asks the DAO to start the next record of this type that
 * has status 2; onCancelled ends the same way.
 */
package com.bratetra.basecomponet.download.core;

import android.content.Context;
import android.os.AsyncTask;

import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one record's file into its folder, under the last segment of its URL. Progress and
 * status go to the record and out as DownloadEvents; when it ends, the next waiting file of the
 * same type starts. A cancelled task stops as paused.
 */
public class DownloadFileTask extends AsyncTask<Void, Void, Boolean> {
    private String folder;
    private String url;
    private ScenicZipInfo scenicZipInfo;

    public DownloadFileTask(Context context, String folder, String url) {
        this.folder = folder;
        this.url = url;
    }

    public void setScenicZipInfo(ScenicZipInfo scenicZipInfo) {
        this.scenicZipInfo = scenicZipInfo;
    }

    private String type() {
        return scenicZipInfo.getFileType();
    }

    /**
     * The key that ScenicZipDao matches for this type: scenicId for "scenic", fileId otherwise.
     */
    private int key() {
        // Example: a "scenic" record with scenicId 7 and fileId 30 uses 7; an "fm" or "kudan"
        // record uses 30.
        return type().equals("scenic") ? scenicZipInfo.getScenicId() : scenicZipInfo.getFileId();
    }

    private void report(int status, float progress) {
        EventBus.getDefault().post(new DownloadEvent(type(), scenicZipInfo.getScenicId(), scenicZipInfo.getFileId(), status, progress));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File dir = new File(folder);
        // The file name is the text after the last '/'. Example: ".../a/pkg.zip" gives "pkg.zip"
        // and the partial file "pkg.zip.part". A URL with no '/' uses the whole string, since
        // lastIndexOf returns -1 and the substring then starts at 0.
        String name = url.substring(url.lastIndexOf("/") + 1);
        File part = new File(dir, name + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; progress then stays at 0 until the file
            // is complete.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long loaded = 0;
            int percent = -1;
            int n;
            // Cancellation is checked only between reads, so cancel(false) takes effect after the
            // current read returns.
            while (!isCancelled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                loaded += n;
                // Computed in long so that loaded × 100 can't overflow. Example: 30,000 of
                // 2,000,000 bytes gives 1.
                int now = total > 0 ? (int) (loaded * 100 / total) : 0;
                // Starting at -1 makes the first chunk always report, even at 0. Capping below 100
                // keeps 100 for after the rename has succeeded.
                if (now != percent && now < 100) {
                    percent = now;
                    ScenicZipDao.getInstance().updateFileProgressPrivate(type(), key(), percent);
                    report(2, percent);
                }
            }
            out.close();
            in.close();
            if (isCancelled()) {
                // Sends a pause through the same catch as a failure, so both delete the partial
                // file and end as status 3.
                throw new IOException("paused");
            }
            // Only the renamed file counts as downloaded in FileUtil.checkFile, which skips
            // ".part" names.
            if (!part.renameTo(new File(dir, name))) {
                throw new IOException("cannot move " + part);
            }
            ScenicZipDao.getInstance().updateFileProgressPrivate(type(), key(), 100);
            ScenicZipDao.getInstance().updateStatusPrivate(type(), key(), 5);
            report(5, 100);
            return true;
        } catch (IOException e) {
            XLog.e("DownloadFileTask", url + " " + e);
            part.delete();
            ScenicZipDao.getInstance().updateStatusPrivate(type(), key(), 3);
            // Reports 3 with progress 0, because the deleted partial file means the next start
            // begins again from the first byte.
            report(3, 0);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        SmdownloadService.downloadFileTask = null;
        ScenicZipDao.getInstance().startNextFileTask(type(), 2);
    }

    @Override
    protected void onCancelled(Boolean done) {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task; forwarding
        // here makes a paused download also let the next waiting file start.
        onPostExecute(done);
    }
}
