/*
 * Screen class with no behaviour of its own beyond BaseActivity.
 */
package com.jalvino.thailandtong.view.activity.discover;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class WherePlayActivity extends BaseActivity {
}
