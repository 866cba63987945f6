/*
 * Screen class that adds nothing to BaseActivity and has no launcher.
 */
package com.jalvino.thailandtong.view.activity.user;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class CommentActivity extends BaseActivity {
}
