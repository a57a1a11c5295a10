/*
 * Lets the user verify a phone number: it pre-fills the number from the server, requests a
 * verification code, counts down before another request, and submits the number with the code. The
 * stored user and device ids are read once in initView and sent with the lookup and the submit.
 * Each request is an HttpUtils POST with a 10000 ms timeout whose failure callback does nothing. A
 * successful submit calls CreateF.initData with the same ids.
 */
package com.example.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneF extends Fragment {
	private View view;
	private EditText phone;
	private EditText code;
	private String userid;
	private String deviceId;
	private Button sendCode;//获取验证码
	private Button tijiao;//提交
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_phone, container,false);
		initView();
		return view;
	}

	private void initView() {
		// Read once when the view is created; unlike the lookup, these ids are not refreshed on
		// resume.
		userid = new ShareUtils(getActivity()).getShared("user_id");
		deviceId = new ShareUtils(getActivity()).getShared("deviceId");

		phone = (EditText)view. findViewById(R.id.phone_phone);
		code = (EditText)view. findViewById(R.id.phone_yzm);
		sendCode= (Button) view.findViewById(R.id.phone_huoqu);
		tijiao= (Button) view.findViewById(R.id.phone_tijiao);
		sendCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCodeNet();
			}
		});
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tiJiaoNet();
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The lookup runs on every resume, but the field check in its callback keeps it from
		// overwriting a typed number.
		searchNet();
	}
	
	private void searchNet() {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("deviceId", deviceId);
		params.addBodyParameter("type", "3");
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.SearchUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);

							// The server's phone value fills the field only while it is empty, so
							// a number the user typed survives a resume.
							if (phone.getText().length() == 0) {
								phone.setText(obj.optString("phone"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void sendCodeNet() {
		RequestParams params = new RequestParams("utf-8");
		// Sends whatever is typed, including an empty string; the server's status decides whether
		// a countdown starts.
		params.addBodyParameter("tel", phone.getText().toString());
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.SendCodeUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject o = new JSONObject(responseInfo.result);
							// The server's info text is shown for every parsed reply, success or
							// not.
							Toast.makeText(getActivity(), o.optString("info"),
									Toast.LENGTH_SHORT).show();
							if (o.optInt("status") == 1) {
								// A 60000 ms countdown with 1000 ms ticks starts only on status 1;
								// any other status leaves the button clickable at once.
								new TimeCount(60000, 1000).start();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void tiJiaoNet() {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("phone", phone.getText().toString());
		params.addBodyParameter("phoneCode", code.getText().toString());
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("deviceId", deviceId);
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.RenzhengPhoneUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject o = new JSONObject(responseInfo.result);
							Toast.makeText(getActivity(), o.optString("info"),
									Toast.LENGTH_SHORT).show();
							if (o.optInt("status") == 1) {
								// On status 1 the other screen reloads its data with the same user
								// and device ids.
								CreateF.initData(userid,deviceId);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Drives the resend button: each tick disables it and shows whole seconds left, so 59400 ms
	 * reads "59s", and the finish re-enables it and resets its label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendCode.setClickable(true);
			sendCode.setText("获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendCode.setClickable(false);
			sendCode.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
