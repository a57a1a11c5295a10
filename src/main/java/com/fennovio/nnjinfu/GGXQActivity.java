/*
 * Shows one notice in detail. The id from the launching intent is posted to the notice-detail URL,
 * and this activity is its own callback, filling the name, time and HTML body from the reply.
 * initView runs before httpTask so the views exist when the reply arrives.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GGXQActivity extends Activity implements NetCallBack {
	private String id;
	private TextView tvName;
	private TextView tvTime;
	private WebView wb;
	private ImageView imgBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ggxq);
		id = getIntent().getStringExtra("id");
		initView();
		httpTask();
		
	}
	
	private void initView() {
		tvName = (TextView) findViewById(R.id.ggxqactivity_tvname);
		tvTime = (TextView) findViewById(R.id.ggxqactivity_tvtime);
		wb = (WebView) findViewById(R.id.ggxqactivity_tv);
		WebSettings webSetting = wb.getSettings();
		// JavaScript is enabled so that scripts in the notice HTML can run.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		imgBack = (ImageView) findViewById(R.id.ggxqactivity_back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	private void httpTask() {
		BasicNameValuePair ba = new BasicNameValuePair("id", id);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ba);
		HttpTask task = new HttpTask(GGXQActivity.this, HttpModle.GongGaoXQUrl, 
				params, GGXQActivity.this);
		task.execute();
	}

	/**
	 * All three getString calls come before any setText, so a missing key throws and leaves every
	 * view unchanged.
	 */
	@Override
	public void httpCallback(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			System.out.println("GGXQAC------"+obj.toString());
			String name = obj.getString("name");
			String content = obj.getString("content");
			String addtime = obj.getString("addtime");
			tvName.setText(name);
			tvTime.setText(addtime);
			
			// Image sources starting with /data are rooted on the server URL. For example,
			// src="/data/a.png" becomes src="<Url>data/a.png", which requires Url to end with a
			// slash. Other relative links stay unresolved because the base URL is null.
			wb.loadDataWithBaseURL(null,content.replace("src=\"/data", "src=\""+HttpModle.Url+"data"), "text/html", "utf-8", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
