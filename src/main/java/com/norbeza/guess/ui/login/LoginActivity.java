/*
 * Login screen offering QQ and Sina sign-in. onCreate registers for "on_login" events, tries an
 * automatic login from the saved provider and token, and requests the "oauth" config. The config
 * reply hides buttons for providers that are turned off. Manual sign-in starts with authorizeQq or
 * authorizeSina, and LoginHandler's -1 message leads into startLogin. An "on_login" event with a
 * user that the session reports as logged in sends message 1, which closes the screen with
 * RESULT_OK.
 */
package com.norbeza.guess.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.norbeza.event.Event;
import com.norbeza.event.EventBus;
import com.norbeza.event.EventListener;
import com.norbeza.guess.R;
import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.prefs.LoginPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.openApiHelper.OpenApiAuthorHelperActivity;
import com.norbeza.openApiHelper.OpenApiTokenStore;

public class LoginActivity extends OpenApiAuthorHelperActivity implements
        View.OnClickListener, ResponseCallback, EventListener {

    /**
     * Set from tryAutoLogin's result; while true, the config reply is ignored so buttons stay as
     * they are.
     */
    boolean autoLoginStarted;
    ImageButton qqLoginButton;
    ImageButton sinaLoginButton;
    ProgressDialog loginProgress;
    /**
     * Kept so LoginCancelListener can cancel the request that is still running.
     */
    RequestTask loginRequest;

    /**
     * Starts the session login first, then shows the progress dialog; both fields must be set
     * before the cancel button can be used.
     */
    void startLogin(String authType, String uid, String accessToken,
            String expiresIn) {
        this.loginRequest = UserSession.getInstance().login(authType,
                uid, accessToken, expiresIn);
        this.loginProgress = new ProgressDialog(this);
        this.loginProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loginProgress.setTitle("请稍候");
        this.loginProgress.setMessage("登录中...");
        this.loginProgress.setIndeterminate(false);
        // Because the dialog is not cancelable, Back cannot close it; only the negative button or
        // a login event does.
        this.loginProgress.setCancelable(false);
        this.loginProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new LoginCancelListener(this));
        this.loginProgress.show();
    }

    @Override
    protected void initHandler() {
        this.handler = new LoginHandler(this);
    }

    public void showAuthError(int titleResId, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            // If the title's resource lookup throws, the generic title is used.
            builder.setTitle(titleResId);
        } catch (Exception e) {
            builder.setTitle("出错");
        }
        builder.setMessage("认证出错啦，请重试！");
        builder.show();
    }

    @Override
    public void onResponse(SignedGetRequest request,
            ApiResponse response) {
        // During auto-login the config reply neither toasts nor hides buttons.
        if (this.autoLoginStarted) {
            return;
        }
        if (response.hasError()) {
            Toast.makeText(this, response.message, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            // Each provider is checked on its own, so both buttons can end up hidden.
            if (!UserSession.getInstance().isSinaEnabled()) {
                this.sinaLoginButton.setVisibility(View.GONE);
            }
            if (!UserSession.getInstance().isQqEnabled()) {
                this.qqLoginButton.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onEvent(Event event) {
        if (event.name.equals("on_login")) {
            if (this.loginProgress != null && this.loginProgress.isShowing()) {
                this.loginProgress.dismiss();
            }
            // A non-null user counts as success, but the screen closes only if the session
            // reports logged in; otherwise nothing more is shown.
            if (event.user != null) {
                if (UserSession.getInstance().isLoggedIn()) {
                    this.handler.sendEmptyMessage(1);
                }
                return;
            }
            String msg;
            try {
                // Missing or wrongly typed params throw here and fall through to the fallback text
                // below.
                Integer code = (Integer) event.params.get("error_code");
                msg = (String) event.params.get("error_msg");
                showAuthError(R.string.login_failed, msg);
            } catch (Exception e) {
                showAuthError(R.string.login_failed, "未知错误");
            }
        }
    }

    @Override
    protected void onExtraInit() {
    }

    /**
     * Returns true only when startLogin was actually called. A missing provider, a missing token
     * part, or a failed check on the token and expiry all return false.
     */
    protected boolean tryAutoLogin() {
        String uid = null;
        String accessToken = null;
        String expiresIn = null;
        String providerName = null;
        try {
            // An exception anywhere in this block leaves some values null, and the next check
            // rejects them.
            int providerId = LoginPrefs.getAutoLoginType(this);
            providerName = UserSession.providerName(providerId);
            if (providerName == null) {
                return false;
            }
            Object[] oauth = OpenApiTokenStore.loadToken(
                    this, providerId);
            uid = (String) oauth[0];
            accessToken = (String) oauth[1];
            expiresIn = (String) oauth[2];
        } catch (Exception e) {
        }
        // Every value must be present, and the object built from accessToken and expiresIn must
        // return true from a().
        try {
            if (providerName == null || uid == null || accessToken == null
                    || expiresIn == null
                    || !new com.b.a.a.a_2(accessToken, expiresIn).a()) {
                return false;
            }
            // An exception thrown by startLogin is caught below and reported as false.
            startLogin(providerName, uid, accessToken, expiresIn);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_qq_login:
            authorizeQq();
            break;
        case R.id.btn_sina_login:
            authorizeSina();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // The buttons are looked up before requestConfig, whose reply may hide them.
        this.qqLoginButton = (ImageButton) findViewById(R.id.btn_qq_login);
        this.qqLoginButton.setOnClickListener(this);
        this.sinaLoginButton = (ImageButton) findViewById(R.id.btn_sina_login);
        this.sinaLoginButton.setOnClickListener(this);

        // Registered before tryAutoLogin so an auto-login outcome reaches onEvent.
        EventBus.getInstance().addListener("on_login", this);

        // The config request below always runs, whether or not auto-login started.
        this.autoLoginStarted = tryAutoLogin();
        // This activity is the callback for the request, so the reply arrives in onResponse.
        UserSession.getInstance().requestConfig("oauth", this);
        GameConfig.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus outlives this screen, so a closed login screen takes no more login events.
        EventBus.getInstance().removeListener("on_login", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics expects onPause and onResume calls in pairs to time each session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
