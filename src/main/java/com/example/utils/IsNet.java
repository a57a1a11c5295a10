/*
 * Reports whether the device has a usable data connection through the system ConnectivityManager,
 * checking the mobile network first and then Wi-Fi; the Context given to the constructor supplies
 * that service.
 */
package com.example.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class IsNet {
	private Context ctx;

	public IsNet(Context ctx) {
		super();
		this.ctx = ctx;
	}

	/**
	 * 本类用来判断wifi或者手机网络能不能使用
	 */
	public boolean isConnectivity() {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo gives null when the device lacks that network type, so the state becomes
		// null and the check falls through to the next case.
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = ni != null ? ni.getState() : null;
		if (mobile != null && mobile == NetworkInfo.State.CONNECTED) {
			Log.e("", "移动网络OK");
			return true;
		} else {

			NetworkInfo ni1 = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = ni1 != null ? ni1.getState() : null;
			if (wifi != null && wifi == NetworkInfo.State.CONNECTED) {
				Log.e("", "wifi网络OK");
				return true;
			} else {
				return false;
			}
		}

	}
}
