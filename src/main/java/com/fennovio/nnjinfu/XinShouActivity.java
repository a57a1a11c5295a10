/*
 * Shows one piece of server content, a title and an HTML body, on a screen that reuses the
 * about-page layout with a fixed heading. onCreate sets up the views and the WebView before it
 * starts the request, because the callback writes straight into tv1 and webView. The request posts
 * one fixed parameter. The JSON reply's name fills the title, and its content is rendered as HTML.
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

public class XinShouActivity extends Activity{
	private TextView tv1, tv3;
	private WebView webView;
	private ImageView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initView();
		httpTask();
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.aboutactivity_tvname);
		webView = (WebView) findViewById(R.id.aboutactivity_tvbody);
		tv3 = (TextView) findViewById(R.id.aboutusactivity_tv);
		tv3.setText("新手上路");
		// Wide viewport with overview mode lays the page out at its own width and then zooms out
		// so it fits the screen; zoom stays available for reading it closer.
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		img = (ImageView) findViewById(R.id.aboutactivity_back);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void httpTask() {
		BasicNameValuePair bnvp1 = new BasicNameValuePair("site_id", "74");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bnvp1);
		HttpTask httpTask = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String arg) {
				try {
					// A reply that is not JSON is logged and leaves the title and body empty;
					// missing keys give empty strings through optString rather than failing.
					JSONObject obj = new JSONObject(arg);
					tv1.setText(obj.optString("name"));
					String content = obj.optString("content");
					webView.getSettings().setDefaultTextEncodingName("utf-8");  
					// With a base URL the body is taken as it is, so "%" and "#" in it stay text.
					webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);  

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, HttpModle.ZXGonggaoUrl, list, this);
		httpTask.execute();
	}
}
