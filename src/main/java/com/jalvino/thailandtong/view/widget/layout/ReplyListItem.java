/*
 * Displays one reply row: setData shows the bean's option_value with the signed-in account's
 * avatar and nickname when the bean's position is 0, and its reply text otherwise, with the date
 * in both cases.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.ReplyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.view.base.Displayer;
import com.bratetra.basecomponet.user.model.AccountInfoBean;

public class ReplyListItem extends LinearLayout{

    private Activity activity;
    TextView tv_content,tv_date,name;
    ImageView iv_header;
    ReplyBean bean;

    public ReplyListItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_reply, this, true);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_date = (TextView) findViewById(R.id.tv_date);
        name = (TextView) findViewById(R.id.name);
        iv_header = (ImageView) findViewById(R.id.iv_header);
    }

    public void setData(ReplyBean bean){
        this.bean = bean;
        if(bean.getPosition()==0){
            tv_content.setText(bean.getOption_value());
            try {
                // Any exception here, including a null account from getUserInfo, is printed and
                // leaves avatar and nickname unset while content and date still show.
                AccountInfoBean accountInfoBean = SharedPreference.getUserInfo();
                // A null avatar becomes empty and any value without "http" gets API_IMAGE_HOST
                // prepended, so "a.png" becomes API_IMAGE_HOST + "a.png" and an empty value turns
                // into the bare host; the result is written back onto the returned account object.
                accountInfoBean.thirdImg = accountInfoBean.thirdImg == null ? "" : accountInfoBean.thirdImg;
                if (!accountInfoBean.thirdImg.contains("http")) {
                    accountInfoBean.thirdImg = APIURL.API_IMAGE_HOST + accountInfoBean.thirdImg;
                }
                DisplayImageOptions options=new DisplayImageOptions.Builder()
                        .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                        .showImageOnFail(R.mipmap.head_fail) //设置图片加载/解码过程中错误时候显示的图片
                        .showImageForEmptyUri(R.mipmap.head_fail)
                        .displayer(new Displayer(0))
                        .build(); //构建完成
                ImageLoader.getInstance().displayImage(accountInfoBean.thirdImg, iv_header, options);
                name.setText(accountInfoBean.nickName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            tv_content.setText(bean.getReply());
        }
        // Set after the try block in both branches, so a failed avatar step does not skip it.
        tv_date.setText(bean.getCdate());
    }

}
