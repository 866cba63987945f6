/*
 * Decides what happens when the user asks for a download, checking in order for a local file, a
 * network connection, a login and then the payment status reported by the server. The
 * DownloadDialog, built once in the constructor from the country, parent and building ids, is
 * shown only for content that is paid for or priced "0". Otherwise PayManager's showWeixinPay
 * prompt is opened. Every check is keyed on parentId.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.content.Intent;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.bratetra.basecomponet.common.tips.LoadingDialog;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.download.core.SmdownloadManager;
import com.bratetra.basecomponet.user.presenter.SmuserManager;

/**
 * 类描述：下载管理，用于逻辑的判断
 */
public class DownloadManagerDialog
{

    private Activity activity;
    private int countryId;
    private int parentId;
    private int buildingId;
    private ScenicDetailBean scenicDetailBean;
    private DownloadDialog downloadDialog;

    public DownloadManagerDialog(Activity activity, int countryId, int parentId,
                                 int buildingId, ScenicDetailBean scenicDetailBean)
    {
        this.activity = activity;
        this.countryId = countryId;
        this.parentId = parentId;
        this.buildingId = buildingId;
        this.scenicDetailBean = scenicDetailBean;
        downloadDialog = new DownloadDialog(activity, countryId, parentId,
                buildingId);
    }

    public void onDownloadClick()
    {
        // Content already on disk only produces a toast, and no request is made.
        if (FileUtil.checkFile(parentId))
        {
            ToastUtil.showLongToast(activity, R.string.downloaded);
        }
        else
        {
            if (!NetUtils.isConnected())
            {
                ToastUtil.showLongToast(activity, R.string.network_unusable);
            }
            else
            {
                // A user who is not logged in is sent to LoginActivity; this method does not retry
                // the download afterwards.
                if (!SmuserManager.isLogin())
                {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                else
                { // 登录后 需要判断是否付款
                    // The loading indicator is shown before the asynchronous check and hidden only
                    // inside onSuccess; when the result is null it is hidden and nothing else
                    // happens.
                    LoadingDialog.DShow(activity);
                    // A new PayManager and listener are created on every click and kept in the
                    // payManager field, which the callback then uses for showWeixinPay.
                    payManager = new PayManager(activity);
                    payManager.setCheckPayListener(new PayManager.CheckPayListener()
                    {

                        @Override
                        public void onSuccess(CheckIsPayResponse checkIsPayResponse)
                        {
                            LoadingDialog.DDismiss();
                            CheckIsPayResponse.Result result = checkIsPayResponse.getResult();
                            if (result != null)
                            {
                                // A pay status of 1 is enough on its own; otherwise the price must
                                // be exactly the string "0" for the download to go ahead.
                                if ((result.getPay_status() == 1) || result.getPrice().equals("0"))
                                {
                                    // 付款成功或价格为0
                                    try
                                    {
                                        // Exceptions thrown while showing the dialog are caught
                                        // and printed, so the click then ends without feedback.
                                        downloadDialog.show();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    payManager.showWeixinPay(parentId,
                                            result.getPrice());
                                }
                            }
                        }
                    });
                    payManager.checkIsPay(parentId + "");
                    // Set right after the request is sent, before any response arrives, on the
                    // static field shared through SmdownloadManager.
                    SmdownloadManager.liuliangTipTime = 1;
                }
            }
        }
    }


    PayManager payManager;

}
