package com.jalvino.thailandtong.view.activity.user;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * Stand-in for sign-in, an outside service: the signed-in user is the stored user record
 * (SharedPreference.setUserInfo with a login token).
 */
public class LoginActivity extends BaseActivity {
}
