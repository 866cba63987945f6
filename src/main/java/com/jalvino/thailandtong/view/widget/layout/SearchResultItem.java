/*
 * Shows one search result as a name row and, when tapped, opens the screen that matches the type
 * fixed at construction. setData stores the TagBean and shows its name; the click handler parses
 * the bean's string ids as integers. Type 0 opens the country strategy page, 1 the area page with
 * its country id, 2 the scenic detail, 3 the audio detail playing online and 4 the video detail;
 * other type values ignore the tap.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.TagBean;
import com.jalvino.thailandtong.view.activity.scenic.ScenicStategyActiviy;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.bratetra.fmmodule.view.activity.VideoDetailActivity;

public class SearchResultItem extends LinearLayout {

    private Activity activity;

    private TextView name;
    LinearLayout layout_main_search_result;
    int type;
    TagBean bean;

    public SearchResultItem(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_search_result, this, true);

        name = (TextView) findViewById(R.id.name);
        layout_main_search_result = (LinearLayout) findViewById(R.id.layout_main_search_result);
        layout_main_search_result.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 checks for a missing bean; the other types rely on setData having
                // run and on the ids being numeric strings, since parseInt throws otherwise.
                if (type == 0) { // 国家
                    if (bean != null) {
                        ScenicStategyActiviy.open(activity, Integer.parseInt(bean.getId()), 0, "", "");
                    }
                } else if (type == 1) { // 地区
                    ScenicStategyActiviy.open(activity, Integer.parseInt(bean.getCountry_id()), Integer.parseInt(bean.getId()), bean.getName(), "");
                } else if (type == 2) { // 景区
                    ScenicDetailActivity.open(activity, Integer.parseInt(bean.getId()), 0, false);
                } else if (type == 3) { // fm
                    AudioDetailActivity.open(activity, Integer.parseInt(bean.getId()), 0, AudioDetailActivity.ACTION_START, AudioDetailActivity.PLAY_LIST_ONLINE);
                } else if (type == 4) { // 视频
                    VideoDetailActivity.open(activity, Integer.parseInt(bean.getId()));
                }
            }
        });
    }

    /**
     * Can be called again when the row is reused; the click handler always reads the latest bean.
     */
    public void setData(TagBean bean) {
        this.bean = bean;
        name.setText(bean.getName());
    }
}
