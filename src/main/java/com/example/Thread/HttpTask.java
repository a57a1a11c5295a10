/*
 * Runs one form-encoded HTTP POST off the main thread and returns the response body to a
 * NetCallBack. onPreExecute opens a waiting dialog on ctx, doInBackground posts pairList to
 * urlPath, and onPostExecute on the main thread dismisses the dialog and, only when a body
 * arrived, passes it to the callback. The dialog field is set before the background work and read
 * after it, and an AsyncTask runs only once, so each request needs a new instance.
 */
package com.example.Thread;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.callback.NetCallBack;
import com.fennovio.nnjinfu.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpTask extends AsyncTask<String, Void, String> {
	//转菊花
	private AlertDialog dia;
	
	private NetCallBack mNetCallBack;
	private String urlPath;
	private List<NameValuePair> pairList;
	private Context ctx;
	public HttpTask(NetCallBack mNetCallBack,String urlPath,List<NameValuePair> pairList,Context ctx) {
		this.mNetCallBack = mNetCallBack;
		this.urlPath = urlPath;
		this.pairList = pairList;
		this.ctx = ctx;
	}
	@Override
	protected String doInBackground(String... params) {
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairList,HTTP.UTF_8);
			HttpPost httpPost = new HttpPost(urlPath);
			httpPost.setEntity(requestHttpEntity);
			HttpClient httpClient = new DefaultHttpClient();
			//http请求超时参数设置
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			
			HttpResponse response= httpClient.execute(httpPost);
			if(response!=null){
				HttpEntity httpEntity = response.getEntity();
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line ="";
				String result ="";
				// Lines are joined with no separator, so newlines in the body are dropped.
				while ((line=reader.readLine())!=null) {
					result+=line;
					
				}
				reader.close();
				httpClient.getConnectionManager().shutdown();
				Log.i(ctx+"。。。。。。。 httptask", result);
				return result;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached on any exception, including a timeout; onPostExecute then skips the callback.
		return null;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dia = new AlertDialog.Builder(ctx).create();
		dia.show();
		dia.getWindow().setContentView(R.layout.dialog_waitting);
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result means failure: the callback is not called, so the caller hears nothing and
		// must not wait on it.
		if(result==null){
			System.out.println("网络异常");
			dia.dismiss();
		}else{
			mNetCallBack.httpCallback(result);
			dia.dismiss();
		}
		
	}
	
	

}
