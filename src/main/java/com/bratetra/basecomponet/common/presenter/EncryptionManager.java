/*
 * Reads the login token afresh from the stored user info on every call; nothing is cached here.
 */
package com.bratetra.basecomponet.common.presenter;

import com.bratetra.basecomponet.common.utils.data.SharedPreference;

public class EncryptionManager {

    /**
     * The stored user's login token, "" when logged out.
     */
    public static String getAccessToken() {
        return SharedPreference.getUserInfo().login_token;
    }
}
