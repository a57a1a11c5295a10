/*
 * Shows a web page under a title bar with a back button that closes the screen. The "title" extra
 * fills the title text, and the "url" extra is loaded in a WebView with JavaScript enabled.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the "title" extra and loads the "url" extra in the page's WebView.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customweb);
		findViewById(R.id.customweb_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.customweb_tv2)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.customweb_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page follows inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
