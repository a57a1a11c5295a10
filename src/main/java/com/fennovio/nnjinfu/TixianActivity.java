/*
 * Screen where the logged-in user enters an amount to withdraw. When it resumes, it starts three
 * independent requests: one fills the name and balance labels, one fills the account number, and
 * one fills the name, id and username fields. Tapping confirm registers the cash request with the
 * server first. Only after the server approves is the request JSON, amended with the server's bill
 * number and fee, encrypted, signed and handed to the plugin started by StartPluginTools. The
 * result comes back as extras on a new intent in onNewIntent, which logs it, may redirect to
 * WebActivity, and decrypts and logs the trade data.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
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
import com.example.utils.ChangeFont;
import com.example.utils.LoginDialog;
import com.example.utils.ShareUtils;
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

public class TixianActivity extends Activity implements NetCallBack,
		View.OnClickListener {
	private ImageView imgBack;
	private Button queren;
	private EditText money;
	private TextView name, zonge, keyong, dongjie, tixian_title;
	private static final String LOGTAG = "TixianActivity";
	/**
	 * username comes from the user-info reply and is passed to WebActivity when the result reports
	 * no bound bank card.
	 */
	private String user_id, username;
	private String deviceId;
	private String pAcctType = "1";
	private String pRealName;
	/**
	 * Account number filled by ipsUser and copied into the request built by withdrawal.
	 */
	private String pIpsAcctNo;
	private String pIdentNo;
	private String pMerCode;
	private String pMerBillNo;
	private String pDwDate;
	private String pTrdAmt;
	private String pOutType = "1";
	private String pMerFee = "0.00";
	private String pIpsFeeType = "1";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tixian);
	}

	/**
	 * Re-reads the login from shared preferences each time the screen returns; a stored "-1" shows
	 * the login dialog instead of loading anything.
	 */
	protected void onResume() {
		super.onResume();
		ShareUtils share=new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		if (user_id.equals("-1")) {
			LoginDialog dialog = new LoginDialog(this);
			dialog.diaLog();
		} else {
			initView();
		}
	}

	private void initView() {
		this.name = (TextView) this.findViewById(R.id.tixianactivity_name);
		this.zonge = (TextView) this.findViewById(R.id.tixianactivity_zonge);
		this.keyong = (TextView) this.findViewById(R.id.tixianactivity_keyong);
		this.dongjie = (TextView) this
				.findViewById(R.id.tixianactivity_dongjie);
		this.money = (EditText) this.findViewById(R.id.tixianactivity_edtmoney);
		this.queren = (Button) this.findViewById(R.id.tixianactivity_queren);
		this.imgBack = (ImageView) this.findViewById(R.id.tixianactivity_back);
		this.tixian_title = (TextView) this.findViewById(R.id.tixian_title);
		ChangeFont.changeFontsTV(tixian_title, TixianActivity.this);
		imgBack.setOnClickListener(this);
		queren.setOnClickListener(this);
		// The three requests start together, and their replies can arrive in any order. Each one
		// writes different fields. A confirm tap before ipsUser answers builds the request while
		// pIpsAcctNo is still null, and org.json's put then leaves ipsAcctNo out.
		httpTask();
		ipsUser();
		userInfo();
	}

	private void httpTask() {
		BasicNameValuePair pair1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair pair2 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		pairList.add(pair2);
		// The reply to this request is handled by the activity's own httpCallback, which fills the
		// balance labels.
		HttpTask task = new HttpTask(this, HttpModle.TxyhxxUrl, pairList, this);
		task.execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tixianactivity_back:
			finish();
			break;
		// The order number comes from the current time in milliseconds, and the amount is the text
		// of the input field as typed.
		case R.id.tixianactivity_queren:
			// 1.商户订单号
		      pMerBillNo = System.currentTimeMillis()+"";
			// 2.金额
			pTrdAmt = money.getText().toString();
			// 3.添加提现日志并获取提现手续费
			AddCashlog();
			break;
		default:
			break;
		}
	}

	/**
	 * Registers the withdrawal with the server, sending the amount and the request JSON from
	 * withdrawal. Only a reply with status "1" goes on to tiXian, and first the server's merBillNo
	 * and cashfee are written into that same request object as merBillNo and merFee. Any other
	 * status shows the reply's msg. The request is final so the callback can amend it.
	 */
	private void AddCashlog() {
		final JSONObject request = withdrawal();
		BasicNameValuePair pair1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair pair2 = new BasicNameValuePair("deviceId", deviceId);
		BasicNameValuePair pair3 = new BasicNameValuePair("money", pTrdAmt);
		BasicNameValuePair pair4 = new BasicNameValuePair("request", request.toString());
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		pairList.add(pair2);
		pairList.add(pair3);
		pairList.add(pair4);
		new HttpTask(new NetCallBack() {
			
			@Override
			public void httpCallback(String json) {
				try {
					JSONObject obj=new JSONObject(json);
					if(obj.getString("status").equals("1")){
						request.put("merBillNo",obj.optString("merBillNo"));
						request.put("merFee", obj.optString("cashfee"));
						tiXian(request);
					}else{
						Toast.makeText(TixianActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, HttpModle.AddCashlogUrl, pairList, this).execute();
	}

	/**
	 * Reads data.user from the reply; if a level or key is missing, a JSONException stops the
	 * reads, and the fields not yet reached keep their earlier values.
	 */
	private void userInfo() {
		BasicNameValuePair pair1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair pair2 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		pairList.add(pair2);
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String json) {
				try {
					JSONObject jo1 = new JSONObject(json);
					JSONObject jo2 = jo1.getJSONObject("data");
					JSONObject jo3 = jo2.getJSONObject("user");
					pRealName = jo3.getString("realname");
					pIdentNo = jo3.getString("card_id");
					username = jo3.getString("username");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, HttpModle.yonghuzxUrl, pairList, this).execute();
	}

	/**
	 * The whole "data" field of the reply becomes the account number used by withdrawal.
	 */
	private void ipsUser() {
		BasicNameValuePair pair1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair pair2 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		pairList.add(pair2);
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String json) {

				try {
					JSONObject jo = new JSONObject(json);
					pIpsAcctNo = jo.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, HttpModle.IpsuserUrl, pairList, this).execute();
	}

	/**
	 * Fills the name and three balance labels. When the server sends a JSON null, optString gives
	 * the text "null", so that value is shown as 0.00. A missing key gives an empty string and is
	 * shown after the label unchanged.
	 */
	@Override
	public void httpCallback(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			System.out.println("TiXianAC------" + obj.toString());
			String realname = obj.optString("realname");
			String total = obj.optString("total");
			String use_money = obj.optString("use_money");
			String no_use_money = obj.optString("no_use_money");
			name.setText("真实姓名：" + realname);
			zonge.setText("null".equals(total) ? "账户总额：0.00" : "账户总额："
					+ total);
			keyong.setText("null".equals(use_money) ? "可用余额：0.00"
					: "可用余额：" + use_money);
			dongjie.setText("null".equals(no_use_money) ? "冻结金额：0.00"
					: "冻结金额：" + no_use_money);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the plain request: today's date in yyyy-MM-dd form, three type flags fixed at "1",
	 * the amount, the account number and the two URLs from HttpModle. The date is also kept in
	 * pDwDate.
	 */
	private JSONObject withdrawal() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		pDwDate = formatter.format(curDate);

		JSONObject request = new JSONObject();
		try {
			request.put("merDate", pDwDate);
			request.put("userType", "1");
			request.put("merFeeType", "1");
			request.put("trdAmt", pTrdAmt);
			request.put("ipsFeeType", "1");
			request.put("ipsAcctNo", pIpsAcctNo);
			request.put("webUrl", HttpModle.TixianWebUrl);
			request.put("s2SUrl", HttpModle.Tixians2sUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Encrypts the request JSON with 3DES, then signs it with MD5. The bundle carries the
	 * ciphertext and that signature rather than the plain JSON, and the plugin is started with tag
	 * WITHDRAWAL and code 1.
	 */
	private void tiXian(JSONObject request) {
		Log.i(LOGTAG, request.toString());
		String operationType = "trade.withdraw";// 固定值
		String merchantID = "YOUR_MERCHANT_ID";// 商户号
		String desKey = "YOUR_3DES_KEY";// 安全密钥
		String desIv = "YOUR_3DES_IV";// 初始化向量

		String p3DesParam = DES.encrypt3DES(request.toString(), desKey,
				desIv);
		// The signature input is joined in this fixed order: operation type, merchant id,
		// ciphertext, then the fixed suffix. Changing the order or any part changes the sign.
		String md5Source = operationType + merchantID + p3DesParam
				+ "YOUR_MD5_CERT";// Md5秘钥
		String sign = MD5.sign(md5Source);
		Bundle bundle = new Bundle();
		bundle.putString("operationType", operationType);
		bundle.putString("merchantID", merchantID);
		bundle.putString("sign", sign);
		bundle.putString("request", p3DesParam);// 真实数据的3des 密文

		StartPluginTools.start_p2p_plugin(
				"WITHDRAWAL", TixianActivity.this,
				bundle, 1);
	}

	/**
	 * 
	 * 重写绑定onNewIntent方法并接收返回参数
	 * 
	 * @param data
	 */
	@Override
	protected void onNewIntent(android.content.Intent data) {

		// Reads the plugin result from the extras of the new intent and does nothing when there
		// are none. The bank-card case compares resultMsg with one exact string. On a match it
		// starts WebActivity with the username and then still goes on to log and decode the rest.
		Bundle bundle = data.getExtras();
		// 如果没有返回参数
		if (bundle == null) {
			return;
		}
		printExtras(bundle);
		String resultCode = bundle.getString("resultCode");
		String resultMsg = bundle.getString("resultMsg");// 错误信息
		if (resultMsg
				.equals("PSWD000016|用户未绑定银行卡")) {
			Toast.makeText(TixianActivity.this, "未绑定银行卡，去绑定", Toast.LENGTH_SHORT)
					.show();
			startActivity(new Intent(TixianActivity.this, WebActivity.class)
					.putExtra("name", username));
		}
		String merchantID = bundle.getString("merchantID");// 商户号
		String sign = bundle.getString("sign"); // 签名认证信息
		Log.e(LOGTAG, "resultCode:" + resultCode);
		Log.e(LOGTAG, "resultMsg:" + resultMsg);
		Log.e(LOGTAG, "merchantID:" + merchantID);
		Log.e(LOGTAG, "sign:" + sign);
		// 返回参数里面有3des加密的交易数据，需要解密
		String response = bundle.getString("response");
		// Decoding runs only when response has non-blank text. The decrypted JSON's fields are
		// read in order, and a JSONException from any missing field skips the remaining reads and
		// all of the logging.
		if (!isNullOrEmpty(response)) {

			String desKey = "YOUR_3DES_KEY";// 返回数据的密钥Key
			String desIv = "YOUR_3DES_IV";// 返回信息的 向量

			// 执行3DES解密获取交易数据
			String clearText = DES.decrypt3DES(response, desKey,
					desIv);
			System.out.println(clearText);
			// 使用org.json.JSONObject 解析
			JSONObject jsonObject;
			try {

				// 去掉所有的反斜杠
				clearText = clearText.replace("\\", "");

				jsonObject = new JSONObject(clearText);
				// 解析顶级元素
				String merBillNo = jsonObject.getString("merBillNo"); // 商户订单号
				String depositType = jsonObject.getString("depositType"); // 充值类型
				String channelType = jsonObject.getString("channelType"); // 渠道类型
				String bankCode = jsonObject.getString("bankCode"); // 银行代码
				String ipsBillNo = jsonObject.getString("ipsBillNo"); // IPS订单号
				String ipsDoTime = jsonObject.getString("ipsDoTime"); // IPS处理时间
				String ipsTrdAmt = jsonObject.getString("ipsTrdAmt");// 交易金额
				String ipsFee = jsonObject.getString("ipsFee"); // IPS手续费
				String merFee = jsonObject.getString("merFee"); // 手续费
				String trdStatus = jsonObject.getString("trdStatus"); // 交易状态
				// 打印获取到的 实体数据

				Log.e(LOGTAG, "merBillNo:" + merBillNo);
				Log.e(LOGTAG, "depositType:" + depositType);
				Log.e(LOGTAG, "channelType:" + channelType);
				Log.e(LOGTAG, "bankCode:" + bankCode);
				Log.e(LOGTAG, "ipsBillNo:" + ipsBillNo);
				Log.e(LOGTAG, "ipsDoTime:" + ipsDoTime);
				Log.e(LOGTAG, "ipsTrdAmt:" + ipsTrdAmt);
				Log.e(LOGTAG, "ipsFee:" + ipsFee);
				Log.e(LOGTAG, "merFee:" + merFee);
				Log.e(LOGTAG, "trdStatus:" + trdStatus);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blank counts as empty: null, "" and "   " all return true, while " a " returns false.
	 */
	public static boolean isNullOrEmpty(String param) {
		if (param == null || param.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 格式化打印
	protected void printExtras(Bundle exBundle) {
		// Logs every extra key and value at info level between two banner lines at error level; a
		// null bundle only logs a warning.
		if (exBundle != null) {
			Log.e(LOGTAG,
					"\u2554*************************\u6253\u5370\u5f00\u59cb*************************\u2557");
			for (String key : exBundle.keySet()) {
				Log.i(LOGTAG, key + ": " + exBundle.get(key));
			}
			Log.e(LOGTAG,
					"\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u6253\u5370\u7ed3\u675f\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
		} else {
			Log.w(LOGTAG, "Extras is null");
			return;
		}
	}
}
