/*
 * Stores app settings and cached user, location, audio and history data in Android
 * SharedPreferences files. Each group of settings lives in its own preferences file, held in a
 * static field that a matching init method fills lazily from the application context, and every
 * accessor calls that init method before it touches the field. Getters return a fixed default when
 * a key is absent. Setters write with commit(), so each write reaches storage synchronously on the
 * calling thread before the method returns. The appInformation entries are opened on each call,
 * some through a caller-supplied Context, and saveObject/getObject keep Java-serialized objects as
 * Base64 text in a separate common file.
 */
package com.bratetra.basecomponet.common.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.bean.response.CityInfoBean;
import com.bratetra.basecomponet.user.model.AccountInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreference {
    /**
     * Handle on the citySelectShare file, which holds the selected city, the city history, the AI
     * first-use flag, the free-listen counter and the per-scenic AI marks; it stays null until
     * initCitySelectShare runs.
     */
    private static SharedPreferences citySelectShare;

    /**
     * Lazy init without locking; getSharedPreferences returns the same shared instance for the
     * same file name, so repeated or concurrent first calls still end up with an equivalent
     * handle.
     */
    private static void initCitySelectShare() {
        if (citySelectShare == null) {
            citySelectShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("citySelectShare",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Keeps one audio id per area under UserPreferenceVoice_<areaID>; for example, area 12 writes
     * UserPreferenceVoice_12 in the userPreference file and overwrites any earlier choice for that
     * area.
     */
    public static void setUserPreferenceVoice(int areaID, String audioID) {
        initUserPreference();
        userPreference.edit().putString("UserPreferenceVoice_" + areaID, audioID).commit();
    }

    public static String getUserPreferenceVoice(int areaID) {
        initUserPreference();
        // An area with no saved choice yields the fixed default label; because putString with null
        // removes the key, this never returns null.
        return userPreference.getString("UserPreferenceVoice_" + areaID, "默认版");
    }

    public static void setCitySelect(String content) {
        initCitySelectShare();
        citySelectShare.edit().putString("selectCity", content).commit();
    }

    /**
     * Appends the city as Gson JSON to one growing string, with each entry prefixed by "###". The
     * first save on an empty history gives "###{json}", so splitting the result on "###" yields an
     * empty leading element.
     */
    public static void setCitySelectHistory(CityInfoBean.CityBean cityBean) {
        initCitySelectShare();
        String historyCache = citySelectShare.getString("citySelectShare", "");
        Gson gson = new Gson();
        String cityJson = gson.toJson(cityBean);
        // Duplicate test compares whole "###"-separated entries, so a name that is part of a
        // saved name is still added.
        if (!(historyCache + "###").contains("###" + cityJson + "###")) {
            citySelectShare.edit().putString("citySelectShare", historyCache + "###" + cityJson).commit();
        }
    }

    /**
     * Returns the raw "###"-joined history string built by setCitySelectHistory, or an empty
     * string before the first save.
     */
    public static String getCitySelectHistory() {
        initCitySelectShare();
        return citySelectShare.getString("citySelectShare", "");
    }

    /**
     * Only ever writes false, and getAIFirstUse defaults to true, so the flag reads true until
     * this runs once; no method here sets it back.
     */
    public static void setAIFirstUse() {
        initCitySelectShare();
        citySelectShare.edit().putBoolean("AIFirstUse", false).commit();
    }

    public static boolean getAIFirstUse() {
        initCitySelectShare();
        return citySelectShare.getBoolean("AIFirstUse", true);
    }

    /**
     * Read-modify-write on the free-listen count: from the default 3 the first call stores 2, then
     * 1, then 0, and later calls keep storing negative numbers because no lower bound is applied.
     */
    public static void setAIFreeListenTime() {
        initCitySelectShare();
        int number = getAIFreeListenTime();
        number--;
        citySelectShare.edit().putInt("AIFreeListenTime", number).commit();
    }

    public static int getAIFreeListenTime() {
        initCitySelectShare();
        return citySelectShare.getInt("AIFreeListenTime", 3);
    }


    /**
     * The key joins the prefix and id with no separator, so id 7 gives ScenicDetailAIMark7; this
     * method can only set the mark to true.
     */
    public static void setScenicDetailAIMark(int scenic_id) {
        initCitySelectShare();
        citySelectShare.edit().putBoolean("ScenicDetailAIMark" + scenic_id, true).commit();
    }

    public static boolean getScenicDetailAIMark(int scenic_id) {
        initCitySelectShare();
        return citySelectShare.getBoolean("ScenicDetailAIMark" + scenic_id, false);
    }


    /**
     * Returns the string last passed to setCitySelect unchanged, or an empty string if none was
     * saved.
     */
    public static String getCitySelect() {
        initCitySelectShare();
        return citySelectShare.getString("selectCity", "");
    }

    /**
     * Handle on the countryShare_V2 file, which holds the per-country has_strategy_ entries
     * written by setCountryShare.
     */
    private static SharedPreferences countryShare;

    private static void initCountryShare() {
        if (countryShare == null) {
            countryShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("countryShare_V2",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Handle on the userPreference file, which holds the per-area voice choices and the debug
     * flag.
     */
    private static SharedPreferences userPreference;

    private static void initUserPreference() {
        if (userPreference == null) {
            userPreference = BaseComponetContext.getApplication()
                    .getSharedPreferences("userPreference",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Blanks all ten account keys first and then writes the bean's values, so a null bean leaves
     * every key empty and getUserInfo returns all-empty fields. A null field in a non-null bean
     * removes its key instead, so the getter's default applies; for example, a null gender reads
     * back as "1". Each put is its own edit and commit, so a call runs twenty synchronous writes.
     */
    public static void setUserInfo(AccountInfoBean accountInfoBean) {
        initUserGuideShare();
        userGuideShare.edit().putString("uid", "").commit();
        userGuideShare.edit().putString("overageMoney", "").commit();
        userGuideShare.edit().putString("account", "").commit();
        userGuideShare.edit().putString("mark", "").commit();
        userGuideShare.edit().putString("registerTime", "").commit();
        userGuideShare.edit().putString("nickName", "").commit();
        userGuideShare.edit().putString("thirdImg", "").commit();
        userGuideShare.edit().putString("gender", "").commit();
        userGuideShare.edit().putString("telephone", "").commit();
        userGuideShare.edit().putString("login_token", "").commit();
        if (accountInfoBean != null) {
            userGuideShare.edit().putString("uid", accountInfoBean.getUid()).commit();
            userGuideShare.edit().putString("overageMoney", accountInfoBean.overageMoney).commit();
            userGuideShare.edit().putString("account", accountInfoBean.account).commit();
            userGuideShare.edit().putString("mark", accountInfoBean.mark).commit();
            userGuideShare.edit().putString("registerTime", accountInfoBean.registerTime).commit();
            userGuideShare.edit().putString("nickName", accountInfoBean.nickName).commit();
            userGuideShare.edit().putString("thirdImg", accountInfoBean.thirdImg).commit();
            userGuideShare.edit().putString("gender", accountInfoBean.gender).commit();
            userGuideShare.edit().putString("telephone", accountInfoBean.telephone).commit();
            userGuideShare.edit().putString("login_token", accountInfoBean.login_token).commit();
        }
    }

    /**
     * Builds a fresh bean from the userGuide file on every call. Missing keys read as empty
     * strings except gender and telephone, which default to "1". The int stored by saveType is not
     * copied into the bean.
     */
    public static AccountInfoBean getUserInfo() {
        initUserGuideShare();
        AccountInfoBean accountInfoBean = new AccountInfoBean();
        accountInfoBean.setUid(userGuideShare.getString("uid", ""));
        accountInfoBean.overageMoney = userGuideShare.getString("overageMoney", "");
        accountInfoBean.account = userGuideShare.getString("account", "");
        accountInfoBean.mark = userGuideShare.getString("mark", "");
        accountInfoBean.registerTime = userGuideShare.getString("registerTime", "");
        accountInfoBean.nickName = userGuideShare.getString("nickName", "");
        accountInfoBean.thirdImg = userGuideShare.getString("thirdImg", "");
        accountInfoBean.gender = userGuideShare.getString("gender", "1");
        accountInfoBean.telephone = userGuideShare.getString("telephone", "1");
        accountInfoBean.login_token = userGuideShare.getString("login_token", "");
        return accountInfoBean;
    }

    /**
     * Debug flag in the userPreference file; it reads false until this stores a value.
     */
    public static void setUserPreferenceIsdebug(boolean isdebug) {
        initUserPreference();
        userPreference.edit().putBoolean("UserPreferenceIsdebug", isdebug).commit();
    }

    public static boolean getUserPreferenceIsdebug() {
        initUserPreference();
        return userPreference.getBoolean("UserPreferenceIsdebug", false);
    }

    /**
     * Keyed has_strategy_<countryID>; the flag is stored as text exactly as given.
     */
    public static void setCountryShare(String countryID, String isHasStrategy) {
        initCountryShare();
        countryShare.edit().putString("has_strategy_" + countryID, isHasStrategy)
                .commit();
    }

    public static String getCountryShare(String countryId) {
        initCountryShare();
        // "-1" marks a country that was never recorded, which can be told apart from any stored
        // value except a literal "-1".
        return countryShare.getString("has_strategy_" + countryId, "-1");
    }

    /**
     * Handle on the scenicShare file, which holds the cached explain-audio JSON and the per-scenic
     * first-entry markers.
     */
    private static SharedPreferences scenicShare;

    /**
     * APP_INFORMATION names the file that holds the last-played audio and the share, login and
     * guide-hint entries below; these methods open it on each call instead of caching a handle.
     */
    public final static String APP_LAST_PLAYED_AUDIO = "lastPlayedAudio";
    public final static String APP_INFORMATION = "appInformation";

    private static void initScenicShare() {
        if (scenicShare == null) {
            scenicShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("scenicShare",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Saves the bean as JSON under PreExplainAudioBean_ plus an id key:
     * scenic_<parentId>_<buildingId> normally, or fm_<parentId>_<broadcastId> for FM_TYPE. For
     * example, FM parent 3 with broadcast 9 gives PreExplainAudioBean_fm_3_9, and a later save
     * with the same ids overwrites it. A null bean throws at getParentId.
     */
    public static void setPreExplainAudioBean(ExplainAudioBean explainAudioBean) {
        initScenicShare();
        String key = "scenic_" + explainAudioBean.getParentId() + "_" + explainAudioBean.getBuildingId();
        if (explainAudioBean.getType() == ExplainAudioBean.FM_TYPE) {
            key = "fm_" + explainAudioBean.getParentId() + "_" + explainAudioBean.getBroadcastId();
        }
        XLog.i("ycc", "txpaowsoal==11==" + explainAudioBean.getName());
        scenicShare.edit().putString("PreExplainAudioBean_" + key, new Gson().toJson(explainAudioBean)).commit();
        XLog.i("ycc", "txpaowsoal==22==" + explainAudioBean.getName());
    }

    /**
     * Reads the JSON kept by setLastPlayedVoice through the application context. Gson returns null
     * for the empty default and any parse exception is swallowed, so both a missing entry and a
     * malformed one give null.
     */
    public static ExplainAudioBean getLastPlayedVoice() {
        SharedPreferences preferences = BaseComponetContext.getApplication()
                .getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        String audioData = preferences.getString(APP_LAST_PLAYED_AUDIO, "");
        ExplainAudioBean audio = null;
        try {
            audio = new Gson().fromJson(audioData, ExplainAudioBean.class);
        } catch (Exception e) {
        }
        return audio;
    }

    /**
     * Stores the caller's string without checking that it parses; the result is commit()'s success
     * value.
     */
    public static boolean setLastPlayedVoice(String audioData) {
        SharedPreferences preferences = BaseComponetContext.getApplication()
                .getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_LAST_PLAYED_AUDIO, audioData);
        return editor.commit();
    }

    /**
     * Builds the same key shape as setPreExplainAudioBean, so for FM_TYPE the third argument must
     * be the broadcast id to match the saved fm_<scenicId>_<id> entry. Returns null when nothing
     * is stored; unlike getLastPlayedVoice, Gson parse errors are not caught here and reach the
     * caller.
     */
    public static ExplainAudioBean getPreExplainAudioBean(int type, int scenicId, int scenicBuildingId) {
        ExplainAudioBean explainAudioBean = null;
        XLog.i("ycc", "txpaowsoal==33==");
        initScenicShare();
        String key = "scenic_" + scenicId + "_" + scenicBuildingId;
        if (type == ExplainAudioBean.FM_TYPE) {
            key = "fm_" + scenicId + "_" + scenicBuildingId;
        }
        XLog.i("ycc", "txpaowoal==22==" + key);
        String preExplainAudioBean = scenicShare.getString("PreExplainAudioBean_" + key, null);
        XLog.i("ycc", "txpaowsoal==44==");
        if (preExplainAudioBean != null) {
            explainAudioBean = new Gson().fromJson(preExplainAudioBean, ExplainAudioBean.class);
            XLog.i("ycc", "txpaowsoal==55==" + explainAudioBean.getName());
        }
        return explainAudioBean;
    }

    /**
     * Per-scenic first-entry marker stored as text under scenicShare_firstIn_<scenicID>.
     */
    public static void setScenicShareFirstIn(String scenicID, String is_firstIn) {
        initScenicShare();
        scenicShare.edit().putString("scenicShare_firstIn_" + scenicID, is_firstIn)
                .commit();
    }

    public static String getScenicShareFirstIn(String scenicID) {
        initScenicShare();
        // "-1" is returned for a scenic that has no stored marker.
        return scenicShare.getString("scenicShare_firstIn_" + scenicID, "-1");
    }

    /**
     * Handle on the orderShare file, whose single orderId entry is overwritten by setOrderId.
     */
    private static SharedPreferences orderShare;

    private static void initOrderShare() {
        if (orderShare == null) {
            orderShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("orderShare",
                            Context.MODE_PRIVATE);
        }
    }

    public static void setOrderId(String content) {
        initOrderShare();
        orderShare.edit().putString("orderId", content).commit();
    }

    /**
     * Handle on the searchHistoryShare file, where the comma-joined keyword list lives under
     * search_history2.
     */
    private static SharedPreferences searchHistoryShare;

    private static void initSearchHistoryShare() {
        if (searchHistoryShare == null) {
            searchHistoryShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("searchHistoryShare",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Handle on the userGuide file, which holds the account fields, the type, the play-list type
     * and the last location values.
     */
    private static SharedPreferences userGuideShare;

    private static void initUserGuideShare() {
        if (userGuideShare == null) {
            userGuideShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("userGuide",
                            Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences haveCountryShare;

    private static void initHaveCountryShare() {
        if (haveCountryShare == null) {
            haveCountryShare = BaseComponetContext.getApplication()
                    .getSharedPreferences("haveCountryShare",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Opens the same userGuide file as userGuideShare, so map search history and account data
     * share one file and one instance.
     */
    private static SharedPreferences mapSearchHistory;

    private static void initMapSearchHistory() {
        if (mapSearchHistory == null) {
            mapSearchHistory = BaseComponetContext.getApplication()
                    .getSharedPreferences("userGuide",
                            Context.MODE_PRIVATE);
        }
    }

    /**
     * Overwrites the single have_country entry with the given text.
     */
    public static void saveHaveCountry(String content) {
        initHaveCountryShare();
        haveCountryShare.edit().putString("have_country", content).commit();

    }

    /**
     * Prepends the keyword to a comma-joined list, newest first, unless it is already there; both
     * sides are wrapped in commas so only whole entries match. Example: with history "a,bc",
     * saving "b" looks for ",b," in ",a,bc,", finds none and stores "b,a,bc". The first save on an
     * empty history stores "b," with a trailing comma. Because the stored list then ends in a
     * comma, an empty keyword always finds ",," and is skipped.
     */
    public static void saveSearchHistory(String content) {
        initSearchHistoryShare();
        String historyCache = "," + getSearchHistory() + ",";
        String entry = "," + content + ",";
        if (!historyCache.contains(entry)) {
            searchHistoryShare.edit().putString("search_history2", content + "," + getSearchHistory()).commit();
        }
    }

    public static String getSearchHistory() {
        initSearchHistoryShare();
        return searchHistoryShare.getString("search_history2", "");
    }

    /**
     * Replaces the whole map history string; any joining or trimming of entries is left to the
     * caller.
     */
    public static void saveMapSearchHistory(String content) {
        initMapSearchHistory();
        mapSearchHistory.edit().putString("map_search_history", content).commit();
    }

    public static String getMapSearchHistory() {
        initMapSearchHistory();
        return mapSearchHistory.getString("map_search_history", "");
    }

    /**
     * Updates one account field in place and leaves the rest untouched, so the next getUserInfo
     * call reflects it.
     */
    public static void saveThirdImage(String content) {
        initUserGuideShare();
        userGuideShare.edit().putString("thirdImg", content).commit();

    }

    /**
     * Overwrites only the telephone key that getUserInfo reads back.
     */
    public static void setUserInfoTelephone(String content) {
        initUserGuideShare();
        userGuideShare.edit().putString("telephone", content).commit();

    }

    /**
     * Overwrites only the nickName key that getUserInfo reads back.
     */
    public static void saveNick(String content) {
        initUserGuideShare();
        userGuideShare.edit().putString("nickName", content).commit();

    }

    /**
     * Overwrites only the gender key; getUserInfo defaults it to "1" when it is absent.
     */
    public static void saveGender(String content) {
        initUserGuideShare();
        userGuideShare.edit().putString("gender", content).commit();

    }

    /**
     * Int entry kept apart from the bean fields; getType returns 0 until it is saved.
     */
    public static void saveType(int content) {
        initUserGuideShare();
        userGuideShare.edit().putInt("type", content).commit();

    }

    public static int getType() {
        initUserGuideShare();
        return userGuideShare.getInt("type", 0);

    }

    /**
     * Play-list type stored as text; getPlayListType returns an empty string until it is set.
     */
    public static void setPlayListType(String type) {
        initUserGuideShare();
        userGuideShare.edit().putString("playListType", type).commit();

    }


    public static String getPlayListType() {
        initUserGuideShare();
        return userGuideShare.getString("playListType", "");
    }

    /**
     * Stored as text via Double.toString and parsed back by getLocationLat; a null argument throws
     * NullPointerException at toString.
     */
    public static void setLocationLat(Double Lat) {
        initUserGuideShare();
        userGuideShare.edit().putString("LocationLat", Lat.toString()).commit();
    }

    public static double getLocationLat() {
        initUserGuideShare();
        // Returns 0.0 when nothing is saved; a stored value that is not a number makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(userGuideShare.getString("LocationLat", "0"));
    }

    /**
     * Longitude uses the same string round-trip as latitude, under LocationLng.
     */
    public static void setLocationLng(Double Lng) {
        initUserGuideShare();
        userGuideShare.edit().putString("LocationLng", Lng.toString()).commit();
    }

    public static double getLocationLng() {
        initUserGuideShare();
        // Defaults to 0.0 on a missing key, matching getLocationLat.
        return Double.parseDouble(userGuideShare.getString("LocationLng", "0"));
    }

    public static void setLocationCityName(String LocationCityName) {
        initUserGuideShare();
        userGuideShare.edit().putString("LocationCityName", LocationCityName).commit();
    }

    public static String getLocationCityName() {
        initUserGuideShare();
        return userGuideShare.getString("LocationCityName", "");
    }

    public static void setLocationCountryName(String LocationCountryName) {
        initUserGuideShare();
        userGuideShare.edit().putString("LocationCountryName", LocationCountryName).commit();
    }

    public static String getLocationCountryName() {
        initUserGuideShare();
        return userGuideShare.getString("LocationCountryName", "");
    }

    /**
     * The city id is stored as text exactly as passed.
     */
    public static void setLocationCityId(String LocationCityId) {
        initUserGuideShare();
        userGuideShare.edit().putString("LocationCityId", LocationCityId).commit();
    }

    public static double getLocationCityId() {
        initUserGuideShare();
        // Parses the stored id as a double, so "1024" reads back as 1024.0; an empty or
        // non-numeric id saved by setLocationCityId makes parseDouble throw NumberFormatException.
        return Double.parseDouble(userGuideShare.getString("LocationCityId", "0"));
    }

    /**
     * Keys in the appInformation file that hold caller-formatted date strings for the share and
     * login prompts.
     */
    public final static String APP_SHARE_PLANT = "shareplant";
    public final static String APP_SHOW_LOGIN_PLANT = "showLogin";

    /**
     * Uses the caller's Context; any Context of the app resolves the same name to the same
     * appInformation file.
     */
    public static String getDateSharePlant(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getString(APP_SHARE_PLANT, "");
    }

    /**
     * Returns commit()'s result, so false means the date was not written.
     */
    public static boolean saveDateSharePlant(Context context, String date) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_SHARE_PLANT, date);
        return editor.commit();
    }

    /**
     * Returns an empty string until saveDateShowLoginPlant has stored a date.
     */
    public static String getDateShowLoginPlant(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getString(APP_SHOW_LOGIN_PLANT, "");
    }

    public static boolean saveDateShowLoginPlant(Context context, String date) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_SHOW_LOGIN_PLANT, date);
        return editor.commit();
    }

    /**
     * Guide-hint flags in the appInformation file read false until the matching save method stores
     * true.
     */
    public final static String APP_FM_RECOMMEND_GUIDE = "fm_remm_guide";

    public static boolean isFmRecomHintShowed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getBoolean(APP_FM_RECOMMEND_GUIDE, false);
    }

    /**
     * Can store false as well, which makes the hint count as not shown again.
     */
    public static boolean saveFmRemHint(Context context, boolean showed) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(APP_FM_RECOMMEND_GUIDE, showed);
        return editor.commit();
    }

    public final static String APP_FM_CATE_GUIDE = "fm_cate_guide";

    public static boolean isFmCateHintShowed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getBoolean(APP_FM_CATE_GUIDE, false);
    }

    public static boolean saveFmCateHint(Context context, boolean showed) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(APP_FM_CATE_GUIDE, showed);
        return editor.commit();
    }

    public static final String APP_LISTEN_DOWNLOAD_GUIDE = "listen_download_guide";


    public static boolean isListenDownHintShowed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getBoolean(APP_LISTEN_DOWNLOAD_GUIDE, false);
    }


    public static boolean saveListenDownHint(Context context, boolean showed) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(APP_LISTEN_DOWNLOAD_GUIDE, showed);
        return editor.commit();
    }

    public static final String APP_SPOT_LIST_GUIDE = "spot_list_guide";


    public static boolean isSpotListHintShowed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        return preferences.getBoolean(APP_SPOT_LIST_GUIDE, false);
    }


    public static boolean saveSpotListHint(Context context, boolean showed) {
        SharedPreferences preferences = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(APP_SPOT_LIST_GUIDE, showed);
        return editor.commit();
    }

    public final static String COMMON_PREFERENCES = "common_preferences";

    /**
     * Opens common_preferences on every call; saveObject and getObject store their Base64 entries
     * here.
     */
    public static SharedPreferences getCommonPreferences(Context mContext) {
        return mContext.getSharedPreferences(COMMON_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    /**
     * Writes the object with Java serialization, Base64-encodes the bytes and stores the text
     * under the key. Every object in the graph must implement Serializable; otherwise writeObject
     * throws an IOException that is only printed, and whatever bytes were written so far are still
     * encoded and saved.
     */
    public static void saveObject(Context context, Object object, String key) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks in the text, which Base64.decode accepts in
        // getObject.
        String userinfoBase64 = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        try {
            SharedPreferences.Editor editor = getCommonPreferences(context).edit();
            editor.putString(key, userinfoBase64);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Reverses saveObject and returns an Object that the caller must cast. A missing key gives an
     * empty string, then zero bytes, then an EOFException from the ObjectInputStream constructor;
     * that exception is caught, so the result is null. Bad Base64, a class mismatch or any other
     * read error also yields null.
     */
    public static Object getObject(Context context, String key) {
        Object object = null;
        try {
            String userinfoBase64 = getCommonPreferences(context).getString(
                    key, "");
            byte[] base64Bytes = Base64.decode(userinfoBase64.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {

        }
        return object;
    }
}
