/*
 * Robolectric tests of ScenicItemLinearLayout, the scenic row, bound to ActivateScenicBean values
 * parsed from JSON fragments. bound() puts defaults for name, en_name and is_ai_available first.
 * Gson's reflective parsing keeps the last value of a repeated key, so a test's own fragment
 * overrides those defaults. text() returns null for a hidden TextView, so a null expectation means
 * hidden, not empty. The tests cover how names are cut, the status, cart and price labels, the tag
 * strip, the recent-click history in SharedPreference, and the cart's login check.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.ActivateScenicBean;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScenicItemLinearLayoutTest extends AppTestBase {

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private MineWalletActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
    }

    private ScenicItemLinearLayout bound(String json) {
        ScenicItemLinearLayout row = new ScenicItemLinearLayout(activity, false);
        row.setData(bean("name:'名',en_name:'',is_ai_available:'0'," + json));
        return row;
    }

    private static ActivateScenicBean bean(String json) {
        return new Gson().fromJson("{" + json + "}", ActivateScenicBean.class);
    }

    @Test
    public void namesAreShortenedFrom18Units() {
        String en = "abcdefghijklmnopqrstuv";
        // A 7-character name keeps a 20-letter English name whole, and an 8-character name cuts a
        // 22-letter one to 20 letters plus '...'. A name ending in a full-width bracket is joined
        // without a space and keeps all 22 letters before '...'. An 18-character name with a short
        // English name is shown alone.
        assertEquals("一二三四五六七 abcdefghijklmnopqrst", text(bound("name:'一二三四五六七',en_name:'" + en.substring(0, 20) + "'"), R.id.tv_scenic_name));
        assertEquals("一二三四五六七八 abcdefghijklmnopqrst...", text(bound("name:'一二三四五六七八',en_name:'" + en + "'"), R.id.tv_scenic_name));
        assertEquals("曼谷（大皇宫）abcdefghijklmnopqrstuv...", text(bound("name:'曼谷（大皇宫）',en_name:'" + en + "'"), R.id.tv_scenic_name));
        assertEquals("一二三四五六七八九十一二三四五六七八", text(bound("name:'一二三四五六七八九十一二三四五六七八',en_name:'ab'"), R.id.tv_scenic_name));
    }

    @Test
    public void downloadedBeforePaidBeforeUnpaidAndFreeHidesCartAndStatus() throws Exception {
        // The folder with one zip file makes 9001 show as downloaded at bind time; it is deleted
        // straight after so later tests never see 9001 as downloaded.
        File folder = new File(FileUtil.SCENIC_FOLDER + "9001");
        folder.mkdirs();
        new File(folder, "pkg.zip").createNewFile();
        ScenicItemLinearLayout downloaded = bound("id:9001,has_pay:1,price:'30'");
        FileUtil.delete(folder);
        assertEquals("已下载", text(downloaded, R.id.tv_status));
        assertEquals(View.GONE, visibility(downloaded, R.id.iv_add_cart));

        ScenicItemLinearLayout paid = bound("id:9002,has_pay:1,price:'30'");
        assertEquals("已购买", text(paid, R.id.tv_status));
        assertEquals(View.GONE, visibility(paid, R.id.iv_add_cart));
        assertEquals(View.GONE, visibility(paid, R.id.pay_num_layout));

        ScenicItemLinearLayout unpaid = bound("id:9002,has_pay:0,price:'30'");
        assertEquals(null, text(unpaid, R.id.tv_status));
        assertEquals(View.VISIBLE, visibility(unpaid, R.id.iv_add_cart));
        assertEquals("¥ 30/份", text(unpaid, R.id.tv_play_num));

        // A price of '0' shows the free label and hides both the cart and the paid status, even
        // with has_pay 1.
        ScenicItemLinearLayout free = bound("id:9002,has_pay:1,price:'0'");
        assertEquals(null, text(free, R.id.tv_status));
        assertEquals(View.GONE, visibility(free, R.id.iv_add_cart));
        assertEquals(" 免  费", text(free, R.id.tv_play_num));
    }

    private static List<String> tags(View row) {
        LinearLayout tags = row.findViewById(R.id.ll_tag);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void tagsShowGuideModeCategoriesAndAi() {
        assertEquals(Arrays.asList("手动点读"), tags(bound("map_type:0")));
        assertEquals(Arrays.asList("自动导览"), tags(bound("is_auto_nav:1")));
        String json = "map_type:1,cate:[{name:'寺庙'},{name:'古城'}],is_ai_available:'1'";
        // bound() has already set this data once; binding the same fields again must still give
        // four tags, so setData replaces the strip rather than adding to it.
        ScenicItemLinearLayout row = bound(json);
        row.setData(bean("name:'名',en_name:''," + json));
        assertEquals(Arrays.asList("自动导览", "寺庙", "古城", "AI讲解"), tags(row));
    }

    @Test
    public void recentHistoryKeeps20NewestFirstWithoutRepeatsAndCartNeedsALogin() {
        ScenicItemLinearLayout row = bound("id:1");
        // Ids 1 to 21 are recorded newest first and only 20 are kept, so 1 drops out. Recording 10
        // again moves it to the front without a copy, giving 10, then 21 down to 11, then 9 down
        // to 2.
        for (int id = 1; id <= 21; id++) {
            row.recordHistory(bean("id:" + id));
        }
        row.recordHistory(bean("id:10"));
        List<?> recent = (List<?>) SharedPreference.getObject(activity, "recent_click_scenic");
        assertEquals(20, recent.size());
        List<Integer> ids = new ArrayList<>();
        for (Object item : recent) {
            ids.add(((ActivateScenicBean) item).getId());
        }
        assertEquals(Arrays.asList(10, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 9, 8, 7, 6, 5, 4, 3, 2), ids);

        // No user is stored in this test, so the cart click shows a login toast and opens
        // LoginActivity.
        row.findViewById(R.id.iv_add_cart).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
