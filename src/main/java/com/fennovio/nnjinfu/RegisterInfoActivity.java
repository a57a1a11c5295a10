/*
 * Shows a title taken from the launching intent and HTML content fetched from the server in a
 * WebView. onCreate sets up the back button, the title and the WebView settings, then calls
 * httpTask, which requests an article by a fixed id. The callback loads the reply's "content"
 * field into the WebView as HTML.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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

public class RegisterInfoActivity extends Activity{
private 	TextView customweb_tv2;
private WebView customweb_webview;
private ImageView customweb_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
			String title = getIntent().getStringExtra("title");
			// The result is discarded; the page body comes only from the server reply.
			getIntent().getStringExtra("content");
			customweb_back = (ImageView) findViewById(R.id.customweb_back);
			customweb_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
			customweb_tv2 = (TextView) findViewById(R.id.customweb_tv2);
			// A missing "title" extra gives null, which the TextView shows as empty.
			customweb_tv2.setText( title);
			customweb_webview = (WebView) findViewById(R.id.customweb_webview);
			customweb_webview.setWebViewClient(new webViewClient());
			WebSettings webSetting = customweb_webview.getSettings();
			webSetting.setJavaScriptEnabled(true);
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			webSetting.setSupportZoom(true);
			webSetting.setUseWideViewPort(true);
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webSetting.setLoadWithOverviewMode(true);
			// LOAD_NO_CACHE makes the WebView fetch resources from the network instead of its
			// cache.
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			httpTask();
	}
	
	 private void httpTask() {
			// Uses the same endpoint as SafeActivity, which asks for id "41"; the id selects which
			// article the server returns.
			BasicNameValuePair id = new BasicNameValuePair("id", "39");
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(id);
			HttpTask httpTask = new HttpTask(new NetCallBack() {
				@Override
				public void httpCallback(String result) {
					try {
						JSONObject obj = new JSONObject(result);
						System.out.println("objobjobjobj"+obj.toString());
						// optString gives "" when content is absent, so the WebView shows a blank
						// page instead of throwing.
						String content = obj.optString("content");
						// With a null base URL, relative paths in the HTML are not resolved
						// against the server; SafeActivity rewrites its /data image paths to
						// absolute ones instead.
						customweb_webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, HttpModle.ZXGonggaoUrl, param, RegisterInfoActivity.this);
			httpTask.execute();
		}
	
	//返回false，链接在当前WebView内加载
	class webViewClient extends WebViewClient{
		        @Override
		               public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                          return false;
		                        }
		        }

}
