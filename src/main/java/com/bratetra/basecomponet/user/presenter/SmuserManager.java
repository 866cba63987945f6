/*
 * Tells whether a user is signed in, judged from the stored access token alone.
 */
package com.bratetra.basecomponet.user.presenter;

import android.text.TextUtils;

import com.bratetra.basecomponet.common.presenter.EncryptionManager;

public class SmuserManager {

    /**
     * Signed in means a user record with a login token is stored.
     */
    public static boolean isLogin() {
        // Null and "" both count as signed out; any other token counts as signed in.
        return !TextUtils.isEmpty(EncryptionManager.getAccessToken());
    }
}
