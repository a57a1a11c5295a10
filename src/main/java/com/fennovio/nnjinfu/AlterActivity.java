/*
 * Lets a logged-in user change their password. The user id and device id come from ShareUtils, the
 * three entered passwords are checked for emptiness, and all five values are posted to
 * HttpModle.AlterPWD. The activity is its own NetCallBack, so httpCallback handles the reply: it
 * finishes on success or shows the server's message.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterActivity extends Activity implements NetCallBack {

	private EditText et1, et2, et3;
	private Button alterpwd_submit;
	private ImageView alterpwd_back;
	private ShareUtils share;
	private String uid;
	private  String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpwd);
		share=new ShareUtils(this);
		// getShared gives "-1" for a missing key, and that value is sent unchanged; this screen
		// does no login check.
		uid=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		
		System.out.println("uid----"+uid);
		initView();
	}

	private void initView() {
		alterpwd_back = (ImageView) findViewById(R.id.alterpwd_back);
		alterpwd_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		alterpwd_submit = (Button) findViewById(R.id.alterpwd_submit);
		alterpwd_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		et1 = (EditText) findViewById(R.id.alterpwd_et1);
		et2 = (EditText) findViewById(R.id.alterpwd_et2);
		et3 = (EditText) findViewById(R.id.alterpwd_et3);
	}

	/**
	 * Fields are checked in the order old, new, confirm, and only the first empty one is reported;
	 * whether the two new entries match is not checked here.
	 */
	private void doSubmit() {
		// Trimming means input made only of spaces counts as empty, and surrounding spaces are
		// never sent.
		String pwd = et1.getText().toString().trim();
		String npwd = et2.getText().toString().trim();
		String repwd = et3.getText().toString().trim();
		if ("".equals(pwd)) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(npwd)) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(repwd)) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			BasicNameValuePair bp = new BasicNameValuePair("user_id", uid);
			BasicNameValuePair bp1 = new BasicNameValuePair("deviceId",deviceId);
			BasicNameValuePair bp2 = new BasicNameValuePair("password", pwd);
			BasicNameValuePair bp3 = new BasicNameValuePair("npassword", npwd);
			BasicNameValuePair bp4 = new BasicNameValuePair("repassword", repwd);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(bp);
			list.add(bp1);
			list.add(bp2);
			list.add(bp3);
			list.add(bp4);
			//修改密码
			HttpTask task = new HttpTask(this, HttpModle.AlterPWD, list, this);
			task.execute();
		}
	}

	@Override
	public void httpCallback(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			Log.i("AlertAc", obj.toString());
			// optInt gives 0 when status is missing, so any reply whose status is not 1, including
			// that case, shows info, which is an empty string when absent.
			int status = obj.optInt("status");
			String info = obj.optString("info");
			if (status == 1) {
				Toast.makeText(this, "修改成功，下次登录请使用新密码",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			// A reply that is not JSON only prints a stack trace, and the user sees no message.
			e.printStackTrace();
		}
	}

}
