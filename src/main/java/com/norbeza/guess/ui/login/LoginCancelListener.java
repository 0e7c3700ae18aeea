/*
 * Negative button of the login progress dialog. It cancels the running login request and closes
 * the dialog, relying on startLogin having set both fields.
 */
package com.norbeza.guess.ui.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    
    final LoginActivity activity; 
    
    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.loginRequest.cancel(true);
        this.activity.loginProgress.dismiss();
    }

}
