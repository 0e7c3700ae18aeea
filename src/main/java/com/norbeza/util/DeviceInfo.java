/*
 * Static readers of device identity: the ANDROID_ID setting, the Wi-Fi MAC address and the build
 * details.
 */
package com.norbeza.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

	public static String getUuid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMac(Context context) {
		// The application context is used to get the Wi-Fi service.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Null when Wi-Fi reports no connection info.
		return info != null ? info.getMacAddress() : null;
	}

	/**
	 * Maker, model and system version of the device.
	 */
	public static String getData(Context context) {
		// Comma-joined, for example "maker,model,release"; a field that itself contains a comma
		// makes the result ambiguous.
		return String.format("%s,%s,%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
	}
}
