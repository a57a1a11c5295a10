/*
 * Fetches an HTML page from the server and shows it in a WebView, with a back button. onCreate
 * runs initView first, so webView is assigned before httpTask starts the request whose callback
 * fills it. The callback reads the "content" field and rewrites image paths that start with /data
 * into absolute ones under HttpModle.Url before loading the page.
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

public class SafeActivity extends Activity {

	private TextView tv1;
	private ImageView img;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_safe);
		initView();
		httpTask();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.safeactivity_tvbody);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		img = (ImageView) findViewById(R.id.safeactivity_back);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 安全保障
	private void httpTask() {
		// Article id sent to the shared endpoint; RegisterInfoActivity asks the same endpoint for
		// "39".
		BasicNameValuePair id = new BasicNameValuePair("id", "41");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(id);
		HttpTask httpTask = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					System.out.println("-----" + obj.toString());
					// Unlike optString, getString throws JSONException when content is missing, so
					// such a reply leaves the WebView empty and only prints the stack trace.
					String content = obj.getString("content");
					// For example, src="/data/img/a.png" becomes src=" followed by HttpModle.Url
					// and data/img/a.png. The leading slash is dropped, so the result is a
					// well-formed URL only when Url ends with a slash.
					webView.loadDataWithBaseURL(null, content.replace("src=\"/data", "src=\""+HttpModle.Url+"data"), "text/html", "utf-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, HttpModle.ZXGonggaoUrl, param, this);
		httpTask.execute();
	}
}
