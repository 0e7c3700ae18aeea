/*
 * Handles messages for the login screen. Code 1 finishes with RESULT_OK, -1 starts a login from
 * authorization data in a Bundle, and -2 shows an authorization error; other codes are ignored.
 */
package com.norbeza.guess.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norbeza.guess.R;
import com.norbeza.guess.prefs.UserSession;

public class LoginHandler extends Handler {

    final LoginActivity activity;

    protected LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
        // Code 1 is sent from LoginActivity.onEvent after a successful login.
        case 1:
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            break;
        case -1:
            bundle = (Bundle) msg.obj;
            // The bundle must hold an int "type" plus the token, expiry and uid strings; they are
            // passed to startLogin in its order of uid, token, expiry.
            String oauthProvider = UserSession.providerName(bundle
                    .getInt("type"));
            String accessToken = bundle
                    .getString("access_token");
            String expiresIn = bundle
                    .getString("expires_in");
            String uid = bundle.getString("uid");
            this.activity.startLogin(oauthProvider, uid, accessToken,
                    expiresIn);
            break;
        case -2:
            bundle = (Bundle) msg.obj;
            String msgString = bundle.getString("error_msg");
            this.activity.showAuthError(R.string.auth_failed, msgString);
            break;
        default:
            break;
        }
    }
}
