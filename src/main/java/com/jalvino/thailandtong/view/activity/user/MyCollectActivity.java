/*
 * Shows the user's collected items in three swipeable tabs for scenic spots, radio audio and
 * strategies, with one fragment behind each tab. onCreate creates the fragments or recovers them,
 * connects a FragmentPagerAdapter to a ViewPager and TabLayout, and then sends three asynchronous
 * requests. All three requests go to the same collect-list URL and differ only by a type string.
 * The scenic and strategy callbacks share returnedCount and the two stored responses, so whichever
 * arrives second passes both lists to their fragments. The radio callback delivers its items on
 * its own.
 */
package com.jalvino.thailandtong.view.activity.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.request.MyCollectRequest;
import com.jalvino.thailandtong.model.bean.response.FavActivityResponse;
import com.jalvino.thailandtong.model.bean.response.SenicListBean;
import com.jalvino.thailandtong.view.fragment.AudioListFragment;
import com.jalvino.thailandtong.view.fragment.SearchScenicListFragment;
import com.jalvino.thailandtong.view.fragment.SearchStategyFragment;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.bratetra.basecomponet.audioPlayer.FmAudioListResponse;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.tips.LoadingDialog;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matches the type string "1" that loadSenicData passes as a literal; this class never reads
     * the constant itself.
     */
    public static final int TYPE_SECIC = 1;
    /**
     * Matches the type string "5" that loadStategyData passes as a literal; this class never reads
     * the constant itself.
     */
    public static final int TYPE_COLLECT = 5;
    
    private TextView mTitle;
    private ImageView mBackIv;

    private ViewPager vp;
    private TabLayout tabLayout;

    /**
     * Only the scenic request sends these paging values; the strategy and radio requests use the
     * shorter constructor that takes no page arguments.
     */
    private String page_size = "30";
    private String page = "1";
    /**
     * Read once in initView, before any request is built, so all three requests send the token as
     * it was when the activity was created.
     */
    private String access_token;

    private SearchScenicListFragment scenicListFragment;
    private SearchStategyFragment searchStategyFragment;
    private AudioListFragment audioListFragment;

    private LinearLayout mResultLl;
    private LinearLayout mNothingRl;

    /**
     * Set only when the scenic response arrives before the strategy one; the strategy callback
     * reads it when returnedCount is 1.
     */
    private SenicListBean senicListBean;
    /**
     * Set only when the strategy response arrives first; the scenic callback reads it when
     * returnedCount is 1.
     */
    private FavActivityResponse activityListResponse;
    //已返回的景点、攻略请求数
    private int returnedCount = 0;
    /**
     * Tab titles in page order. getCount takes the page count from this array, so getItem must map
     * the same three positions in the same order.
     */
    public static final int[] TITLES_RESOURCE = {
            R.string.tab_indicator_scenic,
            R.string.tab_indicator_fm,
            R.string.tab_indicator_stategy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // On restore FragmentPagerAdapter finds the pages the FragmentManager already holds and
        // does not call getItem for them, so the fields take those pages.
        if (savedInstanceState == null) {
            scenicListFragment = new SearchScenicListFragment();
            searchStategyFragment = new SearchStategyFragment();
            audioListFragment = new AudioListFragment();
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SearchScenicListFragment) {
                    scenicListFragment = (SearchScenicListFragment) fragment;
                } else if (fragment instanceof SearchStategyFragment) {
                    searchStategyFragment = (SearchStategyFragment) fragment;
                } else if (fragment instanceof AudioListFragment) {
                    audioListFragment = (AudioListFragment) fragment;
                }
            }
        }
        // Must run before the loads, because it reads the access token that they send.
        initView();
        // All three requests are asynchronous, so the call order does not fix which scenic or
        // strategy response arrives first; the counter returnedCount handles either order.
        loadSenicData();
        //先加载景点，在加载攻略。
        loadStategyData();
        loadFmData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.my_collect);

        mResultLl = (LinearLayout) findViewById(R.id.ll_result);
        mNothingRl = (LinearLayout) findViewById(R.id.rl_nothing);
        access_token = EncryptionManager.getAccessToken();

        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        // Fixed mode spreads the three tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        initPageFragment();
    }

    private void initPageFragment() {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the adapter has
        // to be set first.
        tabLayout.setupWithViewPager(vp);
        // With only three pages, a limit of 3 means no page is ever destroyed when it goes
        // off-screen.
        vp.setOffscreenPageLimit(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //加载我的景点
    private void loadSenicData() {
        // Only this load checks the connection; the strategy and radio loads send their requests
        // even when it fails.
        if (!NetUtils.isConnected()) {
            ToastUtil.showLongToast(this, R.string.network_unusable);
            return;
        }
        // The dialog is dismissed when this request succeeds or fails.
        LoadingDialog.DShow(this);
        // Type "1" with page "1" and size "30" asks for the first 30 collected scenic items.
        MyCollectRequest bean = new MyCollectRequest(access_token, "1", page, page_size);
        JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>(APIURL.URL_COLLECT_LIST(), bean) {
        };
        request.setHttpListener(new HttpListener<SenicListBean>() {
            @Override
            public void onSuccess(SenicListBean senicListBean, Response<SenicListBean> response) {
                super.onSuccess(senicListBean, response);
                LoadingDialog.DDismiss();
                XLog.i("ycc", "scccjjjddd--" + senicListBean.toString());
                // The first response to arrive is kept in a field and raises returnedCount to 1; the
                // second, when returnedCount is already 1, passes both results to their fragments.
                if (returnedCount == 1) {
                    // Because of the || test, both fragments are called when either result is
                    // non-null, so one of them may receive a null list.
                    if (senicListBean.getResult() != null || activityListResponse.getResult() != null) {
                        scenicListFragment.passSearchArgument(senicListBean.getResult());
                        searchStategyFragment.passSearchStategyArgument(activityListResponse.getResult());
                    }
                } else {
                    // returnedCount goes from 0 to 1 once and is never reset, so any later scenic
                    // response is handled as the second one.
                    MyCollectActivity.this.senicListBean = senicListBean;
                    returnedCount++;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<SenicListBean> response) {
                super.onFailure(e, response);
                // A failure leaves returnedCount unchanged, so a later strategy response takes the
                // else branch and is only stored.
                LoadingDialog.DDismiss();
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    //加载我的攻略
    private void loadStategyData() {
        // No page arguments are sent here, unlike in the scenic request.
        MyCollectRequest bean = new MyCollectRequest(access_token, "5");
        JsonAbsRequest<FavActivityResponse> request = new JsonAbsRequest<FavActivityResponse>(APIURL.URL_COLLECT_LIST(), bean) {
        };
        request.setHttpListener(new HttpListener<FavActivityResponse>() {
            @Override
            public void onSuccess(FavActivityResponse activityListResponse, Response<FavActivityResponse> response) {
                super.onSuccess(activityListResponse, response);
                // Same counter as the scenic callback: this branch runs only if the scenic
                // response came first, and then both responses go to their fragments.
                if (returnedCount == 1) {
                    if (senicListBean.getResult() != null || activityListResponse.getResult() != null) {
                        scenicListFragment.passSearchArgument(senicListBean.getResult());
                        searchStategyFragment.passSearchStategyArgument(activityListResponse.getResult());
                    }
                } else {
                    // Stored so that the scenic callback, arriving second, can hand it to the
                    // strategy fragment.
                    MyCollectActivity.this.activityListResponse = activityListResponse;
                    returnedCount++;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<FavActivityResponse> response) {
                // Only the base handler runs; this request showed no dialog, so there is nothing
                // to dismiss.
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    // 加载我的电台
    private void loadFmData() {
        // Type "13" asks for the radio items; no constant in this class matches it.
        MyCollectRequest bean = new MyCollectRequest(access_token, "13");
        JsonAbsRequest<FmAudioListResponse> request = new JsonAbsRequest<FmAudioListResponse>(APIURL.URL_COLLECT_LIST(), bean) {
        };
        request.setHttpListener(new HttpListener<FmAudioListResponse>() {
            @Override
            public void onSuccess(FmAudioListResponse fmAudioListResponse, Response<FmAudioListResponse> response) {
                super.onSuccess(fmAudioListResponse, response);
                // Any exception thrown while reading the result or passing it to the fragment is
                // printed and swallowed, so the callback still returns normally.
                try {
                    // A null result is still passed on as null instead of skipping the fragment
                    // call.
                    if (fmAudioListResponse.getResult() == null) {
                        audioListFragment.passData(null);
                    } else {
                        audioListFragment.passData(fmAudioListResponse.getResult().getItems());
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<FmAudioListResponse> response) {
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon is the only view given this listener, so its id is the only case
            // handled.
            case R.id.iv_exit:
                finish();
                break;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to scenic and 1 to audio; 2, and any other value, maps to strategy,
            // matching the title order in TITLES_RESOURCE.
            return position == 0 ? scenicListFragment : position == 1 ? audioListFragment : searchStategyFragment;
        }

        @Override
        public int getCount() {
            return TITLES_RESOURCE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position is used directly as an index into TITLES_RESOURCE, so it has to stay
            // within the range set by getCount, 0 to 2.
            return getResources().getString(TITLES_RESOURCE[position]);
        }
    }
}
