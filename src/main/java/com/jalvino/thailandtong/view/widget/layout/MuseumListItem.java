/*
 * Renders one museum row and, for rows whose index is 1 and whose kudan package is available,
 * drives an offline-download button. setData fills the row and calls initStatus, which reads the
 * saved kudan record through ScenicZipDao into the bean and posts to the handler. The handler
 * copies status and progress into the view's own fields and redraws through setDownloadBtn. Taps
 * toggle the download through DownloadService, and EventBus delivers progress and auto-download
 * events to the onEventMainThread methods while the view is registered.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.config.event.AutoDownExhibitEvent;
import com.jalvino.thailandtong.config.event.DeleteExhibitEvent;
import com.jalvino.thailandtong.config.event.MuseamItemClickEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.download.DownloadCompleteEvent;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import de.greenrobot.event.EventBus;

public class MuseumListItem extends LinearLayout implements View.OnClickListener{

    private Activity activity;
    ImageView iv_museum;
    FrameLayout download_layout;
    TextView name_museum;
    LinearLayout main_layout;
    TextView tv_progress;
    ImageView iv_download;
    MuseumBean bean;
    int position;
    /**
     * Stays -1 until setData copies the bean's index; only the value 1 enables the download
     * controls, the long-press delete and the download toggle.
     */
    int index=-1;
    /**
     * Local copy of the bean's status that onClick changes directly; DownloadEvents are applied
     * only while their status matches it, or is 5.
     */
    private int downloadStatus;
    /**
     * Percentage shown by setDownloadBtn; 100 marks a finished package, and -1 comes from
     * initStatus when no record exists.
     */
    private float downloadProgress;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that created the
     * view; it rereads the bean rather than the fields because the DAO callback stores its result
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadStatus = bean.getStatus();
            downloadProgress = bean.getProgress();
            if(downloadStatus==5){
                downloadProgress = 100;
            }
            setDownloadBtn();
        }
    };


    public MuseumListItem(Activity activity,int position,int thr) {
        super(activity);
        this.activity = activity;
        // Registered until the view leaves its window, so the onEventMainThread methods below get
        // download events on the main thread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching unregisters, so a view attached again must register anew; the check skips this
        // while the constructor's registration is still in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_museum, this, true);
        iv_museum = (ImageView) findViewById(R.id.iv_museum);
        name_museum = (TextView) findViewById(R.id.name_museum);
        download_layout = (FrameLayout) findViewById(R.id.download_layout);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        main_layout.setOnClickListener(this);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        main_layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a completed download on an index-1 row offers deletion.
                if(index==1 && downloadProgress==100) {
                    DeleteExhibitEvent event = new DeleteExhibitEvent();
                    event.setPosition(position);
                    event.setIndex(index);
                    event.setBean(bean);
                    EventBus.getDefault().post(event);
                    // Consumed, so lifting the finger delivers no onClick: the delete event alone.
                    return true;
                }
                // Any other long press is left unconsumed, so Android still delivers onClick when
                // the finger lifts.
                return false;
            }
        });
    }

    public void setData(MuseumBean bean){
        // These reads come before the null check below, so bean must not be null here.
        position = bean.getPosition();
        index = bean.getIndex();
        this.bean = bean;
        if (bean != null) {
            name_museum.setText(bean.getName());
            String imgurl = bean.getIntro_pic_id();
            ImageLoader.getInstance().displayImage(imgurl, iv_museum, DisplayImageOption.getCircleImageOptions());
            // The download frame and size label show only for index 1 with is_kudan_available
            // equal to "1"; other rows hide both.
            if(index==1) {
                if (bean.getIs_kudan_available().equals("1")){
                    download_layout.setVisibility(VISIBLE);
                    tv_progress.setVisibility(VISIBLE);
                    tv_progress.setText("离线包 "+bean.getKudan_data_size());
                }else {
                    download_layout.setVisibility(GONE);
                    tv_progress.setVisibility(GONE);
                }
            }else {
                download_layout.setVisibility(GONE);
                tv_progress.setVisibility(GONE);
            }
            // Runs for every non-null bean, so status and progress are loaded even when the button
            // is hidden.
            initStatus();
        }
    }

    public void initStatus(){
        // bean.getId() must parse as an integer, or parseInt throws NumberFormatException before
        // the query runs.
        ScenicZipDao.getInstance().queryByFileId("kudan", Integer.parseInt(bean.getId()), new ScenicZipDao.IGetScenicZipInfo() {
            @Override
            public void onSuccess(ScenicZipInfo item) {
                // No saved record means status 4 with progress -1; -1 passes the progress > 1f
                // guard in onClick, so the first tap starts the download.
                if (item == null) {
                    bean.setStatus(4);
                    bean.setProgress(-1f);
                } else {
                    bean.setStatus(item.getDownloadStatus());
                    bean.setProgress(item.getProgress());
                    if(bean.getStatus()==5){
                        bean.setProgress(100);
                    }
                }
                Message msg = Message.obtain();
                msg.what = 66;
                handler.sendMessageDelayed(msg, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_layout:
                if(index==1){
                    if(bean.getIs_kudan_available().equals("0")){
                        MuseamItemClickEvent event = new MuseamItemClickEvent();
                        event.setPosition(position);
                        event.setIndex(index);
                        event.setBean(bean);
                        EventBus.getDefault().post(event);
                    }else {
                        // A finished package opens like an unavailable one: the click event is
                        // posted and nothing is toggled.
                        if(downloadProgress==100){
                            MuseamItemClickEvent event = new MuseamItemClickEvent();
                            event.setPosition(position);
                            event.setIndex(index);
                            event.setBean(bean);
                            EventBus.getDefault().post(event);
                            return;
                        }
                        // Above 1 percent taps are ignored; for example progress 37 returns here,
                        // while 0, 0.5 or -1 fall through to the toggle.
                        if (downloadProgress > 1f) {
                            return;
                        }
                        // Toggle: 4 becomes 2 with progress reset to 0, 2 becomes 3, and any other
                        // status becomes 2. Only the local fields change; the bean keeps its old
                        // status until initStatus reloads it.
                        if (downloadStatus == 4) {//未下载的情况
                            downloadStatus = 2;
                            downloadProgress=0;
                        } else if (downloadStatus == 2) {//正在下载的情况
                            downloadStatus = 3;
                        } else {
                            downloadStatus = 2;
                        }
                        setDownloadBtn();
                        XLog.e("downloadStatus",""+downloadStatus);
                        DownloadService.downloadARFile("toggle", bean);
                    }
                }else {
                    MuseamItemClickEvent event = new MuseamItemClickEvent();
                    event.setPosition(position);
                    event.setIndex(index);
                    event.setBean(bean);
                    EventBus.getDefault().post(event);
                }
                break;
            default:
                break;
        }
    }

    private void setDownloadBtn() {
        XLog.i("ycc", "gwoaogwoga=="+downloadStatus+"###"+downloadProgress);
        // Branch order matters: status 3 or 4 wins even when progress is 100, so such a row never
        // shows as complete.
        if (downloadStatus == 4 || downloadStatus == 3) {
            iv_download.clearAnimation();
            iv_download.setImageResource(R.mipmap.icon_download_bai);
        } else if (downloadStatus == 2 && downloadProgress == 0) {
            iv_download.setImageResource(R.mipmap.icon_loading_lv);
            // Rotates about the icon's centre, one turn every 2000 ms, until clearAnimation in the
            // paused or finished branch.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            iv_download.setAnimation(rotateAnimation);
            iv_download.startAnimation(rotateAnimation);
        } else if (downloadProgress == 100) {
            tv_progress.setText("已下载");
            iv_download.clearAnimation();
            iv_download.setImageResource(R.mipmap.icon_download_huang);
            DownloadCompleteEvent event = new DownloadCompleteEvent();
            event.setBean(bean);
            EventBus.getDefault().post(event);
        } else {
            // Float concatenation, so 42.5 shows as "42.5%".
            tv_progress.setText(downloadProgress + "%");
        }
    }

    public void onEventMainThread(DownloadEvent event) {
        XLog.e("DownloadEvent","gwttyH"+"kll=="+event.getId()+"###"+downloadStatus+"###"+event.getStatus()+"###"+event.getProgress());
        // Events apply only to the kudan file with this bean's id, and only when their status
        // equals the local one or is 5; after a tap turns local status 2 into 3, further status-2
        // events are ignored. Only progress is copied, never the status.
        if(event.getFileType().equals("kudan")  &&  event.getId()==Integer.parseInt(bean.getId())  &&  (downloadStatus==event.getStatus()  || event.getStatus()==5)){
            downloadProgress = event.getProgress();
            if(event.getStatus()==5){
                downloadProgress = 100;
            }
            setDownloadBtn();
        }
    }

    public void onEventMainThread(AutoDownExhibitEvent event) {
        XLog.e("AutoDownExhibitEvent",event.getId()+"");
        XLog.e("beanID",bean.getId()+"");
        // A matching id forces status 2 at progress 0 and asks the service to toggle, whatever the
        // row's current status.
        if(event.getId()==Integer.parseInt(bean.getId())){
            downloadStatus=2;
            downloadProgress=0;
            setDownloadBtn();
            DownloadService.downloadARFile("toggle", bean);
        }
    }
}
