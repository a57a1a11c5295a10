/*
 * Fetches a listing page in the background by posting page_num=10 to a fixed address, with no
 * dialog, and hands the body to the callback on the main thread. Unlike HttpTask, it calls the
 * callback even when the request failed, passing null.
 */
package com.example.Thread;

import android.os.AsyncTask;
import android.util.Log;

import com.example.callback.NetCallBack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class LiCaiTask extends AsyncTask<String, Void, String> {

	private NetCallBack mNetCallBack;

	public LiCaiTask(NetCallBack netCallBack) {
		this.mNetCallBack = netCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		// The address is fixed here rather than taken from HttpModle, so it does not follow
		// changes to that class's base Url.
		String urlPath = "http://www.listing.example/Mobile/investList";
		// Always asks for ten items per page; the execute arguments are not used.
		BasicNameValuePair pair1 = new BasicNameValuePair("page_num", "10");

		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairList,
					HTTP.UTF_8);
			HttpPost httpPost = new HttpPost(urlPath);
			httpPost.setEntity(requestHttpEntity);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				HttpEntity httpEntity = response.getEntity();
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line = "";
				String result = "";
				// Joins lines with no separator, dropping newlines from the body.
				while ((line = reader.readLine()) != null) {
					result += line;

				}
				reader.close();
				httpClient.getConnectionManager().shutdown();
				Log.i("1111111111111111111", result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// result is null after any exception, so the callback must handle null.
		mNetCallBack.httpCallback(result);
	}

}
