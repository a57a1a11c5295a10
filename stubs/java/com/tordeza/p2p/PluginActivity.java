// Stand-in screen of the hosted-payment plugin (a billing service that can't be had here). It
// shows nothing and pays nothing: it answers unpaid by bringing the calling activity back to the
// top (onNewIntent) with resultCode, resultMsg, merchantID and sign and no response, then
// finishes. A withdrawal answers that no bank card is bound, since none can be bound here.
package com.tordeza.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordeza.commons.security.MD5;

public class PluginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent call = getIntent();
		String merchantID = call.getStringExtra("merchantID");
		String resultMsg = "WITHDRAWAL".equals(call.getStringExtra("type"))
				? StartPluginTools.NO_CARD_MSG : StartPluginTools.UNPAID_MSG;
		Intent back = new Intent().setClassName(this, call.getStringExtra("caller"));
		back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		back.putExtra("resultCode", StartPluginTools.UNPAID_CODE);
		back.putExtra("resultMsg", resultMsg);
		back.putExtra("merchantID", merchantID);
		back.putExtra("sign", MD5.sign(StartPluginTools.UNPAID_CODE + resultMsg + merchantID));
		startActivity(back);
		finish();
	}
}
