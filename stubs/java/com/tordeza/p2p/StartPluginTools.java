// Stand-in for the hosted-payment plugin (a billing service that can't be had here). It takes
// nothing and pays nothing: it answers unpaid at once by bringing the calling activity back to
// the top (onNewIntent) with resultCode, resultMsg, merchantID and sign and no response. A
// withdrawal answers that no bank card is bound, since none can be bound here.
package com.tordeza.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordeza.commons.security.MD5;

public class StartPluginTools {
	public static final String UNPAID_CODE = "000001";
	public static final String UNPAID_MSG = "交易未完成";
	public static final String NO_CARD_MSG = "PSWD000016|用户未绑定银行卡";

	public static void start_p2p_plugin(String type, Activity activity, Bundle bundle, int env) {
		String merchantID = bundle.getString("merchantID");
		String resultMsg = "WITHDRAWAL".equals(type) ? NO_CARD_MSG : UNPAID_MSG;
		Intent back = new Intent(activity, activity.getClass());
		back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		back.putExtra("resultCode", UNPAID_CODE);
		back.putExtra("resultMsg", resultMsg);
		back.putExtra("merchantID", merchantID);
		back.putExtra("sign", MD5.sign(UNPAID_CODE + resultMsg + merchantID));
		activity.startActivity(back);
	}
}
