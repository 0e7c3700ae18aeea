package signin;

import android.os.Bundle;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the QQ and Sina Weibo sign-in (the providers' own login screens). An authorization
 * answers, as the provider's login does, with the values uid, access_token and expires_in
 * (seconds), or error_code and error_msg. The signed-in account is the setting "signin.account"
 * (Java system property, default "player"), so its uid is stable per provider; each authorization
 * gets a fresh token. The setting "signin.cancel" = true answers that the user cancelled.
 */
public class OpenApiSignIn {
	public static final String EXPIRES_IN = "7776000";
	public static final int ERROR_CANCELLED = -1;
	public static final int ERROR_UNSUPPORTED = -2;

	public static Bundle authorize(String provider) {
		Bundle values = new Bundle();
		if (provider == null) {
			values.putInt("error_code", ERROR_UNSUPPORTED);
			values.putString("error_msg", "unknown provider");
		} else if (Boolean.getBoolean("signin.cancel")) {
			values.putInt("error_code", ERROR_CANCELLED);
			values.putString("error_msg", "user cancelled");
		} else {
			String account = System.getProperty("signin.account", "player");
			String uid = UUID.nameUUIDFromBytes((provider + ":" + account).getBytes(Charset.forName("UTF-8"))).toString();
			values.putString("uid", uid.replace("-", ""));
			values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
			values.putString("expires_in", EXPIRES_IN);
		}
		return values;
	}
}
