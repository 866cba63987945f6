/*
 * Declares SCENIC, value 1, as the type extra for comments on a scenic.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The comments on a scenic. Extras: "parentId" (the scenic) and "type" (what is commented on).
 */
public class ScenicCommentActivity extends BaseActivity {
    public static final int SCENIC = 1;
}
