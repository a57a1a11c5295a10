/*
 * Tops up the account in two server rounds. The confirm button reads the amount, builds a JSON
 * request and registers the top-up at HttpModle.AddRechargeUrl. On status 1 the server's merBillNo
 * is added to that same request, which is then 3DES-encrypted, signed with MD5 and handed to a
 * plugin started through StartPluginTools. The plugin's answer comes back through onNewIntent,
 * where it is only logged. The balance texts are filled once, from the "result" extra.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.tordeza.commons.security.DES;
import com.tordeza.commons.security.MD5;
import com.tordeza.p2p.StartPluginTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：用户中心传入 result（用户中心返回的数据）、user_id 和 deviceId
 */
public class RechargeActivity extends Activity implements View.OnClickListener {
	private ImageView imgBack;
	private Button queren;
	private EditText money;
	private TextView name, zonge, keyong, dongjie;
	private static final String LOGTAG = "RechargeActivity";
	private String user_id, deviceId;
	private String pTrdAmt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);
		user_id = getIntent().getStringExtra("user_id");
		deviceId = getIntent().getStringExtra("deviceId");
		initView();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.topupctivity_name);
		zonge = (TextView) findViewById(R.id.topupactivity_zonge);
		keyong = (TextView) findViewById(R.id.topupactivity_keyong);
		dongjie = (TextView) findViewById(R.id.topupactivity_dongjie);
		money = (EditText) findViewById(R.id.topupactivity_edtmoney);
		queren = (Button) findViewById(R.id.topupactivity_queren);
		imgBack = (ImageView) findViewById(R.id.topupactivity_back);
		imgBack.setOnClickListener(this);
		queren.setOnClickListener(this);
		try {
			// Reads data.user.username and data.account total, use_money and no_use_money; a
			// missing or malformed result, a missing extra included, lands in the catch and leaves
			// the texts as laid out.
			JSONObject data = new JSONObject(getIntent().getStringExtra("result")).getJSONObject("data");
			JSONObject account = data.getJSONObject("account");
			name.setText("用户名：" + data.getJSONObject("user").optString("username"));
			zonge.setText("账户总额：" + account.optString("total"));
			keyong.setText("可用余额：" + account.optString("use_money"));
			dongjie.setText("冻结金额：" + account.optString("no_use_money"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topupactivity_back:
			finish();
			break;
		case R.id.topupactivity_queren:
			// Kept in a field because both the "money" form value and the trdAmt key built by
			// recharge() read pTrdAmt, so it must be set before AddRecharge runs.
			pTrdAmt = money.getText().toString();
			AddRecharge();
			break;
		default:
			break;
		}
	}

	private void AddRecharge() {
		// Kept final so the callback can add merBillNo to this same object; the "request" form
		// value sent below is its text from before that key exists.
		final JSONObject request = recharge();
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("user_id", user_id));
		pairList.add(new BasicNameValuePair("deviceId", deviceId));
		pairList.add(new BasicNameValuePair("money", pTrdAmt));
		pairList.add(new BasicNameValuePair("request", request.toString()));
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					// getString throws when status is absent, which falls into the catch, so no
					// toast is shown.
					if (obj.getString("status").equals("1")) {
						// The bill number exists only in this reply, so the plugin request can be
						// encrypted and signed only at this point.
						request.put("merBillNo", obj.optString("merBillNo"));
						chongZhi(request);
					} else {
						Toast.makeText(RechargeActivity.this, obj.optString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.AddRechargeUrl, pairList, this).execute();
	}

	private JSONObject recharge() {
		JSONObject request = new JSONObject();
		try {
			// merDate is the device's local date in yyyy-MM-dd form.
			request.put("merDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
			request.put("userType", "1");
			request.put("trdAmt", pTrdAmt);
			request.put("webUrl", HttpModle.PayUrl);
			request.put("s2SUrl", HttpModle.PayUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	private void chongZhi(JSONObject request) {
		Log.i(LOGTAG, request.toString());
		String operationType = "trade.deposit";
		String merchantID = "YOUR_MERCHANT_ID";
		String p3DesParam = DES.encrypt3DES(request.toString(), "YOUR_3DES_KEY", "YOUR_3DES_IV");
		// The signature covers operation type, merchant id and the encrypted text in that order,
		// followed by the fixed cert string; changing any part or the order changes the sign.
		String sign = MD5.sign(operationType + merchantID + p3DesParam + "YOUR_MD5_CERT");
		Bundle bundle = new Bundle();
		bundle.putString("operationType", operationType);
		bundle.putString("merchantID", merchantID);
		bundle.putString("sign", sign);
		// The encrypted text travels under "request", the same key that carried the plain JSON to
		// AddRechargeUrl.
		bundle.putString("request", p3DesParam);
		StartPluginTools.start_p2p_plugin("RECHARGE", this, bundle, 1);
	}

	/**
	 * 插件处理完成后返回本页，记录返回结果
	 */
	@Override
	protected void onNewIntent(android.content.Intent data) {
		Bundle bundle = data.getExtras();
		// A return with no extras is ignored.
		if (bundle == null) {
			return;
		}
		for (String key : bundle.keySet()) {
			Log.i(LOGTAG, key + ": " + bundle.get(key));
		}
		String response = bundle.getString("response");
		// Only a non-blank "response" is decrypted, with the same key and IV used for the request;
		// the result goes to the log and nothing is shown on screen.
		if (response != null && response.trim().length() > 0) {
			Log.e(LOGTAG, "response:" + DES.decrypt3DES(response, "YOUR_3DES_KEY", "YOUR_3DES_IV"));
		}
	}
}
