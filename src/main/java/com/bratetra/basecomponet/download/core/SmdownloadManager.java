/*
 * Fetches, for a country id and a scenic id, the server's description of the scenic's package and
 * turns it into a local download record. getZipData sends the request asynchronously. Its success
 * callback either shows the server's error, or builds a ScenicZipInfo and hands the database work
 * to a new thread. That thread replaces the scenic's record and, for the "download" action, asks
 * ScenicZipDao to start the next task. ZipRequest carries the parameters out, and ZipResponse with
 * its Zip carries id, url and size back.
 */
package com.bratetra.basecomponet.download.core;

import android.app.Activity;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.common.bean.response.BaseResponse;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.download.DataBaseHelper;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.param.HttpParamModel;
import com.litesuits.http.response.Response;

import java.sql.SQLException;

/**
 * Queues the download of a scenic's offline package: the server names the package file, a
 * "scenic" record (folder FileUtil.SCENIC_FOLDER + scenic id) is written and the download task
 * started.
 */
public class SmdownloadManager {
    /**
     * The mobile-data (liuliang) tip count; the download entry sets it to 1 when it checks the
     * payment.
     */
    public static int liuliangTipTime;

    /**
     * Used only for the error toast in the response callback; the listener refers to this
     * instance, so the Activity is held until the request answers.
     */
    private Activity activity;

    public SmdownloadManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the server for the scenic's package and records it as waiting (status 2) under its
     * country; for the action "download" the download starts as well.
     */
    public void getZipData(final String action, final int countryId, final int parentId) {
        // The trailing braces make an empty anonymous subclass, so ZipResponse stays in its
        // generic superclass, where reflection can read it. Both ids go out as strings: countryId
        // 3 and parentId 12 become "3" and "12".
        JsonAbsRequest<ZipResponse> request = new JsonAbsRequest<ZipResponse>(APIURL.URL_SCENIC_ZIP(),
                new ZipRequest(EncryptionManager.getAccessToken(), countryId + "", parentId + "")) {
        };
        request.setHttpListener(new HttpListener<ZipResponse>() {
            @Override
            public void onSuccess(ZipResponse data, Response<ZipResponse> response) {
                // A response without a result carries the server's message instead; the message is
                // shown and nothing is written.
                if (data.result == null) {
                    ToastUtil.showLongToast(activity, data.getErrorMsg());
                    return;
                }
                // Example: for parentId 12 the record's folder is FileUtil.SCENIC_FOLDER followed
                // by "12"; url and size come straight from the server's Zip.
                final ScenicZipInfo info = new ScenicZipInfo("scenic", parentId, data.result.id, countryId, 2,
                        FileUtil.SCENIC_FOLDER + parentId, data.result.url, data.result.size);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Written here, not with ScenicZipDao.add, so the record exists before the
                        // task looks for it.
                        ScenicZipDao.getInstance().deletePrivate("scenic", parentId);
                        // If create throws SQLException, only the stack trace is printed and the
                        // "download" branch below still runs.
                        try {
                            DataBaseHelper.getInstance(BaseComponetContext.getApplication())
                                    .getDao(ScenicZipInfo.class).create(info);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Any other action only records the package; nothing here starts it.
                        if ("download".equals(action)) {
                            ScenicZipDao.getInstance().startNextFileTask("scenic", 2);
                        }
                    }
                }).start();
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    static class ZipRequest implements HttpParamModel {
        private String access_token;
        private String country_id;
        private String scenic_id;

        ZipRequest(String access_token, String country_id, String scenic_id) {
            this.access_token = access_token;
            this.country_id = country_id;
            this.scenic_id = scenic_id;
        }
    }

    /**
     * The package of a scenic: its id, file URL and size in bytes.
     */
    static class ZipResponse extends BaseResponse {
        private Zip result;

        static class Zip {
            private int id;
            private String url;
            private float size;
        }
    }
}
