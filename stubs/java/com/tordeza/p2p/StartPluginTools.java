// Stand-in for the hosted-payment plugin (a billing service that can't be had here). It takes
// nothing and pays nothing: it opens the stand-in plugin screen (PluginActivity), which answers
// unpaid and brings the calling activity back.
package com.tordeza.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartPluginTools {
	public static final String UNPAID_CODE = "000001";
	public static final String UNPAID_MSG = "交易未完成";
	public static final String NO_CARD_MSG = "PSWD000016|用户未绑定银行卡";

	public static void start_p2p_plugin(String type, Activity activity, Bundle bundle, int env) {
		activity.startActivity(new Intent(activity, PluginActivity.class)
				.putExtra("type", type)
				.putExtra("caller", activity.getClass().getName())
				.putExtra("merchantID", bundle.getString("merchantID")));
	}
}
