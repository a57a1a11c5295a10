/*
 * Shows a titled web page. The title extra fills the header, and the WebView loads the path extra
 * as a URL when it is set, or else renders the content extra as inline HTML. JavaScript and zoom
 * are enabled, caching is off, and the back image finishes the activity.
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

public class CustomWebView extends Activity {
	private ImageView customweb_back;
	private TextView customweb_tv2;
	private WebView customweb_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customweb);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		customweb_back = (ImageView) findViewById(R.id.customweb_back);
		customweb_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customweb_tv2 = (TextView)findViewById(R.id.customweb_tv2);
		customweb_tv2.setText(title);
		customweb_webview = (WebView) findViewById(R.id.customweb_webview);
        WebSettings webSetting = customweb_webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // A banner hands its link as "path"; the marquee hands title and content.
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            customweb_webview.loadUrl(path);
        } else {
            // With a null base URL, relative links inside content have no base to resolve against.
            customweb_webview.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
        }
        customweb_webview.setWebViewClient(new webViewClient());
	}
	
	/**
	 * Returning false from shouldOverrideUrlLoading lets this WebView load the clicked URL itself
	 * instead of handing it to another app.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
}
