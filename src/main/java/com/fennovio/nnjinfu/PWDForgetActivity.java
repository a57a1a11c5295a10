/*
 * Resets a forgotten password through two server calls. The get-code button sends the typed phone
 * to HttpModle.HuoquyzmUrl, and submit sends phone, code and both password fields to
 * HttpModle.PWDForget. Each reply is parsed as JSON and its "info" text is toasted. On status 1
 * the first call locks the button for a 60 second countdown, and the second closes the screen.
 * Fields are sent exactly as typed, with no check on the device.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：手机获取验证码后重设登录密码
 */
public class PWDForgetActivity extends Activity {
	private EditText phone, code, password, rePassword;
	private Button huoquyzm, submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpwd);
		phone = (EditText) findViewById(R.id.fgpwdactivity_et1);
		code = (EditText) findViewById(R.id.fgpwdactivity_et2);
		// The ids cross over: the new password field is et4 and its repeat is et3.
		password = (EditText) findViewById(R.id.fgpwdactivity_et4);
		rePassword = (EditText) findViewById(R.id.fgpwdactivity_et3);
		huoquyzm = (Button) findViewById(R.id.fgpwdactivity_getcode);
		submit = (Button) findViewById(R.id.fgpwdactivity_submit);
		findViewById(R.id.fgpwdactivity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		huoquyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				huoQuYZM();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void huoQuYZM() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone.getText().toString()));
		new HttpTask(new NetCallBack() {
			@Override
			public void httpCallback(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(PWDForgetActivity.this, jsonObject.optString("info"), Toast.LENGTH_LONG).show();
					// Status is compared as a string here but with optInt in reset(); optString
					// turns a numeric 1 into "1", so both calls accept 1 sent either as a number
					// or as text.
					if (jsonObject.optString("status").equals("1")) {
						// Disabled before the timer starts, so the countdown cannot be started
						// twice and no second code is requested until TimeCount.onFinish enables
						// the button again.
						huoquyzm.setEnabled(false);
						new TimeCount(60000, 1000).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.HuoquyzmUrl, param, this).execute();
	}

	/**
	 * 提交手机号、验证码和两次新密码
	 */
	private void reset() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone.getText().toString()));
		param.add(new BasicNameValuePair("code", code.getText().toString()));
		param.add(new BasicNameValuePair("password", password.getText().toString()));
		param.add(new BasicNameValuePair("repassword", rePassword.getText().toString()));
		new HttpTask(new NetCallBack() {
			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					Toast.makeText(PWDForgetActivity.this, obj.optString("info"), Toast.LENGTH_LONG).show();
					if (obj.optInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.PWDForget, param, this).execute();
	}

	/**
	 * Drives the get-code label, which shows whole seconds left on each tick (59500 ms left gives
	 * "59秒") and goes back to "获取" when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			huoquyzm.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			huoquyzm.setEnabled(true);
			huoquyzm.setText("获取");
		}
	}
}
