/*
 * Shows download progress in a dialog with three parts: an animated GIF while downloading, a
 * progress bar driven from outside through setProgress, and a finished icon shown by
 * downloadComplete. Taps on the status area are passed to a DownloadInterface set by the caller,
 * and the close area dismisses the dialog. The views are looked up in onCreate, so setProgress and
 * downloadComplete work only after the dialog has been shown.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.WeixinPayDataManager;
import com.jalvino.thailandtong.view.widget.progressbar.FlikerProgressBar;
import com.bratetra.basecomponet.audioPlayer.GifView;
import com.bratetra.basecomponet.common.utils.data.XLog;

public class DownloadProgressDialog extends Dialog
    implements View.OnClickListener
{
    private WeixinPayDataManager WPDataManager;

    private Context mContext;
    private ImageView weixinPayIv;
    private TextView payTv;
    private TextView contentTv;
    private TextView cancelTv;

    private GifView mGifView;
    private ImageView mIvClose;
    private RelativeLayout mRlClose;
    private ImageView mIvDlOk;
    private LinearLayout dl_changestatus;
    private FlikerProgressBar roundProgressbar;

    /**
     * Static, so a single value is shared by every instance of this dialog; getStatus and the
     * click log read it.
     */
    private static int dl_status;

    public int getStatus()
    {
        return dl_status;
    }

    private String price;

    public DownloadProgressDialog(Context context)
    {
        super(context, R.style.weixinPayDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downloadprogress);

        mGifView = (GifView) findViewById(R.id.gif_dling);
        mGifView.setMovieResource(R.mipmap.downloadprogress_ing);

        mIvClose = (ImageView) findViewById(R.id.iv_close);

        mIvDlOk = (ImageView) findViewById(R.id.iv_dlok);

        mRlClose = (RelativeLayout) findViewById(R.id.rl_close);

        mRlClose.setOnClickListener(this);

        dl_changestatus = (LinearLayout) findViewById(R.id.dl_changestatus);

        dl_changestatus.setOnClickListener(this);

        roundProgressbar = (FlikerProgressBar) findViewById(R.id.round_flikerbar);
    }

    /**
     * The value 101 means paused and only switches the bar to its paused state. Any other value
     * sets the progressing state and that progress, and exactly 100 also calls finishLoad. For
     * example, setProgress(42) shows 42 while progressing, and setProgress(100) draws 100 and then
     * finishes. The comparisons are exact float tests, so 99.99 does not finish the bar.
     */
    public void setProgress(float p)
    {
        if (p == 101) // 暂停输出
        {
            roundProgressbar.setStatus(FlikerProgressBar.STATUS_PAUSED);
        }
        else
        {
            roundProgressbar.setStatus(FlikerProgressBar.STATUS_PROGRESS);
            roundProgressbar.setProgress(p);
            if (p == 100)
            {
                roundProgressbar.finishLoad();
            }
        }
    }

    public interface OnEnterPayListener
    {
        void onEnterPay();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_close:
                XLog.i("ycc", "ccclllss--111");
                dismiss();
                break;
            case R.id.dl_changestatus:
                XLog.i("ycc", "dddso==" + dl_status);
                if (dl_status == 2)
                {

                }

                // Pausing or resuming is left to the listener, so setDownloadInterface must be
                // called before the user can tap this area.
                downloadInterface.toggleDownload();
                break;
        }
    }

    public interface DownloadInterface
    {
        void toggleDownload();
    }

    private DownloadInterface downloadInterface;

    public void setDownloadInterface(DownloadInterface downloadInterface)
    {
        this.downloadInterface = downloadInterface;
    }

    /**
     * Makes the window as wide as the given screen metrics, centred, with a transparent
     * background, by writing the window's attributes directly.
     */
    private void init(DisplayMetrics dm)
    {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = dm.widthPixels;
        XLog.i("henry",
                "屏幕宽度：" + String.valueOf(dm.widthPixels));
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Swaps the animated GIF for the finished icon and leaves the progress bar as it is.
     */
    public void downloadComplete()
    {
        mIvDlOk.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.GONE);
    }

}
