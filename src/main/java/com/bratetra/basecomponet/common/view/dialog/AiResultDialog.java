/*
 * Bottom-anchored dialog that shows one recognition result: name, source, a scrollable
 * description, a swipeable photo pager and an audio button. The caller constructs it, which
 * registers it on EventBus, then shows it and passes a result to updateView. updateView fills the
 * views, rebuilds the pager, and starts AI free-listen playback or asks first, depending on
 * whether a wired headset is plugged in. Audio events for the same scenic id keep the play button
 * in step, and dismissal unregisters the dialog and toggles any AI free-listen audio still
 * playing.
 */
package com.bratetra.basecomponet.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.audioPlayer.AudioPlayButton;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.bratetra.basecomponet.common.bean.response.RecognizeResultBean;
import com.bratetra.basecomponet.common.bean.response.RecognizeTextResponse;
import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.utils.ScreenUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.widget.CircleIndicatorViewPager;
import com.bratetra.basecomponet.common.view.widget.imageloader.MainImageLoader;
import com.bratetra.basecomponet.download.CustomAlertDialog;
import com.bratetra.basecomponet.showBigPhoto.PicBean;
import com.bratetra.basecomponet.umeng.ShareDialog;
import com.bratetra.basecomponet.umeng.ShareInfoAll;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别结果展示dialog
 */

public class AiResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener,DialogInterface.OnShowListener {
    private TextView exhi_name, exhi_from, exhi_desc, tv_correct,tv_share_exhibit;
    ImageView btn_close;
    private Activity activity;
    private AudioManager audioManager;

    public OnUserOperateListener getListener() {
        return listener;
    }

    public void setListener(OnUserOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives report clicks and, when from is 2, share clicks. It may be null, in which case
     * those clicks do nothing.
     */
    OnUserOperateListener listener;

    /**
     * Caller mode. Modes 0 and 2 let close finish the activity when there is a single result, and
     * mode 2 routes share to the listener instead of the built-in share sheet.
     */
    int from = 0;

    AudioPlayButton audioPlayButton;

    RecognizeResultBean bean;

    RecognizeTextResponse recognizeResponse_text;

    ShareInfoAll shareInfoAll_exhi;

    private MainImageLoader imageLoader;

    private CircleIndicatorViewPager viewPager;
    private SpotPageAdapter spotPageadapter;

    private List<PicBean> pics = new ArrayList<>();

    /**
     * Result count set by setSize. Close finishes the activity only while this is at most 1.
     */
    int result_size;

    public RecognizeTextResponse getRecognizeResponse_text() {
        return recognizeResponse_text;
    }

    public void setRecognizeResponse_text(RecognizeTextResponse recognizeResponse_text) {
        this.recognizeResponse_text = recognizeResponse_text;
    }


    /**
     * Requires onCreate to have run, since it writes to views found in initView. The bean and its
     * pics list must be non-null, and scenic_id and biz_code must parse as ints, or parseInt
     * throws NumberFormatException.
     */
    public void updateView(RecognizeResultBean bean) {
        this.bean = bean;
        exhi_name.setText(bean.getName());
        exhi_from.setText(bean.getScenic_name());
        exhi_desc.setText(bean.getIntro());
        shareInfoAll_exhi = bean.getShare_info();
        audioPlayButton.initPlaying(2,bean.getPreview_url() );
        pics.clear();
        pics.addAll(bean.getPics());
        // Because the adapter answers POSITION_NONE, this rebuilds every page with the new photos.
        spotPageadapter.notifyDataSetChanged();

        // With a wired headset the audio starts at once; otherwise playback waits for the user to
        // confirm.
        if (audioManager.isWiredHeadsetOn()) {
            if (bean != null) {
                AudioPlayManager.play(activity, "play",
                        0, Integer.parseInt(bean.getScenic_id()), 0, 0,
                        Integer.parseInt(bean.getBiz_code()), bean.getScenic_name(), bean.getName(), "",
                        bean.getPreview_url(), bean.getAudio_url(),
                        AudioPlayManager.TYPE_AI_FREE_LISTEN);
            }
        } else {
            // isfirstin is static, so the speaker prompt appears only once per process across all
            // instances. After that, results shown without a headset neither prompt nor play.
            if(isfirstin) {

                CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity);
                customAlertDialog.setAlertContentText("博物馆需要安静，请戴上耳机进行收听，您确定要免提播放吗?");
                customAlertDialog.setConfirmText("立即播放");
                customAlertDialog.setCancelText("稍后收听");
                customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                    @Override
                    public void clickConfirm() {
                        if (bean != null) {
                            AudioPlayManager.play(activity, "play",
                                    0, Integer.parseInt(bean.getScenic_id()), 0, 0,
                                    Integer.parseInt(bean.getBiz_code()), bean.getScenic_name(), bean.getName(), "",
                                    bean.getPreview_url(), bean.getAudio_url(),
                                    AudioPlayManager.TYPE_AI_FREE_LISTEN);
                        }

                    }


                    @Override
                    public void clickCancel() {

                    }
                });
                customAlertDialog.show();
                isfirstin = false;

            }
        }
    }

    static boolean isfirstin = true ;
    /**
     * Registers on EventBus here, before the dialog is shown, so audio events arrive from
     * construction until onDismiss unregisters.
     */
    public AiResultDialog(Activity activity, int from) {
        super(activity, R.style.weixinPayDialog);
        this.activity = activity;
        this.from = from;
        EventBus.getDefault().register(this);

        audioManager = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new MainImageLoader(activity,activity.getClass().getName());
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.ai_result_layout);
        initView(ScreenUtil.getDisplayMetrics(activity));
    }


    private void initView(DisplayMetrics metrics) {
        Window dialogWindow = getWindow();
        // Docks the window at the bottom with 15 px side padding at full screen width. For
        // example, on a 1080 px screen the window is 1080 wide and its content spans 1050.
        dialogWindow.getDecorView().setPadding(15, 0, 15, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        dialogWindow.setAttributes(wl);

        exhi_name = (TextView) findViewById(R.id.exhi_name);
        exhi_from = (TextView) findViewById(R.id.exhi_from);
        check_more = (TextView) findViewById(R.id.check_more);
        check_more.setOnClickListener(this);
        exhi_desc = (TextView) findViewById(R.id.exhi_desc);
        tv_share_exhibit = (TextView)findViewById(R.id.tv_share_exhibit);
        // Lets long descriptions scroll inside the text view instead of growing the dialog.
        exhi_desc.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        audioPlayButton = (AudioPlayButton)findViewById(R.id.audioPlayButton);
        audioPlayButton.setOnClickListener(this);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        tv_correct.setOnClickListener(this);
        tv_share_exhibit.setOnClickListener(this);

        viewPager = (CircleIndicatorViewPager) findViewById(R.id.vp_gallery);
        spotPageadapter = new SpotPageAdapter();
        viewPager.setAdapter(spotPageadapter);

        // The dialog is its own dismiss and show listener, so the onDismiss cleanup runs however
        // it closes.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private TextView check_more;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is always dismissed, and in modes 0 and 2 the host activity also finishes
        // when there is at most one result. For example, from 0 with size 1 finishes the activity,
        // while with size 3 only the dialog closes.
        if (id == R.id.btn_close) {


                this.dismiss();
                if(from == 0||from == 2){
                    if(result_size <= 1) {
                        activity.finish();
                    }
                }

        } else if (id == R.id.audioPlayButton) {
                if (bean != null) {
                    // Sends toggle with the same arguments as the automatic play, so the button
                    // switches this result's audio on or off through the same player.
                    AudioPlayManager.play(activity, "toggle",
                            0, Integer.parseInt(bean.getScenic_id()), 0, 0,
                            Integer.parseInt(bean.getBiz_code()), bean.getScenic_name(), bean.getName(), "",
                            bean.getPreview_url(), bean.getAudio_url(),
                            AudioPlayManager.TYPE_AI_FREE_LISTEN);
                }

        } else if (id == R.id.tv_correct) {
                if (listener != null) {
                    listener.onReportClick();
                }

        } else if (id == R.id.tv_share_exhibit) {
                // Mode 2 hands sharing to the listener. Other modes open the share sheet, but only
                // when the result carried share info.
                if(from == 2){
                    if (listener != null) {
                        listener.onAIShareClick();
                    }
                }else {

                    if (shareInfoAll_exhi != null) {
                        ShareDialog shareDialog = new ShareDialog(activity, 301,"","","","");
                        shareDialog.setShareInfoAll(shareInfoAll_exhi);
                        shareDialog.show();
                    }
                }

        } else if (id == R.id.check_more) {
                if(bean!= null){
                    // Posts an ActivityEvent asking its handler to open the scenic detail screen
                    // for this result, passing the scenic id, "0" and the biz code.
                    ActivityEvent activityEvent = new ActivityEvent("open","ScenicDetailActivity");
                    activityEvent.setParam1(bean.getScenic_id());
                    activityEvent.setParam2("0");
                    activityEvent.setParam5(bean.getBiz_code());
                    XLog.e("biz_code",bean.getBiz_code());
                    EventBus.getDefault().post(activityEvent);


                }
        }
    }

    public interface OnUserOperateListener{
        void onReportClick();

        void onAIShareClick();
    }
    /**
     * Matches by string: scenic id "12" equals "" + 12, so the button updates, while an event for
     * any other parent is ignored.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        int audioParentId = audioEvent.getExplainAudioBean().getParentId();
        if(bean != null && bean.getScenic_id().equals("" + audioParentId)) {
            updatePlayTool(audioEvent.getCode(), audioEvent.getExplainAudioBean());
        }
    }

    public void updatePlayTool(int playAction, ExplainAudioBean explainAudioBean) {
        // Guards against events that arrive before onCreate has found the button.
        if (audioPlayButton != null) {
            audioPlayButton.update(playAction, explainAudioBean.getIconUrl(), explainAudioBean.getPosition(), explainAudioBean.getDuration());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
        // The toggle is sent only when the player is playing AI free-listen audio and a result is
        // loaded, so other audio types keep playing after the dialog closes.
        if (AudioService.getmMediaPlayer() != null && AudioService.getmMediaPlayer().isPlaying() && AudioService.getmMediaPlayer().getExplainAudioBean().getType() == AudioPlayManager.TYPE_AI_FREE_LISTEN&& bean != null){
            AudioPlayManager.play(activity, "toggle",
                    0, Integer.parseInt(bean.getScenic_id()), 0, 0,
                    Integer.parseInt(bean.getBiz_code()), bean.getScenic_name(), bean.getName(), "",
                    bean.getPreview_url(), bean.getAudio_url(),
                    AudioPlayManager.TYPE_AI_FREE_LISTEN);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public int getSize() {
        return result_size;
    }

    public void setSize(int size) {
        this.result_size = size;
    }

    /**
     * Pages over the shared pics list with one center-cropped ImageView per photo.
     */
    private class SpotPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Gson gson = new Gson();
            // The whole list is serialized to JSON on each page creation, only for the log line.
            String s = gson.toJson(pics);
            XLog.i("ycc", "ssssipicc==222==" + position + "###" + s);
            imageLoader.displayImageViewNosize(pics.get(position).getPic_url(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and recreate all pages on
            // notifyDataSetChanged, instead of keeping stale images.
            return POSITION_NONE;
        }
    }

}
