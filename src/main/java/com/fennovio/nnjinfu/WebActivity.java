/*
 * Opens HttpModle.IpsinfoUrl in a WebView with JavaScript enabled. It posts the "name" extra as a
 * URL-encoded form field, and the back button only closes the screen.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.HttpModle.HttpModle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 托管账户页：按 "name" 用户名打开 HttpModle.IpsinfoUrl
 */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findViewById(R.id.webctivity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		try {
			String name = getIntent().getStringExtra("name");
			// A missing extra posts an empty "name=". Encoding turns a space into + and other
			// characters into UTF-8 percent escapes, so "a b" is sent as "a+b".
			webView.postUrl(HttpModle.IpsinfoUrl, ("name=" + URLEncoder.encode(name == null ? "" : name, "UTF-8")).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
