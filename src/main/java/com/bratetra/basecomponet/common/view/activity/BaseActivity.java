/*
 * Base screen that keeps each subclass on the default EventBus from onCreate to onDestroy and
 * handles three event types on the main thread. A download waiting for WiFi opens a shared no-WiFi
 * prompt that can restart the download queue. A MessageEvent opens a hint dialog whose buttons
 * post an open-web-page event or a red-dot event. Audio events go to listeners that subclasses
 * have added. The screen also draws under a transparent status bar, hides the keyboard on
 * touch-down and reports page timing to the statistics agent.
 */
package com.bratetra.basecomponet.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.eventbean.MessageEvent;
import com.bratetra.basecomponet.common.eventbean.OrderEvent;
import com.bratetra.basecomponet.common.tips.LoadingDialog;
import com.bratetra.basecomponet.common.utils.KeyBoardUtil;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.dialog.DialogDownloadNoWifi;
import com.bratetra.basecomponet.common.view.dialog.MessageDialog;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.basecomponet.umeng.AgentStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    public DialogDownloadNoWifi dialogDownloadNoWifi;
    /**
     * This flag is static, so every activity in the process shares it. Once the user picks the
     * no-more-tips option, no screen shows the no-WiFi prompt again until the process restarts.
     */
    public static boolean showNowifiDialog = true;
    public interface Listener {
        public void onDestroy();
    }

    public Listener listener;


    /**
     * When this is false, dispatchTouchEvent skips hiding the keyboard and passes touches straight
     * to the superclass.
     */
    public boolean need_keyboardevent = true;

    public  interface EventBusListener<T> {
        public void onEvent(T event);

    }

    public interface ListenerOrderEvent {
        public void onEvent(OrderEvent event);
    }

    public interface ListenerLoginAccountInfo {
        public void onEvent();
    }


    public void addEventBusListener(EventBusListener e) {
        eventBusListener.add(e);
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public ListenerOrderEvent listenerOrderEvent;

    public void setListenerOrderEvent(ListenerOrderEvent listenerOrderEvent) {
        this.listenerOrderEvent = listenerOrderEvent;
    }

    public ListenerLoginAccountInfo listenerLoginAccountInfo;

    public void setListenerLoginAccountInfo(ListenerLoginAccountInfo listenerLoginAccountInfo) {
        this.listenerLoginAccountInfo = listenerLoginAccountInfo;
    }

    /**
     * Holds the receivers of forwarded AudioEvents. The list is cleared and set to null in
     * onDestroy.
     */
    public List<EventBusListener> eventBusListener = new ArrayList<>();

    protected boolean pageAlive = false;
    boolean isFront = false;

    /**
     * Starts the given activity class from the caller with a bare Intent that carries no extras.
     */
    public static void open(Activity activity, Class c) {
        Intent intent = new Intent(activity, c);
        activity.startActivity(intent);

    }

    public void rest() {

    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It acts
     * only on the waiting-for-WiFi status, and only while the prompt exists and has not been
     * switched off.
     */
    public void onEventMainThread(final DownloadEvent event) {

        XLog.i("ycc","goaogkdiidid==bbb");
        // 14: 等待WiFi状态
        if(event.getStatus() == 14){

            if(dialogDownloadNoWifi!= null && showNowifiDialog) {
                // The callbacks are replaced on every qualifying event, so they capture the file
                // id of the latest event.
                dialogDownloadNoWifi.setDialogInterface(new DialogDownloadNoWifi.DialogInterface() {
                    @Override
                    public void onContinue() {
                        XLog.i("ycc","goaogkdiidid==111");
                        // This file's status is changed only on a live connection that is not
                        // WiFi. The next task in the "fm" queue is started in either case, even
                        // with no connection.
                        if(NetUtils.isConnected() && !NetUtils.isWifi()){
                            ScenicZipDao.getInstance().updateStatusPrivate("fm",event.getFileId(), 2);
                        }
                        ScenicZipDao.getInstance().startNextFileTask("fm",2);
                    }

                    @Override
                    public void onContinueNotip() {
                        // Switches the prompt off process-wide through the static flag, then
                        // proceeds exactly as onContinue does.
                        showNowifiDialog = false;
                        if(NetUtils.isConnected() && !NetUtils.isWifi()){
                            ScenicZipDao.getInstance().updateStatusPrivate("fm",event.getFileId(), 2);
                        }
                        ScenicZipDao.getInstance().startNextFileTask("fm",2);
                        XLog.i("ycc","goaogkdiidid==222");
                    }

                    @Override
                    public void onDownloadLater() {
                        XLog.i("ycc","goaogkdiidid==333");
                    }
                });
                dialogDownloadNoWifi.show();

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭页面的时候要取消订阅，不然会重复收取消息
        EventBus.getDefault().unregister(this);
        if(dialogDownloadNoWifi != null){
            dialogDownloadNoWifi.dismiss();
            dialogDownloadNoWifi = null;
        }

        // The listener is notified once and then dropped, so this activity no longer holds it.
        if (listener != null) {
            listener.onDestroy();
            listener = null;
        }

        if (eventBusListener != null) {
            eventBusListener.clear();
            eventBusListener = null;
        }

        LoadingDialog.DDismiss();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogDownloadNoWifi = new DialogDownloadNoWifi(this);

        // This registration pairs with the unregister in onDestroy. Subclasses that call
        // super.onCreate get their own onEventMainThread handlers subscribed as well.
        EventBus.getDefault().register(this);

        // On API 21 and above, content is laid out under a transparent status bar. The translucent
        // flags are cleared so the window can paint the bar background itself with the chosen
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        this.initHintDialog();
    }

    public MessageDialog dialog;
    /**
     * Holds the last MessageEvent shown. The dialog buttons read it when pressed, so a newer event
     * replaces what they act on.
     */
    MessageEvent messageEvent;
    private void initHintDialog(){
        dialog = new MessageDialog(this);
        dialog.setDialogInterface(new MessageDialog.DialogInterface(){

            @Override
            public void confirm() {
                // A web page is opened only when both title and url are non-empty. The badge
                // location travels as a string in the third parameter, e.g. 5 becomes "5".
                if(messageEvent != null){
                    String title = messageEvent.getTitle();
                    String url = messageEvent.getUrl();
                    int badge_loc = messageEvent.getBadge_loc();
                    if(title!= null && url!= null && !title.equals("") && !url.equals("")){
                        ActivityEvent activityEvent = new ActivityEvent("open","WebActivity");
                        activityEvent.setParam1(title);
                        activityEvent.setParam2(url);
                        activityEvent.setParam3("" + badge_loc);
                        EventBus.getDefault().post(activityEvent);
                    }
                }
            }

            @Override
            public void cancel() {
                // On cancel, a linked message with a real badge location posts a red-dot event for
                // that location instead. For example, loc 3 with a url posts a red-dot event for
                // 3, while loc 0 or -1 posts nothing.
                if(messageEvent != null && messageEvent.getBadge_loc() != -1 && messageEvent.getBadge_loc() != 0
                        && messageEvent.getUrl() != null && !messageEvent.getUrl().equals("")) {
                    MessageEvent redDotEvent = new MessageEvent();
                    redDotEvent.setShow_red_dot(true);
                    redDotEvent.setBadge_loc(messageEvent.getBadge_loc());
                    EventBus.getDefault().post(redDotEvent);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.isFront = true;
        // Closes any no-WiFi prompt left open when the screen returns to the front.
        dialogDownloadNoWifi.dismiss();
        this.pageAlive = true;
        // Session timing and page timing start here and end together in onPause, keyed by the
        // concrete subclass name.
        AgentStatistics.onResume(this);
        AgentStatistics.onPageStart(this,getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isFront = false;

        AgentStatistics.onPause(this);
        AgentStatistics.onPageEnd(this,getClass().getName());
    }

    public void onEventMainThread(MessageEvent event) {
        XLog.e("isFront", isFront+"");


        // Red-dot events are skipped, so the one posted by the cancel callback does not reopen the
        // dialog. Events that arrive while the screen is in the background are dropped, not
        // queued.
        if(isFront && !event.isShow_red_dot())
        {
            this.messageEvent = event;
            dialog.show();
            if(event.getContent()!=null)
                dialog.setContentText(event.getContent());
            else
                dialog.setContentText("");
            // A message without a url hides the dialog's go-to control.
            if(event.getUrl()==null ||event.getUrl().equals(""))
                dialog.setGoToInvisible();
        }


    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down hides the soft keyboard relative to the focused view before the touch is
        // dispatched.
        if(need_keyboardevent) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    View v = getCurrentFocus();
                    KeyBoardUtil.hideKeyboard(ev, v, this);
                    break;
            }

            // An exception from the superclass dispatch is caught, and the touch is then reported
            // as not handled by returning false.
            try {

                return super.dispatchTouchEvent(ev);

            }catch (Exception e){

            }
        }else{
            return super.dispatchTouchEvent(ev);
        }

        return false;

    }

    public void onEventMainThread(AudioEvent event) {
        // Forwards each audio event to every registered listener in the order they were added.
        for (EventBusListener l : eventBusListener) l.onEvent(event);
    }

    public void postTakePhoto(){

    }
}
