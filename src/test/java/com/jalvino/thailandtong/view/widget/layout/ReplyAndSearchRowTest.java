/*
 * Robolectric tests of two rows shown in CommentActivity. ReplyListItem shows either the logged-in
 * user's comment or the reply, depending on the bean's position. SearchResultItem's click opens a
 * screen chosen by the type given to its constructor. The user is stored with
 * SharedPreference.setUserInfo before binding, since the own-comment row takes its name and head
 * image from there. open() binds one tag, id 7 in country 3, and returns the intent its click
 * started, so each type is told apart by which of those two ids lands in which extra.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.config.APIURL;

import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.user.model.AccountInfoBean;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.bratetra.fmmodule.view.activity.VideoDetailActivity;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.ReplyBean;
import com.jalvino.thailandtong.model.bean.response.TagBean;
import com.jalvino.thailandtong.view.activity.scenic.ScenicStategyActiviy;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.user.CommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplyAndSearchRowTest extends AppTestBase {
    private CommentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
    }

    private static String text(ReplyListItem row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstReplyRowShowsTheUsersOwnCommentTheOthersTheReply() {
        AccountInfoBean user = new AccountInfoBean();
        user.login_token = "demo-token";
        user.nickName = "小明";
        user.thirdImg = "head/1.png";
        SharedPreference.setUserInfo(user);
        // Both rows get the same comment, reply and date; only position differs, with 0 for the
        // user's own row.
        String json = "option_value:'很值得一去',reply:'谢谢推荐',cdate:'2024-05-01'";
        ReplyListItem own = new ReplyListItem(activity);
        own.setData(new Gson().fromJson("{position:0," + json + "}", ReplyBean.class));
        assertEquals("很值得一去", text(own, R.id.tv_content));
        assertEquals("小明", text(own, R.id.name));
        assertEquals("2024-05-01", text(own, R.id.tv_date));
        // ImageLoader keys a view by its URI with a size suffix after it, so only the start is
        // compared with API_IMAGE_HOST plus thirdImg.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) own.findViewById(R.id.iv_header))
                .startsWith(APIURL.API_IMAGE_HOST + "head/1.png"));

        ReplyListItem reply = new ReplyListItem(activity);
        reply.setData(new Gson().fromJson("{position:1," + json + "}", ReplyBean.class));
        assertEquals("谢谢推荐", text(reply, R.id.tv_content));
        // The reply row leaves the name empty instead of showing the stored user's name.
        assertEquals("", text(reply, R.id.name));
    }

    private Intent open(int type) {
        SearchResultItem row = new SearchResultItem(activity, type);
        row.setData(new Gson().fromJson("{id:'7',country_id:'3',name:'曼谷'}", TagBean.class));
        assertEquals("曼谷", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.layout_main_search_result).performClick();
        // getNextStartedActivity removes what it returns, so each open() reads only the start made
        // by its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchRowsOpenTheirFiveTargets() {
        // Type 0 takes the tag id as the country: country_id 7, area_id 0.
        Intent country = open(0);
        assertEquals(ScenicStategyActiviy.class.getName(), country.getComponent().getClassName());
        assertEquals(7, country.getIntExtra("country_id", 0));
        assertEquals(0, country.getIntExtra("area_id", -1));
        // Type 1 takes it as an area of country 3 and passes the name along.
        Intent area = open(1);
        assertEquals(3, area.getIntExtra("country_id", 0));
        assertEquals(7, area.getIntExtra("area_id", 0));
        assertEquals("曼谷", area.getStringExtra("area_name"));
        // Types 2, 3 and 4 pass only the id 7, as the scenic, audio or video id.
        Intent scenic = open(2);
        assertEquals(ScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals(7, scenic.getIntExtra("scenic_id", 0));
        Intent fm = open(3);
        assertEquals(AudioDetailActivity.class.getName(), fm.getComponent().getClassName());
        assertEquals(AudioDetailActivity.ACTION_START, fm.getAction());
        assertEquals(7, fm.getIntExtra("id", 0));
        Intent video = open(4);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(7, video.getIntExtra("id", 0));
    }
}
