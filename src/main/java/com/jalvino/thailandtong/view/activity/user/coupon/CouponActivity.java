/*
 * Empty screen class; all its behaviour comes from BaseActivity.
 */
package com.jalvino.thailandtong.view.activity.user.coupon;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class CouponActivity extends BaseActivity {
}
