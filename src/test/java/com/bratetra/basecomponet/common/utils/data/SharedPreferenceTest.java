/*
 * Robolectric tests of SharedPreference that write values and read them back to pin its defaults
 * and merge rules. They cover plain settings and their fallbacks, the stored user record and how
 * null blanks it, the comma-joined search history, the city history joined with ###, the AI
 * first-use and free-listen counters, and the saved audio resume point.
 */
package com.bratetra.basecomponet.common.utils.data;

import android.content.Context;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.bean.response.CityInfoBean;
import com.bratetra.basecomponet.user.model.AccountInfoBean;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedPreferenceTest extends AppTestBase {

    /**
     * The application context passed to the methods that take one; the other methods are called
     * without a context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsRoundTripThroughTheirFiles() {
        SharedPreference.setUserPreferenceVoice(7, "粤语版");
        SharedPreference.setCountryShare("3", "1");
        SharedPreference.setScenicShareFirstIn("12", "0");
        SharedPreference.setLocationLat(13.75);
        SharedPreference.setLocationCityId("42");
        SharedPreference.saveListenDownHint(context, true);
        SharedPreference.saveObject(context, new ArrayList<>(Arrays.asList("a", "b")), "key");

        assertEquals("粤语版", SharedPreference.getUserPreferenceVoice(7));
        // The voice setting is stored per id, and an id that was never set reads back as 默认版.
        assertEquals("默认版", SharedPreference.getUserPreferenceVoice(8));
        assertEquals("1", SharedPreference.getCountryShare("3"));
        // An unknown country id reads back as "-1".
        assertEquals("-1", SharedPreference.getCountryShare("4"));
        assertEquals("0", SharedPreference.getScenicShareFirstIn("12"));
        assertEquals(13.75, SharedPreference.getLocationLat(), 0);
        // Only the latitude was set, so the longitude reads back as 0.
        assertEquals(0, SharedPreference.getLocationLng(), 0);
        // The city id is saved as the string "42" and read back as the number 42.
        assertEquals(42, SharedPreference.getLocationCityId(), 0);
        assertTrue(SharedPreference.isListenDownHintShowed(context));
        assertFalse(SharedPreference.isSpotListHintShowed(context));
        // A list saved with saveObject reads back equal to the original, and a key that was never
        // saved gives null.
        assertEquals(Arrays.asList("a", "b"), SharedPreference.getObject(context, "key"));
        assertNull(SharedPreference.getObject(context, "missing"));
    }

    @Test
    public void userRecordIsBlankedByNull() {
        // Before any user is saved the record is still returned, with an empty token and "1" for
        // both gender and telephone.
        AccountInfoBean unset = SharedPreference.getUserInfo();
        assertEquals("", unset.login_token);
        assertEquals("1", unset.gender);
        assertEquals("1", unset.telephone);

        AccountInfoBean user = new AccountInfoBean();
        user.setUid("9");
        user.nickName = "阿明";
        user.gender = "2";
        user.login_token = "token-9";
        SharedPreference.setUserInfo(user);
        assertEquals("9", SharedPreference.getUserInfo().getUid());
        assertEquals("阿明", SharedPreference.getUserInfo().nickName);
        assertEquals("token-9", SharedPreference.getUserInfo().login_token);

        // Null is stored as a blank record. Uid, token and gender all read back as empty strings,
        // unlike the unset defaults above.
        SharedPreference.setUserInfo(null);
        AccountInfoBean blank = SharedPreference.getUserInfo();
        assertEquals("", blank.getUid());
        assertEquals("", blank.login_token);
        assertEquals("", blank.gender);
    }

    @Test
    public void searchHistoryIsNewestFirstWithWholeEntryDedupe() {
        // A new entry goes first and ends with a comma, and a repeat is ignored and keeps its old
        // place. 曼 sits inside 曼谷 but is still added, because only whole entries count. Trace: 曼谷,
        // then 清迈,曼谷, then no change from the second 曼谷, then 曼,清迈,曼谷,.
        SharedPreference.saveSearchHistory("曼谷");
        SharedPreference.saveSearchHistory("清迈");
        SharedPreference.saveSearchHistory("曼谷");
        SharedPreference.saveSearchHistory("曼");
        assertEquals("曼,清迈,曼谷,", SharedPreference.getSearchHistory());
    }

    @Test
    public void cityHistoryJoinsJsonWithSeparatorAndSkipsKnownNames() {
        Gson gson = new Gson();
        SharedPreference.setCitySelectHistory(gson.fromJson("{\"name\":\"普吉\"}", CityInfoBean.CityBean.class));
        SharedPreference.setCitySelectHistory(gson.fromJson("{\"name\":\"芭提雅\"}", CityInfoBean.CityBean.class));
        SharedPreference.setCitySelectHistory(gson.fromJson("{\"name\":\"普吉\"}", CityInfoBean.CityBean.class));
        // Each new city is appended as ### followed by its JSON, so the string starts with the
        // separator. A name already in the history is skipped, so the second 普吉 changes nothing.
        assertEquals("###{\"name\":\"普吉\"}###{\"name\":\"芭提雅\"}", SharedPreference.getCitySelectHistory());
    }

    @Test
    public void aiFreeListenCountsDownFromThree() {
        // getAIFirstUse stays true until setAIFirstUse is called once.
        assertTrue(SharedPreference.getAIFirstUse());
        SharedPreference.setAIFirstUse();
        assertFalse(SharedPreference.getAIFirstUse());

        // The free-listen count starts at 3 and each setAIFreeListenTime call takes one away: 3,
        // then 2, then 1.
        assertEquals(3, SharedPreference.getAIFreeListenTime());
        SharedPreference.setAIFreeListenTime();
        SharedPreference.setAIFreeListenTime();
        assertEquals(1, SharedPreference.getAIFreeListenTime());

        // The AI mark is kept per scenic id, so 13 stays unmarked.
        SharedPreference.setScenicDetailAIMark(12);
        assertTrue(SharedPreference.getScenicDetailAIMark(12));
        assertFalse(SharedPreference.getScenicDetailAIMark(13));
    }

    @Test
    public void resumePointIsKeyedByBuildingForScenicAndByBroadcastForFm() {
        // A scenic bean's resume point is keyed by type, parent id and building id, here 5 and 6,
        // not by the 31 given to the constructor.
        ExplainAudioBean scenic = new ExplainAudioBean("大殿", "", "", "a.mp3", 31, 4, 5, ExplainAudioBean.SCENIC_TYPE);
        scenic.setParentId(5);
        scenic.setBuildingId(6);
        ExplainAudioBean fm = new ExplainAudioBean("第一集", "", "", "b.mp3", 77, 0, 0, ExplainAudioBean.FM_TYPE);
        fm.setParentId(5);
        fm.setBuildingId(6);
        SharedPreference.setPreExplainAudioBean(scenic);
        SharedPreference.setPreExplainAudioBean(fm);

        assertEquals("大殿", SharedPreference.getPreExplainAudioBean(ExplainAudioBean.SCENIC_TYPE, 5, 6).getName());
        // An FM bean's third key is the 77 given to its constructor, so a lookup with building id
        // 6 finds nothing.
        assertEquals("第一集", SharedPreference.getPreExplainAudioBean(ExplainAudioBean.FM_TYPE, 5, 77).getName());
        assertNull(SharedPreference.getPreExplainAudioBean(ExplainAudioBean.FM_TYPE, 5, 6));

        // No last voice is stored yet, and once a bean's JSON is saved it is parsed back into a
        // bean.
        assertNull(SharedPreference.getLastPlayedVoice());
        SharedPreference.setLastPlayedVoice(new Gson().toJson(fm));
        assertEquals("b.mp3", SharedPreference.getLastPlayedVoice().getAudioUrl());
    }
}
