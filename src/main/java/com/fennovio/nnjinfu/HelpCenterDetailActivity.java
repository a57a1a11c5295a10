/*
 * Shows one help article. It reads an article id and a title from the launching intent and shows
 * the title in the header. It posts the id to the help-center endpoint through HttpTask, then
 * renders the response's "content" field as HTML in a WebView.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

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

public class HelpCenterDetailActivity extends Activity {

	private String id;

	private String name;

	private ImageView hc_detail_back;

	private WebView webView;

	private TextView hc_detail_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hc_detail);

		// getStringExtra returns null when the launching intent lacks the extra.
		id = this.getIntent().getStringExtra("id");
		name = this.getIntent().getStringExtra("name");

		initView();
	}

	private void initView() {

		hc_detail_tv = (TextView) findViewById(R.id.hc_detail_tv);
		hc_detail_tv.setText(name);
		ChangeFont.changeFontsTV(hc_detail_tv, this);
		hc_detail_back = (ImageView) findViewById(R.id.hc_detail_back);
		hc_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The WebView must be found before httpTask runs, because the response callback writes
		// into it.
		webView = (WebView) findViewById(R.id.hc_detail_tvbody);
		httpTask();
	}

	private void httpTask() {
		String urlPath = HttpModle.HelpCenter;

		NameValuePair pp = new BasicNameValuePair("id", id);

		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(pp);

		HttpTask task = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					System.out.println("HelpCenterDetailActivity-httpTask------"
							+ obj.toString());
					// optString returns an empty string when "content" is absent, so a missing
					// field gives a blank page instead of an exception.
					String content = obj.optString("content");
					
					// The charset is declared in the MIME type. With a null encoding, the data is
					// not treated as base64.
					webView.loadData(content, "text/html; charset=UTF-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, urlPath, arrayList, this);
		task.execute();
	}

	/**
	 * Keeps link navigation inside the given WebView by loading the URL there and returning true,
	 * so no other app takes over the link.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

}
