// Stand-in for the ShareSDK framework (a sharing service that no registry serves): initSDK only
// keeps the application context; sharing itself goes through OnekeyShare's Android share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
