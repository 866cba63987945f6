/*
 * Builds ExplainAudioBean playback items from broadcast-point and scenic-detail data and hands
 * them to AudioService through Intents started from an Activity. Single items go through play and
 * playAudio with a "playAction" extra and an optional "continuous" flag, while lists built by
 * getScenicAudioList go out through playScenicAudioList under the fixed "continuous" action. The
 * bean-based builders replace the point's audio list with what they keep, so the caller's
 * BroadCastPointBean is changed in place. getPreAudio and getIntroAudio choose what to resume: the
 * stored scenic item for a parentId and buildingId, or an intro item for the parent area when
 * nothing is stored or the stored spot is now locked.
 */
package com.jalvino.thailandtong.presenter.audio;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.BroadCastPointBean;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.model.bean.response.ScenicSpotsBean;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放实用类
 */
public class AudioPlayManager {
    /** Audio type of an AI recognition result, beside 1 (scenic), 2 (fm) and -1 (intro). */
    public static final int TYPE_AI_FREE_LISTEN = 3;

    /**
     * 播放音频(单个播放)
     */
    public static void playAudio(Activity activity, ExplainAudioBean explainAudioBean, String playAction) {
        // Each startService call delivers a new Intent to the service, so repeated taps queue
        // repeated commands. The bean travels as an Intent extra, which requires ExplainAudioBean
        // to be storable in a Bundle.
        Intent intent = new Intent(activity, AudioService.class);
        intent.putExtra("playAction", playAction);
        intent.putExtra("audioData", explainAudioBean);
        activity.startService(intent);
    }

    /**
     * Same hand-off as the overload above plus a "continuous" boolean. The other overload omits
     * this extra entirely, so the service sees a missing key there rather than false.
     */
    public static void playAudio(Activity activity, ExplainAudioBean explainAudioBean, String playAction, boolean continuous) {
        Intent intent = new Intent(activity, AudioService.class);
        intent.putExtra("playAction", playAction);
        intent.putExtra("continuous", continuous);
        intent.putExtra("audioData", explainAudioBean);
        activity.startService(intent);
    }

    /**
     * 构造连续播放的数据
     */
    public static ArrayList<ExplainAudioBean> getScenicAudioList(ArrayList<BroadCastPointBean> broadCastPointBeens, int parentId, int buildingId, String scenicName, int countryId) {
        // Output keeps input order but skips every point whose chosen audio is null or has an
        // empty URL, so it can be shorter than the input and is empty for an empty input. A null
        // input list throws in the for-each.
        ArrayList<ExplainAudioBean> sceniclist = new ArrayList<>();
        for (BroadCastPointBean broadCastPointBean : broadCastPointBeens) {
            int scenicId = broadCastPointBean.getScenic_id();
            int spot_id = broadCastPointBean.getScenic_spot_id();
            // AudioUtil.getAudioBean selects one audio from the point's list using scenicId; null
            // means nothing playable.
            AudioBean audioBean = AudioUtil.getAudioBean(broadCastPointBean.getAudios(), scenicId);
            if (audioBean != null && !TextUtils.isEmpty(audioBean.getAudio_url())) {
                List<AudioBean> list = new ArrayList<>();
                list.add(audioBean);
                // Overwrites the point's audio list with just the chosen audio, mutating the
                // caller's bean.
                broadCastPointBean.setAudios(list);
                ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(), audioBean.getAudio_url(), broadCastPointBean.getId(), spot_id, scenicId, ExplainAudioBean.SCENIC_TYPE);
                // The JSON is logged before the setters below run, so it lacks parent, building,
                // name and country.
                XLog.i("ycc", "gaowoiteiteamaaaopuu==" + new Gson().toJson(explainAudioBean));
                explainAudioBean.setParentId(parentId);
                explainAudioBean.setBuildingId(buildingId);
                explainAudioBean.setScenicName(scenicName);
                explainAudioBean.setCountryId(countryId);
                sceniclist.add(explainAudioBean);
            }
        }
        return sceniclist;
    }

    /**
     * 构造连续播放的数据
     *
     * @param scenicDetailBean 景区详情数据
     */
    public static ArrayList<ExplainAudioBean> getScenicAudioList(ScenicDetailBean scenicDetailBean, int parentId, int buildingId) {
        ArrayList<ExplainAudioBean> sceniclist = new ArrayList<>();
        // getMarkers() and getSpots() are dereferenced directly, so a detail without markers
        // throws. Spots reporting isLocked() are skipped with all their points.
        List<ScenicSpotsBean> scenicSpotsBeanList = scenicDetailBean.getMarkers().getSpots();
        for (ScenicSpotsBean scenicSpotsBean : scenicSpotsBeanList) {
            if (!scenicSpotsBean.isLocked()) {
                List<BroadCastPointBean> broadCastPointBeens = scenicSpotsBean.getBroadcast_points();
                for (BroadCastPointBean broadCastPointBean : broadCastPointBeens) {
                    int scenicId = broadCastPointBean.getScenic_id();
                    int spot_id = broadCastPointBean.getScenic_spot_id();
                    AudioBean audioBean = AudioUtil.getAudioBean(broadCastPointBean.getAudios(), scenicId);
                    // Unlike the overload above, the point keeps every audio returned by
                    // getAudioBeans rather than only the chosen one; a null result leaves it with
                    // an empty list. The playability test still uses only the single chosen audio.
                    List<AudioBean> audioBeanList = AudioUtil.getAudioBeans(broadCastPointBean.getAudios(), scenicId);
                    if (audioBean != null && !TextUtils.isEmpty(audioBean.getAudio_url())) {
                        List<AudioBean> list = new ArrayList<>();
                        if (audioBeanList != null) {
                            list.addAll(audioBeanList);
                        }
                        broadCastPointBean.setAudios(list);
                        ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(), audioBean.getAudio_url(), broadCastPointBean.getId(), spot_id, scenicId, ExplainAudioBean.SCENIC_TYPE);
                        XLog.i("ycc", "gaowoiteiteamaaaopuu==" + new Gson().toJson(explainAudioBean));
                        explainAudioBean.setParentId(parentId);
                        explainAudioBean.setBuildingId(buildingId);
                        explainAudioBean.setScenicName(scenicDetailBean.getName());
                        // getCountry() is dereferenced for every kept point, so a detail without a
                        // country throws once any point qualifies.
                        explainAudioBean.setCountryId(scenicDetailBean.getCountry().getId());
                        sceniclist.add(explainAudioBean);
                    }
                }
            }
        }
        return sceniclist;
    }

    /**
     * 播放音频(列表播放)
     */
    public static void playScenicAudioList(Activity activity, ArrayList<ExplainAudioBean> sceniclist) {
        // The action is fixed to "continuous" and the whole list goes under "sceniclist"; an empty
        // list is still sent.
        Intent intent = new Intent(activity, AudioService.class);
        intent.putExtra("playAction", "continuous");
        intent.putExtra("sceniclist", sceniclist);
        activity.startService(intent);
    }

    /**
     * 构造单个播放的数据和播放音频
     *
     * @param playAction         播放传输KEY
     * @param broadCastPointBean 介绍点
     */
    public static void play(Activity activity, String playAction, int countryId, int parentId,
                            int buildingId, String scenicName, BroadCastPointBean broadCastPointBean) {
        // A null point and a point without a playable URL both end in the same no_broadcast_data
        // toast and start nothing.
        if (broadCastPointBean == null) {
            ToastUtil.showLongToast(activity, R.string.no_broadcast_data);
        } else {
            int scenicId = broadCastPointBean.getScenic_id();
            int spot_id = broadCastPointBean.getScenic_spot_id();
            AudioBean audioBean = AudioUtil.getAudioBean(broadCastPointBean.getAudios(), scenicId);
            if (audioBean == null || TextUtils.isEmpty(audioBean.getAudio_url())) {
                ToastUtil.showLongToast(activity, R.string.no_broadcast_data);
            } else {
                List<AudioBean> list = new ArrayList<>();
                list.add(audioBean);
                // Narrows the caller's point to the one audio about to play, as the list builder
                // does.
                broadCastPointBean.setAudios(list);
                ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(), audioBean.getAudio_url(), broadCastPointBean.getId(), spot_id, scenicId, ExplainAudioBean.SCENIC_TYPE);
                XLog.i("ycc", "gaowoiteiteamaaaopuu==" + new Gson().toJson(explainAudioBean));
                explainAudioBean.setParentId(parentId);
                explainAudioBean.setBuildingId(buildingId);
                explainAudioBean.setScenicName(scenicName);
                explainAudioBean.setCountryId(countryId);
                playAudio(activity, explainAudioBean, playAction);
            }
        }
    }
    /**
     * Identical to the overload above except that the continuous flag is forwarded to the service.
     */
    public static void play(Activity activity, String playAction, int countryId, int parentId,
                            int buildingId, String scenicName, BroadCastPointBean broadCastPointBean, boolean continuous) {
        if (broadCastPointBean == null) {
            ToastUtil.showLongToast(activity, R.string.no_broadcast_data);
        } else {
            int scenicId = broadCastPointBean.getScenic_id();
            int spot_id = broadCastPointBean.getScenic_spot_id();
            AudioBean audioBean = AudioUtil.getAudioBean(broadCastPointBean.getAudios(), scenicId);
            if (audioBean == null || TextUtils.isEmpty(audioBean.getAudio_url())) {
                ToastUtil.showLongToast(activity, R.string.no_broadcast_data);
            } else {
                List<AudioBean> list = new ArrayList<>();
                list.add(audioBean);
                broadCastPointBean.setAudios(list);
                ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(), audioBean.getAudio_url(), broadCastPointBean.getId(), spot_id, scenicId, ExplainAudioBean.SCENIC_TYPE);
                XLog.i("ycc", "gaowoiteiteamaaaopuu==" + new Gson().toJson(explainAudioBean));
                explainAudioBean.setParentId(parentId);
                explainAudioBean.setBuildingId(buildingId);
                explainAudioBean.setScenicName(scenicName);
                explainAudioBean.setCountryId(countryId);
                playAudio(activity, explainAudioBean, playAction,continuous);
            }
        }
    }
    /**
     * Builds the item straight from caller values with no URL check, so an empty audioUrl reaches
     * the service. The caller picks the type, for example TYPE_AI_FREE_LISTEN. Here buildingId
     * fills the constructor's seventh argument, where the bean-based builders pass scenicId.
     */
    public static void play(Activity activity, String playAction, int countryId, int parentId, int buildingId, int spotId, int broadCastId,
                            String scenicName, String broadcastName, String intro, String audioIcon, String audioUrl, int type) {
        ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadcastName, intro, audioIcon, audioUrl,
                broadCastId, spotId, buildingId, type);
        explainAudioBean.setParentId(parentId);
        explainAudioBean.setBuildingId(buildingId);
        explainAudioBean.setScenicName(scenicName);
        explainAudioBean.setCountryId(countryId);
        playAudio(activity, explainAudioBean, playAction);
    }
    /**
     * Same as the overload above, plus the continuous flag.
     */
    public static void play(Activity activity, String playAction, int countryId, int parentId, int buildingId, int spotId, int broadCastId,
                            String scenicName, String broadcastName, String intro, String audioIcon, String audioUrl, int type, boolean continuous) {
        ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadcastName, intro, audioIcon, audioUrl,
                broadCastId, spotId, buildingId, type);
        explainAudioBean.setParentId(parentId);
        explainAudioBean.setBuildingId(buildingId);
        explainAudioBean.setScenicName(scenicName);
        explainAudioBean.setCountryId(countryId);
        playAudio(activity, explainAudioBean, playAction,continuous);
    }

    /**
     * 获取上一次播放的音频实体
     *
     * @param parentScenicDetailBean 当前景区详情
     * @param scenicDetailBean       当前景点详情
     * @return 播放的音频实体
     */
    public static ExplainAudioBean getPreAudio(int parentId, int buildingId, ScenicDetailBean parentScenicDetailBean, ScenicDetailBean scenicDetailBean) {
        // The stored item is looked up by SCENIC_TYPE together with parentId and buildingId.
        ExplainAudioBean preAudio = SharedPreference.getPreExplainAudioBean(ExplainAudioBean.SCENIC_TYPE, parentId, buildingId);
        // With nothing stored the intro item is returned, which is itself null when the parent has
        // no audio.
        if (preAudio == null) {
            preAudio = getIntroAudio(parentScenicDetailBean);
            return preAudio;
        }
        // A null scenicDetailBean skips the lock check, so the stored item is returned as is.
        if (scenicDetailBean != null) {
            List<ScenicSpotsBean> scenicSpotsBeanList = scenicDetailBean.getMarkers().getSpots();
            // Example: stored spotId 12, spots 10 and 12, spot 12's first point isLock(). Spot 10
            // does not match, spot 12 matches and is locked, so the intro item replaces the stored
            // one. A match that is unlocked keeps the loop going and the stored item is returned.
            for (ScenicSpotsBean scenicSpotsBean : scenicSpotsBeanList) {
                // A spot counts as locked by its first broadcast point; a spot without any is not.
                List<BroadCastPointBean> points = scenicSpotsBean.getBroadcast_points();
                boolean locked = !points.isEmpty() && points.get(0).isLock();
                XLog.i("ycc", "laoaproe==" + preAudio.getSpotId() + "##" +scenicSpotsBean.getId()+ "##" +scenicSpotsBean.getName() + "##" +locked);
                // 上次播放的景点已被锁定时改为播放景区简介
                if (scenicSpotsBean.getId()==preAudio.getSpotId()&&locked){
                    preAudio = getIntroAudio(parentScenicDetailBean);
                    return preAudio;
                }
            }
        }
        return preAudio;
    }

    /**
     * 获取景区简介音频实体
     *
     * @param parentScenicDetailBean 当前景区详情
     */
    public static ExplainAudioBean getIntroAudio(ScenicDetailBean parentScenicDetailBean) {
        // Stays null when the parent is null or has no audio with a URL; callers get null in that
        // case.
        ExplainAudioBean explainAudioBean = null;
        if (parentScenicDetailBean != null) {
            // The audio is chosen with the parent's own id as the scenic id. Only a null URL is
            // rejected here, so an empty URL passes.
            AudioBean audioBean = AudioUtil.getAudioBean(parentScenicDetailBean.getAudios(), parentScenicDetailBean.getId());
            if (audioBean != null && audioBean.getAudio_url() != null) {
                List<AudioBean> audioBeanList = new ArrayList<>();
                audioBeanList.add(audioBean);
                // The temporary point exists only to read back its icon URL and intro below; it is
                // neither stored nor returned.
                BroadCastPointBean broadCastPointBean = new BroadCastPointBean();
                broadCastPointBean.setId(parentScenicDetailBean.getId());
                broadCastPointBean.setScenic_id(parentScenicDetailBean.getId());
                broadCastPointBean.setScenic_spot_id(parentScenicDetailBean.getId());
                broadCastPointBean.setName(parentScenicDetailBean.getName() + "简介");
                broadCastPointBean.setAudios(audioBeanList);
                broadCastPointBean.setIcon_url(parentScenicDetailBean.getIntro_pic_id());

                // The parent's id fills the broadcast, spot and seventh constructor arguments
                // alike, and type -1 marks an intro. The name is the area name with the 简介 suffix.
                // Parent, building, scenic name and country setters are never called on this item.
                explainAudioBean = new ExplainAudioBean(parentScenicDetailBean.getName() + "简介",
                        broadCastPointBean.getIntro(),
                        broadCastPointBean.getIcon_url(),
                        audioBean.getAudio_url(),
                        parentScenicDetailBean.getId(),
                        parentScenicDetailBean.getId(),
                        parentScenicDetailBean.getId(), -1);
            }
        }
        return explainAudioBean;
    }

    public static String getPreAudioImageurl() {
        // Reads the last-played voice, a separate store from the per-parent lookup in getPreAudio.
        ExplainAudioBean preAudio = SharedPreference.getLastPlayedVoice();
        XLog.i("ycc", "gaoppwoogo==0000==" + new Gson().toJson(preAudio));
        // An empty string is returned when nothing is stored or the stored URL equals
        // APIURL.DEFAULT_AUDIO_URL(); a stored item with a null URL would throw here. Otherwise
        // the stored icon URL is returned, and it may be null.
        if (preAudio == null || preAudio.getAudioUrl().equals(APIURL.DEFAULT_AUDIO_URL())) {
            return "";
        }
        return  preAudio.getIconUrl();
    }
}
