/*
 * Collects a user's name, ID number, phone and email, builds an account-opening request, encrypts
 * and signs it, and hands it to a payment plugin. onResume reads the stored user id and either
 * shows the login dialog or binds the form, so the button listener exists only once a user is
 * stored. A click runs createUrl, which copies the fields, today's date and a new bill number into
 * the p-prefixed fields; create then reads those fields, so createUrl must run first. An incoming
 * intent is handled in onNewIntent, which decrypts and logs the reply but changes nothing on
 * screen.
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

import com.example.HttpModle.HttpModle;
import com.example.utils.LoginDialog;
import com.example.utils.ShareUtils;
import com.tordeza.commons.security.DES;
import com.tordeza.commons.security.MD5;
import com.tordeza.p2p.StartPluginTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActivity extends Activity {
	private EditText editName;
	private EditText editCardid;
	private EditText editPhone;
	private EditText editEmail;
	private Button btn;
	private ImageView imgBack;
	/**
	 * Set on each click in createUrl as a fixed prefix followed by the current epoch milliseconds.
	 */
	private String pMerBillNo;
	private String pIdentType = "1";
	private String pIdentNo;
	private String pRealName;
	private String pMobileNo;
	private String pEmail;
	private String pS2SUrl = HttpModle.CreateBackUrl;
	/**
	 * Today's date formatted as yyyy-MM-dd, sent as merDate.
	 */
	private String pSmDate;
	private String pMemo1 = "";
	private String pMemo2 = "";
	private String pMemo3 = "";
	private String pMerCode;
	private String deviceId;
	private String user_id;
	private static final String LOGTAG = "RechargeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ShareUtils share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		// The stored value "-1" marks no logged-in user; then initView is skipped, so the views
		// keep no listeners until a later onResume finds a user.
		if (user_id.equals("-1")) {
			new LoginDialog(CreateActivity.this).diaLog();
		}else {
			initView();
		}
	}
	
	private void initView() {
		editName = (EditText) findViewById(R.id.createactivity_name);
		editCardid = (EditText) findViewById(R.id.createactivity_cardid);
		editPhone = (EditText) findViewById(R.id.createactivity_phone);
		editEmail = (EditText) findViewById(R.id.createactivity_email);
		imgBack = (ImageView) findViewById(R.id.createactivity_back);
		btn = (Button) findViewById(R.id.createactivity_create);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createUrl();
				
			}
		});
	}
	/**
	 * Takes the four fields exactly as typed, with no trimming or checks, so empty fields go into
	 * the request as empty strings.
	 */
	private void createUrl() {
		pIdentNo = editCardid.getText().toString();
		pRealName = editName.getText().toString();
		pMobileNo = editPhone.getText().toString();
		pEmail = editEmail.getText().toString();
		SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");      
		Date curDate = new Date(System.currentTimeMillis());  
		pSmDate = formatter.format(curDate);     
		// For example, a click at 1500000000000 ms gives "1818061500000000000"; two clicks in the
		// same millisecond would give the same number.
		pMerBillNo = "181806"+System.currentTimeMillis();
		create();
	}
	
	/**
	 * Puts the request fields into JSON, encrypts its text with 3DES, signs it with MD5 and passes
	 * the four values to the plugin in a Bundle. A JSONException only prints a stack trace, and
	 * the request then goes out with whatever keys were put before the failure.
	 */
	private void create() {
		JSONObject request = new JSONObject();
		Log.i(LOGTAG, "!!!!!!!!!");
		try {
			request.put("merBillNo", pMerBillNo);

			request.put("userType", "1"); // 用户类型
			request.put("userName", pEmail);  // 用户Email
			request.put("mobileNo", pMobileNo); // 用户手机号
			request.put("merDate", pSmDate); // 用户开通日期
			request.put("identNo", pIdentNo); // 证件号
			request.put("bizType", "1");  // 业务类型
			request.put("realName", pRealName); // 真实姓名
			request.put("enterName", "");// 营业执照名称（企业会员）
			request.put("orgCode","");// 企业会员用
			request.put("isAssureCom", "");

			request.put("webUrl", HttpModle.CreateWebUrl);// 页面返回地址
			request.put("s2SUrl",HttpModle.Creates2sUrl);// S2S服务器返回地址
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String operationType = "user.register";
		String merchantID = "YOUR_MERCHANT_ID";
		// The key and IV here must match the ones onNewIntent uses to decrypt the reply.
		String p3DesParam = DES.encrypt3DES(request.toString(), "YOUR_3DES_KEY", "YOUR_3DES_IV");
		// The sign input is a plain concatenation with no separators, in exactly this order; any
		// change in order or spacing changes the MD5 result.
		String source = operationType + merchantID + p3DesParam+ "YOUR_MERCHANT_SIGN_KEY";
		String sign = MD5.sign(source);
		
		Bundle bundle = new Bundle();
		bundle.putString("operationType", operationType);
		bundle.putString("merchantID", merchantID);
		bundle.putString("sign", sign);
		bundle.putString("request", p3DesParam);
		
		Log.i(LOGTAG, pMerBillNo + "~~~~~~~~~~~" + merchantID);
		// The reply that onNewIntent parses carries resultCode, resultMsg, merchantID, sign and an
		// encrypted response.
		StartPluginTools.start_p2p_plugin("CREATE_ACCT",this, bundle,1);
	}
	
	/**
	 * Logs every extra, then the result fields, and decrypts response only when it is not blank. A
	 * null extras bundle makes the method do nothing.
	 */
	@Override 
    protected void onNewIntent(Intent intent) { 
		
			Bundle bundle = intent.getExtras(); 
			
	        if (bundle != null) { 
	            printExtras(bundle); 
	            //返回码                                                              
				String resultCode = bundle.getString( "resultCode");
				//返回信息   
				String resultMsg = bundle.getString("resultMsg");
				//商户号 
				String merchantID = bundle.getString("merchantID");
				//返回签名                                                          
				String sign = bundle.getString("sign");
	
				Log.e(LOGTAG, "resultCode:" + resultCode);
				Log.e(LOGTAG, "resultMsg:" + resultMsg);
				Log.e(LOGTAG, "merchantID:" + merchantID);
				Log.e(LOGTAG, "sign:" + sign);
				
				/**获取业务数据 **/
				String response = bundle.getString("response");   

				// A response made only of whitespace counts as empty here and is not decrypted.
				if (!isNullOrEmpty(response)) { 
					//拿到的response字符串需要解密
					String _response = DES.decrypt3DES(response,"YOUR_3DES_KEY", "YOUR_3DES_IV");
					System.out.println(_response);
					
					try {
						// Every backslash is stripped before parsing, so an escaped quote \"
						// becomes a plain quote. Any key missing from the JSON makes getString
						// throw, which skips the remaining fields and all the logging below.
						JSONObject content = new JSONObject(_response.replace("\\", "")); // 将数据字符串转成json对象
						// 商户订单号
						String merBillNo = content.getString("merBillNo");
						// 充值方式
						String depositType = content.getString("depositType");
						// 充值渠道
						String channelType = content.getString("channelType");
						// 银行编码
						String bankCode = content.getString("bankCode");
						// IPS订单号
						String ipsBillNo = content.getString("ipsBillNo");
						// IPS处理时间
						String ipsDoTime = content.getString("ipsDoTime");
						// 交易金额
						String ipsTrdAmt = content.getString("ipsTrdAmt");
						// 手续费
						String ipsFee = content.getString("ipsFee");
						// 商户手续费
						String merFee = content.getString("merFee");
						// 交易状态
						String trdStatus = content.getString("trdStatus");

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
	} 
	
	    /**
	     * Trims before comparing: for example, "  " trims to "" and returns true, and null returns
	     * true without being trimmed.
	     */
	    public static boolean isNullOrEmpty(String str) {
	        return (null == str || "".equals(str.trim()));
	    }
			
	    /**
	     * Logs each key and value at info level between two banner lines, or logs a warning when
	     * the bundle is null.
	     */
	    protected void printExtras(Bundle bundle) {
	        if (bundle != null) {
				Log.e(LOGTAG,
				"\u2554*************************\u6253\u5370\u5f00\u59cb*************************\u2557");
				for (String key : bundle.keySet()) {
	                Log.i(LOGTAG, key + ": " + bundle.get(key));
				}
				Log.e(LOGTAG,
				"\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u6253\u5370\u7ed3\u675f\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
	        }
	        else {
	            Log.w(LOGTAG, "Extras is null");
	        }
	    }
}
