/*
 * Shows a bottom settings sheet for one scenic spot's audio guide, using the host
 * ScenicDetailActivity and the ids, detail bean and audio list passed to the constructor. onCreate
 * sizes the window, wires the tappable rows and the auto-guide checkbox, and paints the
 * continuous-play icon from the preference stored per parentId; show repaints that icon each time.
 * onClick sends taps to the comment, voice-setting and map screens, to AudioService for continuous
 * play, or to onDownloadClick. onDownloadClick checks the local file, the network and the login
 * before asking PayManager whether the spot is paid, and only then opens DownloadDialog. The
 * checkbox writes AMapManager.isAutoGuide and refuses true while the activity reports the user
 * outside the spot.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.jalvino.thailandtong.presenter.scenic.AMapManager;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.jalvino.thailandtong.view.activity.discover.MapAcitvity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicCommentActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.VoiceSetActivity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.ScreenUtil;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.user.presenter.SmuserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设置弹出框(语音管理)
 * (底部设置)
 */
public class VoiceManagerDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private View continuousPlay;//连续播放
    private View comment;//景点评论
    private View download;//下载
    private View switchVoice;//语音切换
    private View searchAround;//周边搜索
    private CheckBox autoNaviBtn;//自动导览

    private ScenicDetailActivity activity;
    private int parentId;
    /**
     * Built in the constructor with the same country, parent and building ids, but shown only
     * after the pay check in onDownloadClick passes.
     */
    private DownloadDialog downloadDialog;//下载界面的dialog
    private ImageView ivContinuousPlay;

    private PayManager payManager;
    /**
     * The host activity gets the VoiceSetActivity result under this request code, because that
     * screen is started with startActivityForResult.
     */
    public static final int VOICE_SETTING_REQUEST_CODE = 1001;


    public interface InterfaceFunc{
        void onclick();
    }
    /**
     * Called after the download dialog is shown and before this dialog dismisses itself; a null
     * callback is skipped.
     */
    public  interface IDownload {
        void onDownload();
    }
    private IDownload iDownload;
    public void setiDownload(IDownload iDownload) {
        this.iDownload = iDownload;
    }
    private int countryId;
    private int buildingId;
    private ScenicDetailBean scenicDetailBean;

    private List<AudioBean> audioBeans;


    public VoiceManagerDialog(ScenicDetailActivity activity, int countryId, int parentId, int buildingId,ScenicDetailBean scenicDetailBean,List<AudioBean> audioBeans) {
        super(activity, R.style.customDialog);
        this.activity = activity;
        this.countryId = countryId;
        this.parentId = parentId;
        this.buildingId = buildingId;
        this.scenicDetailBean=scenicDetailBean;
        this.audioBeans = audioBeans;
        downloadDialog = new DownloadDialog(activity,countryId,parentId,buildingId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_voice_manager);
        findViewById(R.id.ll_search_around).setOnClickListener(this);
        // Sets the window to full screen width with a fixed vertical offset before the rows are
        // looked up.
        init(ScreenUtil.getDisplayMetrics(activity));
        autoNaviBtn = (CheckBox) findViewById(R.id.cb_navigation);
        download = findViewById(R.id.ll_download);
        comment = findViewById(R.id.ll_comment);
        switchVoice = findViewById(R.id.ll_switch_voice);
        searchAround = findViewById(R.id.ll_search_around);
        continuousPlay = findViewById(R.id.ll_continuous_play);
        ivContinuousPlay = (ImageView) findViewById(R.id.iv_continuous_play);
        // The icon mirrors the stored continuous-play flag for this parentId: the normal icon when
        // it is on and the disabled icon when it is off.
        if(SPUtil.getContinuouslyPlay(getContext(), parentId)) {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
        }else{
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);
        }

        setCanceledOnTouchOutside(true);
        searchAround.setOnClickListener(this);
        download.setOnClickListener(this);
        comment.setOnClickListener(this);
        switchVoice.setOnClickListener(this);
        continuousPlay.setOnClickListener(this);

        // Auto guide is offered only when the map type or the auto-nav flag equals 1. Otherwise
        // the checkbox is made unclickable and gets no listener, so it keeps its layout default.
        if (scenicDetailBean.getMap_type()==1||scenicDetailBean.getIs_auto_nav()==1){
            // The initial state is set before the listener is attached, so this setChecked does
            // not run onCheckedChanged and overwrite AMapManager.isAutoGuide. It starts checked
            // only when iNavigatePicture exists and reports being inside the spot.
            if (activity.iNavigatePicture!=null && activity.iNavigatePicture.isInScenice()){
                autoNaviBtn.setChecked(true);
            }else{
                autoNaviBtn.setChecked(false);
            }

            autoNaviBtn.setOnCheckedChangeListener(this);
        }else {
            autoNaviBtn.setClickable(false);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_download:
                onDownloadClick();
                break;
            case R.id.ll_comment:
                Intent commentIntent = new Intent(activity, ScenicCommentActivity.class);
                commentIntent.putExtra("parentId", parentId);
                commentIntent.putExtra("type", ScenicCommentActivity.SCENIC);
                activity.startActivity(commentIntent);
                break;
            case R.id.ll_switch_voice:
                Intent intent = new Intent(activity, VoiceSetActivity.class);
                intent.putExtra("parentId", parentId);
                // The cast picks the Serializable overload of putExtra. audioBeans must be an
                // ArrayList at runtime, or the cast throws.
                intent.putExtra("audio_beans", (ArrayList) audioBeans);
                activity.startActivityForResult(intent, VOICE_SETTING_REQUEST_CODE);
                break;
            case R.id.ll_continuous_play://连续播放
                // Each tap flips the stored flag. The toast, the saved value and the icon are all
                // updated in the same branch.
                if(SPUtil.getContinuouslyPlay(getContext(), parentId)){
                    Toast.makeText(getContext(),"已关闭连续播放",Toast.LENGTH_SHORT).show();
                    SPUtil.saveContinuouslyPlay(getContext(), false, parentId);
                    ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);

                    // Turning the flag off also tells AudioService, through the "continuous" extra
                    // set to "stop", to end continuous playback.
                    Intent discontinuousIntent = new Intent(getContext(), AudioService.class);
                    discontinuousIntent.putExtra("continuous", "stop");
                    getContext().startService(discontinuousIntent);
                }else{
                    Toast.makeText(getContext(), "已开启连续播放", Toast.LENGTH_SHORT).show();
                    SPUtil.saveContinuouslyPlay(getContext(), true, parentId);
                    ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
                    // Turning the flag on while audio plays rebuilds the spot's list and drops
                    // every entry before the track now playing. Only the remainder is queued, so
                    // playback continues forward from there. Example: list broadcast ids [5, 8, 9]
                    // with 8 playing: 5 is removed and [8, 9] is handed to playScenicAudioList. If
                    // no id matches, every entry is removed and nothing is queued.
                    if (AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.isPlaying()) {
                        ArrayList<ExplainAudioBean> audioList = AudioPlayManager.getScenicAudioList(
                                scenicDetailBean, parentId, buildingId);
                        for(Iterator<ExplainAudioBean> iter=audioList.iterator();iter.hasNext();){
                            ExplainAudioBean explainAudioBean = iter.next();
                            if(explainAudioBean.getBroadcastId() == AudioService.mMediaPlayer.getBroadcastId()){
                                AudioPlayManager.playScenicAudioList(activity,audioList);
                                break;
                            }else{
                                iter.remove();
                            }
                        }

                    }

                }
                break;
            case R.id.ll_search_around:
                Intent searchIntent  = new Intent(activity, MapAcitvity.class);
                searchIntent.putExtra("lat",scenicDetailBean.getLat());
                searchIntent.putExtra("lng",scenicDetailBean.getLng());
                searchIntent.setAction("action_search");
                activity.startActivity(searchIntent);
                break;
        }
    }

    /**
     * The checks run in order: an existing file gives a "downloaded" toast, no network gives a
     * toast, and no login opens LoginActivity. Only a logged-in, connected user without the file
     * reaches the pay check.
     */
    public void onDownloadClick() {
        if (FileUtil.checkFile(parentId)) {
            ToastUtil.showLongToast(activity, R.string.downloaded);
        } else if(!NetUtils.isConnected()){
            ToastUtil.showLongToast(activity, R.string.network_unusable);
        }else if(!SmuserManager.isLogin()){
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }else {
            // A new PayManager is made on each call. The callback reads this field to start
            // payment, so it refers to the latest instance.
            payManager = new PayManager(activity);
            payManager.setCheckPayListener(new PayManager.CheckPayListener() {
                @Override
                public void onSuccess(CheckIsPayResponse checkIsPayResponse) {
                    CheckIsPayResponse.Result result =  checkIsPayResponse.getResult();
                    // 已支付或免费
                    if (result != null && (result.getPay_status() == 1 || result.getPrice().equals("0"))) {
                        // Any exception while showing the dialogs is printed and swallowed, so
                        // this dialog may stay open if one occurs.
                        try {
                            downloadDialog.show();
                            if (iDownload!=null){
                                iDownload.onDownload();
                            }
                            dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (result != null) {
                        // An unpaid spot opens WeChat payment for parentId at the returned price;
                        // a null result does nothing at all.
                        payManager.showWeixinPay(parentId,result.getPrice());
                    }
                }
            });
            payManager.checkIsPay(parentId + "");
        }
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, which creates ivContinuousPlay, so the refresh
        // must follow it. It runs on every show because the preference may change while the dialog
        // is hidden.
        super.show();
        if(SPUtil.getContinuouslyPlay(getContext(), parentId)) {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
        }else{
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change to checked is validated, and a null iNavigatePicture lets it through. When
        // the user is outside the spot, setChecked(false) runs this method again with false, which
        // stores false in isAutoGuide; the return then skips the outer call's write.
        if (isChecked){
            if (activity.iNavigatePicture!=null){
                if(!activity.iNavigatePicture.isInScenice()){
                    autoNaviBtn.setChecked(false);
                    ToastUtil.showLongToast(activity,R.string.auto_navigate_unuasable);
                    return;
                }
            }
        }
        AMapManager.isAutoGuide = isChecked;
    }

    private void init(DisplayMetrics metrics) {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        // The y offset is half the screen height minus 170dp converted to pixels. Example:
        // heightPixels 1920 at density 3 gives 960 - 510 = 450.
        wl.y = (int)((metrics.heightPixels/2) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,170,metrics));
        XLog.i("devtag","屏幕宽度："+metrics.widthPixels);
        dialogWindow.setAttributes(wl);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own content is drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
