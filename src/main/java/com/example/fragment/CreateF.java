/*
 * A confirmation fragment that shows the user's profile and opens an account through a plugin.
 * initData posts type 4 to the search endpoint, fills the name, real name, email and phone views,
 * and caches the ID number, real name and phone in static fields. On submit, createUrl sets the
 * date and a bill number, create builds a JSON request from the cached values, and beforeCreate
 * posts it to the server. When the server returns status "1", its merBillNo replaces the local
 * one. The request is then 3DES-encrypted and MD5-signed, and it is passed to StartPluginTools as
 * CREATE_ACCT.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.utils.ShareUtils;
import com.tordeza.commons.security.DES;
import com.tordeza.commons.security.MD5;
import com.tordeza.p2p.StartPluginTools;
import com.fennovio.nnjinfu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateF extends Fragment{
	
	private String user_id,deviceId;
	private View view;
	/**
	 * Static so the static initData callback can reach them; they hold the views from the latest
	 * initView and are shared by all instances.
	 */
	private static TextView name,rename,email,phone;
	private Button tijiao;
	private String pMerBillNo;//订单号
	private String pSmDate;//当前请求时间
	/**
	 * Filled only by initData's reply, and pMobileNo only when phone_status is 1; a submit before
	 * that gives null, and JSONObject.put with null drops the key.
	 */
	private static String pIdentNo,pRealName,pMobileNo; //身份证号     真实姓名   手机号 
	private static final String LOGTAG = "RechargeActivity";//日记标签
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_queren, container,false);
		initView();
		return view;
	}
	
	/**
	 * Static and tied to no instance; callers pass the ids explicitly, and the reply writes into
	 * the shared static views.
	 */
	public static void initData(String userid,String deviceId) {
		RequestParams params=new RequestParams("utf-8");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("deviceId", deviceId);
		params.addBodyParameter("type", "4");
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.SearchUrl, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj=new JSONObject(arg0.result);
					System.out.println(obj.optString("status"));
					name.setText(obj.optString("username")); 
					rename.setText(obj.optString("real_name"));
					// Email and phone are shown only when their status flags equal 1; otherwise
					// the views and pMobileNo keep any earlier value.
					if (obj.optInt("email_status")==1) {
						email.setText(obj.optString("email"));
					}
					if (obj.optInt("phone_status")==1) {
						phone.setText(obj.optString("phone"));
						pMobileNo=obj.optString("phone");
					}
					pIdentNo=obj.optString("card_id");
					pRealName=obj.optString("real_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}

	private void initView() {
		user_id= new ShareUtils(getActivity()).getShared("user_id");
		deviceId= new ShareUtils(getActivity()).getShared("deviceId");
		name=(TextView) view.findViewById(R.id.queren_name);
		rename=(TextView) view.findViewById(R.id.queren_realname);
		email=(TextView) view.findViewById(R.id.queren_youxiang);
		phone=(TextView) view.findViewById(R.id.queren_phone);
		// Must come after the four findViewById calls above, because the reply writes into those
		// views.
		initData(user_id,deviceId);
		tijiao=(Button) view.findViewById(R.id.queren_tijiao);
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createUrl();
			}
		});
	}
	private void createUrl() {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate=new Date(System.currentTimeMillis());//获取当前时间       
		// The date has no time part and uses the yyyy-MM-dd pattern.
		pSmDate=formatter.format(curDate);

		// The fixed prefix is followed by epoch milliseconds, so a 13-digit millisecond value
		// gives a 19-character number; beforeCreate replaces it with the server's merBillNo on
		// success.
		pMerBillNo="181806"+System.currentTimeMillis();
		create();
	}
	private void create() {
		final JSONObject request = new JSONObject();
		Log.i(LOGTAG,"!!!!!!!!!");
		try {
			request.put("merBillNo", pMerBillNo);
			request.put("userType", "1");
			request.put("userName", name.getText().toString());
			request.put("mobileNo", pMobileNo);
			request.put("merDate", pSmDate);
			request.put("identNo", pIdentNo);
			request.put("bizType", "1");
			request.put("realName", pRealName);
			request.put("enterName", "");
			request.put("orgCode", "");
			request.put("isAssureCom", "");
			request.put("webUrl", HttpModle.CreateWebUrl);
			request.put("s2SUrl", HttpModle.Creates2sUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The plain JSON goes to the server first; encryption and the plugin start happen only
		// after the server accepts it.
		beforeCreate(request);
	}
	
	/**
	 * request is final so the anonymous callback can update this same object before encrypting it.
	 */
	private void beforeCreate(final JSONObject request) {
		RequestParams params=new RequestParams("utf-8");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("deviceId", deviceId);
		params.addBodyParameter("request", request.toString());
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.CreateUrl, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject obj=new JSONObject(arg0.result);
					System.out.println(obj.toString());
					
					// Compared as a string; optString turns a numeric 1 into "1", so either JSON
					// form matches.
					if(obj.optString("status").equals("1")){
						pMerBillNo=obj.optString("merBillNo");
						// put replaces the earlier merBillNo key, so the encrypted payload carries
						// the server's number, not the local one.
						request.put("merBillNo", pMerBillNo);
						String operationType = "user.register";// 业务类型
						String merchantID="MERCHANT_ID_PLACEHOLDER";



						String p3DesParam=DES.encrypt3DES(request.toString(), "DES_KEY_PLACEHOLDER", "DES_IV_PLACEHOLDER");// 加密参数
						// Sign input is operationType, merchantID, the encrypted request and a
						// fixed suffix joined with no separators; the bundle carries the first
						// three plus the sign.
						String unSign = operationType + merchantID
								+ p3DesParam
								+ "MD5_CERT_PLACEHOLDER";



						String sign = MD5.sign(unSign);
						
						Bundle bundle = new Bundle();
						bundle.putString("operationType", operationType);
						bundle.putString("merchantID", merchantID);
						bundle.putString("sign", sign);
						bundle.putString("request", p3DesParam);
						Log.i(LOGTAG, pMerBillNo+"~~~~~~~~~~~"+merchantID);
						StartPluginTools.start_p2p_plugin("CREATE_ACCT", getActivity(), bundle, 1);
					}
					else {
						// Any other status shows the server's info message in a long toast and
						// starts nothing.
						Toast.makeText(getActivity(), obj.optString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}

}
