/*
 * Shows an about page whose HTML is fetched from the server and rendered in a WebView. onCreate
 * sets up the WebView and the back button before it starts the request, so webView already exists
 * when the callback loads content into it. Links tapped in the page open inside the same WebView.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

/**
 * 关于我们界面
 * 
 *
 */
public class AboutusActivity extends Activity {
	private ImageView img;
	private WebView webView;
	private TextView aboutusactivity_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initView();
		httpTask();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.aboutactivity_tvbody);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);// 设置JS启用
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS可启用新视窗
		webSetting.setSupportZoom(true);// 可缩放
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);

		img = (ImageView) findViewById(R.id.aboutactivity_back);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 请求 id 为 8 的内容并在 WebView 中显示
	 */
	private void httpTask() {
		BasicNameValuePair bp = new BasicNameValuePair("id", "8");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bp);
		HttpTask task = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// getString throws when "content" is absent; the exception is caught below and
					// the page stays empty.
					String content = obj.getString("content");
					// With a null base URL, root-relative image paths would not resolve, so each
					// src="/data prefix is rewritten against HttpModle.Url; for example,
					// src="/data/a.png" becomes src=" followed by HttpModle.Url and then
					// data/a.png.
					webView.loadDataWithBaseURL(null, content.replace(
							"src=\"/data", "src=\""+HttpModle.Url+"data"), "text/html",
							"utf-8",
							null); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.ZXGonggaoUrl, list, this);
		task.execute();
	}

	private class MyWebViewClient extends WebViewClient {
		// 重写父类方法，使点击是链接不调用系统浏览器而本webview显示
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells the WebView that the app has handled the URL itself.
			return true;
		}
	}
}
