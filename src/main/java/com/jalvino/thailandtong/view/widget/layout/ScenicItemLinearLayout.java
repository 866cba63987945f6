/*
 * Builds one row of a scenic-area list from a layout resource and fills it from an
 * ActivateScenicBean. setData writes the name, address, price, purchase or download status and tag
 * chips. It also stores the bean as the view tag of the picture and the play button so their click
 * handlers can read it back. Tapping the picture opens the detail screen and pushes the item onto
 * a recent-click history kept in shared preferences. The cart icon adds the item for a logged-in
 * user or sends others to login, and the play button starts the item's intro audio. An event-bus
 * listener registered in the constructor keeps the play button in step with the global player by
 * comparing the player's ids against the bean from the last setData, so setData must run before
 * any audio event reaches the row.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.view.DisplayUtil;
import com.jalvino.thailandtong.model.bean.ActivateScenicBean;
import com.jalvino.thailandtong.model.bean.response.AddCartResponse;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.BroadCastPointBean;
import com.jalvino.thailandtong.model.bean.response.CateBean;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.jalvino.thailandtong.presenter.audio.AudioUtil;
import com.jalvino.thailandtong.presenter.user.CartListener;
import com.jalvino.thailandtong.presenter.user.CartManager;
import com.jalvino.thailandtong.view.activity.discover.WherePlayActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.audioPlayer.AudioPlayButton;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.presenter.EventManager;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.user.presenter.SmuserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区列表自定义控件
 */
public class ScenicItemLinearLayout extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private ImageView ivScenicPic;
    private TextView tvScenicName;
    private TextView tv_scenic_address;
    private LinearLayout tagLl;
    private TextView tv_scenic_mark;
    private TextView tv_play_num;
    public ImageView addCartIv;
    private LinearLayout ll_scenic_youwant_togo;
    private AudioPlayButton audioPlayButton;//播放音频对象

    /**
     * Bean from the latest setData call; the cart click handler and the audio event listener both
     * read it.
     */
    private ActivateScenicBean briefScenicBean;//brief  简洁

    /**
     * Reused buffer for the bean's categories, cleared and refilled on each setData.
     */
    private List<CateBean> cates = new ArrayList<>();

    private CartManager cartManager;

    private boolean isRecommend;

    public TextView statusTv;

    public LinearLayout llwrap;

    /**
     * The activity must be a BaseActivity, since it is cast to one to register the listener, and
     * the listener casts every event it receives to AudioEvent.
     */
    public ScenicItemLinearLayout(Activity activity, boolean isRecommend) {
        super(activity);
        this.activity = activity;
        // 注册EVent总线
        BaseActivity baseActivity = (BaseActivity) this.activity;
        baseActivity.addEventBusListener(new BaseActivity.EventBusListener() {
            @Override
            public void onEvent(Object object) {
                AudioEvent event = (AudioEvent) object;
                if (audioPlayButton != null) {
                    // The button shows live state only when the player's scenic id and spot id
                    // both equal this item's id, which is how the intro audio started in onClick
                    // is recognised; any other playback resets the button to paused with zero
                    // progress out of a duration of 1.
                    if (AudioService.mMediaPlayer != null
                            && AudioService.mMediaPlayer.getScenic_id() == briefScenicBean
                            .getId() && AudioService.mMediaPlayer.getSpot_id() == briefScenicBean.getId()) {
                        //当前播放的是本项对应的音频，更新图标状态
                        audioPlayButton.update(event.getCode(),
                                AudioService.mMediaPlayer.getImage_url(), AudioService.mMediaPlayer.getCurrentPosition(), AudioService.mMediaPlayer.getDuration());
                    } else {
                        //不匹配则复位当前播放控件状态
                        audioPlayButton.update(AudioEvent.PLAY_PAUSE,
                                AudioService.mMediaPlayer != null ? AudioService.mMediaPlayer.getImage_url() : "", 0, 1);
                    }
                }

            }
        });
        this.isRecommend = isRecommend;
        initView();
    }

    LinearLayout pay_num_layout;

    public void showWheretogo() {
        ll_scenic_youwant_togo.setVisibility(VISIBLE);
    }

    public void hideWheretogo() {
        ll_scenic_youwant_togo.setVisibility(GONE);
    }

    /**
     * Inflates item_recommend straight into this layout (attach is true), so the findViewById
     * calls below search this row's own children. It also creates the cart manager, whose success
     * callback shows a toast and refreshes the mine count only when the response carries a result.
     */
    private void initView() {

        //购物车list监听
        cartManager = new CartManager(activity, new CartListener() {
            @Override
            public void onAddSuccess(AddCartResponse addCartResponse) {
                if (addCartResponse.getResult() != null) {
                    ToastUtil.showLongToast(activity, R.string.add_cart_success);
                    EventManager.updateMineNum();
                }

            }
        });
        LayoutInflater.from(activity).inflate(R.layout.item_recommend, this, true);

        this.setBackgroundResource(R.color.white);

        llwrap = (LinearLayout) findViewById(R.id.llwrap);

        audioPlayButton = (AudioPlayButton) findViewById(R.id.player_item);
        audioPlayButton.setOnClickListener(this);
        // 初始化状态
        audioPlayButton.initPlaying(1, "");
        ivScenicPic = (ImageView) findViewById(R.id.iv_scenic);
        tvScenicName = (TextView) findViewById(R.id.tv_scenic_name);
        tv_scenic_address = (TextView) findViewById(R.id.tv_scenic_address);
        tagLl = (LinearLayout) findViewById(R.id.ll_tag);
        tv_scenic_mark = (TextView) findViewById(R.id.tv_scenic_mark);
        tv_play_num = (TextView) findViewById(R.id.tv_play_num);
        addCartIv = (ImageView) findViewById(R.id.iv_add_cart);
        ll_scenic_youwant_togo = (LinearLayout) findViewById(R.id.ll_scenic_youwant_togo);
        ll_scenic_youwant_togo.setOnClickListener(this);
        statusTv = (TextView) findViewById(R.id.tv_status);
        ivScenicPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on setData having tagged the picture with its bean.
                ActivateScenicBean scenicBean = (ActivateScenicBean) view.getTag();
                ScenicDetailActivity.open(activity, scenicBean.getId(), 0, false);
                recordHistory(scenicBean);
            }
        });

        addCartIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users add the item by its id, sent as a string, together with the
                // current access token; others get a toast and are sent to the login screen, and
                // the item is not added.
                if (SmuserManager.isLogin()) {
                    String token = EncryptionManager.getAccessToken();

                    cartManager.addCart(token, "" + briefScenicBean.getId());

                } else { // 显示login
                    ToastUtil.showLongToast(activity, R.string.please_login_first);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        pay_num_layout = (LinearLayout) findViewById(R.id.pay_num_layout);
    }

    /**
     * Fills the widgets from the bean. Because the row can be reused, the tag row is cleared and
     * the visibility of the cart and status views is chosen again on every call.
     */
    public void setData(ActivateScenicBean briefScenicBean) {

        this.briefScenicBean = briefScenicBean;

        ImageLoader.getInstance().displayImage(briefScenicBean.getIntro_pic_id(), ivScenicPic, DisplayImageOption.getRectangleImageOptions(0, 0, 0));
        String scenicName = briefScenicBean.getName() + " " + briefScenicBean.getEn_name();
        int cnLen = briefScenicBean.getName().length();
        int enLen = briefScenicBean.getEn_name().length();
        // Counts each native-name character as full width and each English character as half,
        // against a budget of 18. Example: a 10-character name and a 20-character English name
        // give 10 + 10 = 20, which reaches 18, so the English part is cut to (18 - 10) * 2 = 16
        // characters plus an ellipsis. Reaching the budget means the English name is at least
        // twice the remaining width, so the substring stays in range; a native name of 18 or more
        // characters is shown alone.
        int totalWordNum = cnLen + enLen / 2;
        int finalShowWordNum = 18;
        if (totalWordNum >= finalShowWordNum) {
            scenicName = briefScenicBean.getName();
            if (cnLen < finalShowWordNum) {
                if (!briefScenicBean.getName().endsWith("）")) {
                    scenicName += " ";
                }
                scenicName += briefScenicBean.getEn_name().substring(0, (finalShowWordNum - cnLen) * 2) + "...";
            }
        }
        tvScenicName.setText(scenicName);

        // The address is the first area's name, joined to the second's with a middle dot when
        // there is one; further areas are ignored.
        if (briefScenicBean.getAreas() != null && briefScenicBean.getAreas().size() > 0) {
            String address = briefScenicBean.getAreas().get(0).getName();
            if (briefScenicBean.getAreas().size() > 1) {
                address += "·" + briefScenicBean.getAreas().get(1).getName();
            }
            tv_scenic_address.setText(address);
        }

        // A downloaded package takes precedence over payment state: the cart icon hides and the
        // status reads download complete. Otherwise a paid item hides the cart and the price row
        // and shows the buy status, while an unpaid item shows the cart and price row instead.
        if (FileUtil.checkFile(briefScenicBean.getId())) {
            addCartIv.setVisibility(View.GONE);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(R.string.download_complete);
        } else {
            if (briefScenicBean.getHas_pay() == 1) {
                addCartIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                if (FileUtil.checkFile(briefScenicBean.getId())) {
                    statusTv.setText(R.string.download_complete);
                } else {
                    statusTv.setText(R.string.buy);
                }
                pay_num_layout.setVisibility(View.GONE);
            } else {
                addCartIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
                pay_num_layout.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the status choice, so a price of zero overrides it: both the cart icon and
        // the status hide and the price text becomes the free label. A null price leaves the price
        // text as it was.
        String price = briefScenicBean.getPrice();

        if (price != null) {
            float priceValue = Float.parseFloat(price);

            tv_play_num.setText("¥ " + price + "/份");

            if (priceValue == 0) {
                addCartIv.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                tv_play_num.setText(" 免  费");
            }
        }

        // Cleared first so a reused row does not keep chips from its previous bean.
        tagLl.removeAllViews();
        // The manual tag appears only when the map type and the auto-navigation flag both differ
        // from 1; either one being 1 gives the auto-guide tag.
        if (briefScenicBean.getMap_type() != 1 && briefScenicBean.getIs_auto_nav() != 1) {
            setTextView("手动点读", tagLl);
        } else {
            setTextView("自动导览", tagLl);
        }
        // Category chips follow, with null entries skipped, and the AI chip comes last when its
        // flag is the string 1.
        if (briefScenicBean.getCate() != null && briefScenicBean.getCate().size() > 0) {
            cates.clear();
            cates.addAll(briefScenicBean.getCate());
            XLog.i("ycc", "CCCBBNN==" + "aa00");
            if (cates != null && cates.size() > 0) {
                for (CateBean cateBean : cates) {
                    if (cateBean != null) {
                        XLog.i("ycc", "CCCBBNN==" + cateBean.getName());
                        setTextView(cateBean.getName(), tagLl);
                    }
                }
            }
        }

        if (briefScenicBean.getIs_ai_available().equals("1")) {
            setTextView("AI讲解", tagLl);
        }

        tv_scenic_mark.setText(briefScenicBean.getSpots_count() + "个讲解点");

        // The picture and play-button click handlers cast these tags back to the bean; the play
        // button is then reset to paused with zero progress.
        ivScenicPic.setTag(briefScenicBean);

        audioPlayButton.setTag(briefScenicBean);
        // 初始化状态
        audioPlayButton.update(AudioEvent.PLAY_PAUSE, "", 0, 1);

    }

    /**
     * Adds one chip: 9sp single-line text in the primary colour on a green background, with a 6dp
     * left margin and 3dp side padding. The bottom padding is a third of the 3dp pixel value using
     * integer division; for example, 9 px at 3x density gives 3 px.
     */
    private void setTextView(String name,ViewGroup group) {

        int dp_3 = DisplayUtil.dip2px(activity, 3);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(dp_3 * 2, 0, 0, 0);
        TextView textview = new TextView(activity);
        textview.setLayoutParams(mLayoutParams);
        textview.setText(name);
        textview.setTextSize(9);
        textview.setSingleLine(true);
        textview.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        textview.setBackgroundResource(R.drawable.bg_text_green2);
        textview.setPadding(dp_3, 0, dp_3, dp_3 / 3);

        group.addView(textview);
    }

    @Override
    public void onClick(View v) {
        XLog.i("ycc", "gaopp95pola==" + "AAAGQTTTTTTTTTTTTTTTT");
        // Only the play button carries a bean tag; the where-to-go row has none, and its branch
        // does not use the bean.
        ActivateScenicBean scenicBean = (ActivateScenicBean) v.getTag();
        switch (v.getId()) {
            case R.id.player_item: // 播放按钮
                XLog.i("ycc", "gaopp95pola==" + "AAAGQ111");
                // Playing needs a network connection and a non-empty audio list. AudioUtil picks
                // one audio for this id, and if that audio has no URL the tap does nothing.
                if (NetUtils.isConnected()) {
                    XLog.i("ycc", "gaopp95pola==" + "AAAGQ222");
                    if (scenicBean.getAudios() != null && scenicBean.getAudios().size() > 0) {
                        BroadCastPointBean broadCastPointBean;
                        AudioBean abean = AudioUtil.getAudioBean(scenicBean.getAudios(), scenicBean.getId());
                        if (abean != null && !TextUtils.isEmpty(abean.getAudio_url())) {
                            List<AudioBean> audios = new ArrayList<AudioBean>();
                            audios.add(abean);
                            broadCastPointBean = new BroadCastPointBean();
                            broadCastPointBean.setScenic_id(scenicBean.getId());
                            broadCastPointBean.setAudios(audios);

                            // The scenic id fills each id slot of the explain bean, which lets the
                            // constructor's listener match the player's scenic and spot ids to
                            // this row; the title is the name followed by the word for
                            // introduction.
                            ExplainAudioBean explainAudioBean = new ExplainAudioBean(scenicBean.getName() + "简介", scenicBean.getIntro(), scenicBean.getIntro_pic_id(), abean.getAudio_url(), scenicBean.getId(), scenicBean.getId(), scenicBean.getId(), ExplainAudioBean.SCENIC_TYPE);
                            explainAudioBean.setParentId(scenicBean.getId());
                            XLog.i("ycc", "gaowoiteimaaaopuu==" + new Gson().toJson(explainAudioBean));
                            AudioPlayManager.playAudio(activity, explainAudioBean, "toggle");
                        }
                    } else {
                        ToastUtil.showLongToast(activity, "无语音文件可播放");
                    }

                } else {

                    ToastUtil.showLongToast(activity, R.string.network_unusable);
                }
                break;
            case R.id.ll_scenic_youwant_togo:
                Intent intent = new Intent(activity, WherePlayActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Keeps a most-recent-first list of clicked items in shared preferences under
     * recent_click_scenic. An entry with the same id is removed first, so a repeated click moves
     * it to the head instead of adding a duplicate.
     */
    public void recordHistory(ActivateScenicBean scenicBean) {
        // 收藏在本地
        List<ActivateScenicBean> recentBeans;

        recentBeans = (List<ActivateScenicBean>) SharedPreference.getObject(activity, "recent_click_scenic");

        if (recentBeans == null) {
            recentBeans = new ArrayList<ActivateScenicBean>();
        }
        for (int j = 0; j < recentBeans.size(); j++) {
            ActivateScenicBean item = recentBeans.get(j);
            if (item.getId() == scenicBean.getId()) {
                recentBeans.remove(j);
                break;
            }
        }

        //加入头部
        if (recentBeans.size() == 20) {
            // At exactly 20 entries the last, oldest entry is dropped before inserting. Example:
            // 20 entries without this id lose the last one and end at 20 again; 20 entries that
            // include it shrink to 19 on removal and end at 20.
            recentBeans.remove(recentBeans.get(recentBeans.size() - 1));
        }
        recentBeans.add(0, scenicBean);

        // A failed save is only logged; the click has already opened the detail screen.
        try {
            SharedPreference.saveObject(activity, recentBeans, "recent_click_scenic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
