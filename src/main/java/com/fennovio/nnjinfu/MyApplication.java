/*
 * Stores the Application instance in a static field when the process starts and initializes
 * ShareSDK with it. getContext returns null until onCreate has run.
 */
package com.fennovio.nnjinfu;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import cn.sharesdk.framework.ShareSDK;

public class MyApplication extends Application {
	public static Typeface typeFace;
	public static Context applicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;

		System.out.println("MyApplication----");

		ShareSDK.initSDK(this);
	}

	public static Context getContext() {
		return applicationContext;
	}
}
