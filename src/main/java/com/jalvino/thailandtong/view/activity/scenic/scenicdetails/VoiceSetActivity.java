package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The choice of a scenic's guide voice, started for a result. Extras: "parentId" (the scenic)
 * and "audio_beans" (its voices).
 */
public class VoiceSetActivity extends BaseActivity {
}
