/*
 * Registration screen that collects a username, a password, the password repeated and an inviter,
 * sends them through HttpTask to the register endpoint and reports the server's reply. The
 * activity is itself the NetCallBack for registration, so httpCallback shows the "info" text and
 * closes the screen only when status is 1. A separate verification-code flow, huoQuYZM together
 * with the TimeCount countdown, sends phoneNum and disables the huoquyzm button for 60 seconds on
 * success. Calling that flow requires both phoneNum and huoquyzm to be assigned first.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity implements NetCallBack {

	private ImageView imgBack;
	private EditText name, yaoqing, password, rePassword;
	private Button regist;
	
	private String phoneNum;
	private String phoneCode;
	private Button huoquyzm;
	private TextView reg_xieyi;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		initView();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.registactivity_back);
		reg_xieyi = (TextView) findViewById(R.id.reg_xieyi);
		reg_xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegistActivity.this, RegisterInfoActivity.class).putExtra("title", "注册协议"));
				
			}
		});
		
		
		// Runs after setContentView so that the decor view already holds the inflated layout whose
		// text views get the font change.
		ChangeFont.changeFontsGroup((ViewGroup) this.getWindow().getDecorView(), this);
		
		name = (EditText) findViewById(R.id.registactivity_name);
		yaoqing = (EditText) findViewById(R.id.registactivity_yaoqing);
		password = (EditText) findViewById(R.id.registactivity_password);
		rePassword = (EditText) findViewById(R.id.registactivity_repassword);
		regist = (Button) findViewById(R.id.registactivity_regist);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Values are sent exactly as typed. Checks such as whether the two passwords match
				// are left to the server, whose info text httpCallback shows.
				BasicNameValuePair username = new BasicNameValuePair("username",
						name.getText().toString());
				BasicNameValuePair pw = new BasicNameValuePair("password",
						password.getText().toString());
				BasicNameValuePair rpw = new BasicNameValuePair("RePassword",
						rePassword.getText().toString());
				BasicNameValuePair yq = new BasicNameValuePair("invite_user",
						yaoqing.getText().toString());
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(username);
				param.add(pw);
				param.add(rpw);
				param.add(yq);
				// Passes this activity as the callback, so the reply arrives in httpCallback
				// below.
				HttpTask regAc = new HttpTask(RegistActivity.this, HttpModle.registUrl, param, RegistActivity.this);
				regAc.execute();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void huoQuYZM() {
		BasicNameValuePair phone = new BasicNameValuePair("phone", phoneNum);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(phone);
		new HttpTask(new NetCallBack() {
			@Override
			public void httpCallback(String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Toast.makeText(RegistActivity.this,
							jsonObject.optString("info"), Toast.LENGTH_LONG).show();
					// Compares status as a string here, while httpCallback reads it with optInt;
					// either a JSON "1" or 1 passes both checks.
					if (jsonObject.optString("status").equals("1")) {
						huoquyzm.setEnabled(false);
						// Runs for 60000 ms with 1000 ms ticks; onTick shows the whole seconds
						// left and onFinish re-enables the button.
						new TimeCount(60000, 1000).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.HuoquyzmUrl, param, RegistActivity.this).execute();

	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 4500 ms left is shown as "4秒".
			huoquyzm.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			huoquyzm.setEnabled(true);
			huoquyzm.setText("获取");
		}
	}

	@Override
	public void httpCallback(String result) {
		Log.i(".............", result);
		try {
			JSONObject obj = new JSONObject(result);
			System.out.println("regAC-httpCallback---"+obj.toString());
			String info = obj.optString("info");
			int status = obj.optInt("status");
			Toast.makeText(this, info, Toast.LENGTH_LONG).show();
			// Any other status keeps the screen open, so the user can correct the input after
			// reading the toast.
			if(status == 1){
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
