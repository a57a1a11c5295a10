/*
 * Logs a user in. Taps on the form send username, password and the device's ANDROID_ID to the
 * login endpoint through HttpTask, and the activity itself receives the response in httpCallback.
 * A status of 1 stores user_id, user name and deviceId through ShareUtils, posts a MessageEvent on
 * the default EventBus and closes the screen. The server's info text is toasted for every parsed
 * response. A touch listener on the password field toggles between masked and plain text when the
 * right-hand icon is tapped.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.Thread.MessageEvent;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,NetCallBack {
	private EditText edtUsername, edtPassword;
	private Button loginBtn;
	private ImageView imgBack;
	private TextView loginactivity_tv1;
	private TextView tvRegist;
    /**
     * Starts false to match the masked field. Each tap on the eye icon flips it together with the
     * icon and the transformation method.
     */
    private boolean passwordShown=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {

		imgBack = (ImageView) findViewById(R.id.loginactivity_back);
		loginBtn = (Button) findViewById(R.id.loginactivity_login);
		edtUsername = (EditText) findViewById(R.id.loginactivity_edtname);
		edtPassword = (EditText) findViewById(R.id.loginactivity_pwd);
		loginactivity_tv1 = (TextView) findViewById(R.id.loginactivity_tv1);
		tvRegist = (TextView) findViewById(R.id.loginactivity_regist);

		imgBack.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		loginactivity_tv1.setOnClickListener(this);
		tvRegist.setOnClickListener(this);

		// 点击右侧图标切换密码的显示与隐藏
		edtPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {


				// The toggle acts only when the finger lifts, so one tap flips the state once.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Compound drawables are ordered left, top, right, bottom, so index 2 is the
					// eye icon.
					Drawable right = edtPassword.getCompoundDrawables()[2];

					// A hit on the icon means x lies past the content area. For example, width
					// 600, right padding 20 and a 48 px icon: any x above 532 counts.
					if (event.getX() > edtPassword.getWidth()
							- edtPassword.getPaddingRight()
							- right.getIntrinsicWidth()) {

						if (passwordShown) {

							passwordShown = false;

							Drawable draRight = getResources().getDrawable(
									R.drawable.pwd_img_off);
							// setCompoundDrawables uses the bounds as given, so the bounds must be
							// set here or the icon would not show. The left drawable is carried
							// over, and top and bottom are cleared.
							draRight.setBounds(0, 0,
									draRight.getMinimumWidth(),
									draRight.getMinimumHeight());

							edtPassword
									.setCompoundDrawables(
											edtPassword.getCompoundDrawables()[0],
											null, draRight, null);
							edtPassword.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						} else {

							Drawable draRight = getResources().getDrawable(
									R.drawable.pwd_img_on);
							draRight.setBounds(0, 0,
									draRight.getMinimumWidth(),
									draRight.getMinimumHeight());

							edtPassword
									.setCompoundDrawables(
											edtPassword.getCompoundDrawables()[0],
											null, draRight, null);

							// HideReturnsTransformationMethod shows the characters in plain text.
							edtPassword
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							passwordShown = true;
						}

					}

				}

				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginactivity_back:// 返回
			finish();
			break;
		case R.id.loginactivity_login:// 登陆
			String urlPath = HttpModle.LoginUrl;


			BasicNameValuePair pp = new BasicNameValuePair("username",edtUsername.getText().toString());
			BasicNameValuePair pp1 = new BasicNameValuePair("password",edtPassword.getText().toString());
			// ANDROID_ID is sent as deviceId. The same value is stored on success.
			BasicNameValuePair pp2 = new BasicNameValuePair("deviceId",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

			List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			arrayList.add(pp);
			arrayList.add(pp1);
			arrayList.add(pp2);

			// The activity is passed both as the NetCallBack that receives the response and as the
			// context.
			HttpTask task = new HttpTask(this,urlPath, arrayList, this);
			task.execute();
			
			break;
		case R.id.loginactivity_tv1:// 找回密码
			Intent intent = new Intent(LoginActivity.this, PWDForgetActivity.class);
			startActivity(intent);
			break;

		case R.id.loginactivity_regist:
			Intent intent2 = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent2);
		default:
			break;
		}
	}

	@Override
	public void httpCallback(String result) {
		
		// The null check guards only the log call.
		if(result!=null){
			Log.i("LoginActivity---", result);
		}
		
		try {
			JSONObject obj = new JSONObject(result);
			String info = obj.getString("info");
			// The status arrives as a string and is parsed to an int. Only 1 is treated as
			// success. Any other value leaves the user on the form after the toast.
			int status = Integer.parseInt(obj.getString("status"));
			Toast.makeText(this, info, Toast.LENGTH_LONG).show();
			if(status==1){
				
				String user_id=obj.getString("user_id");
				ShareUtils share=new ShareUtils(this);
				share.addShared("user_id", user_id);
				share.addShared("user_name", edtUsername.getText().toString());
				share.addShared("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				// The user data is saved before the event is posted, so any subscriber that reacts
				// to it can already read the stored values.
				EventBus.getDefault().post(new MessageEvent("111"));
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	
}
