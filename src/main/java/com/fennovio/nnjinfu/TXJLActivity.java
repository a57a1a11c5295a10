/*
 * Shows a paged list of records, each holding status, total and addtime, for the user stored in
 * shared preferences, with pull-down to reload and pull-up to load more. onResume either shows a
 * login dialog or builds the views and asks for page 1. Each request goes from httpTask through an
 * HttpTask, and its reply arrives in httpCallback, which parses it with getList and merges it into
 * the list the adapter shows. Curpage is the shared state: the refresh listeners set it before
 * each request, and the callback reads it to decide whether to replace, append or stop.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.TXJLAdapter;
import com.example.callback.NetCallBack;
import com.example.utils.LoginDialog;
import com.example.utils.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TXJLActivity extends Activity implements NetCallBack{

	private PullToRefreshListView lv;
	private ImageView img;
	private TextView tv;
	/**
	 * Page number sent as Curpage; it starts at 0 and becomes 1 before onResume makes the first
	 * request.
	 */
	private int Curpage=0;
	/**
	 * Backing data for the adapter; it is changed in place so notifyDataSetChanged can redraw it.
	 */
	private List<Map<String, String>> list=new ArrayList<>();
	private TXJLAdapter adapter;
	private String user_id;
	private String deviceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zijinxq);
	}
	
	protected void onResume() 
	{
		super.onResume();
		ShareUtils share=new ShareUtils(this);
		user_id=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		// A stored user_id of "-1" means no one is logged in, so no views are wired and nothing is
		// requested.
		if(user_id.equals("-1")){
			LoginDialog dialog=new LoginDialog(this);
			dialog.diaLog();
		}else{
			// initView has to run before httpTask because the callback uses lv and adapter.
			initView();
			Curpage=1;
			httpTask();
		}
	}

	private void initView()
	{
		img=(ImageView) findViewById(R.id.zijinxqactivity_back);
		tv=(TextView) findViewById(R.id.zijinxqactivity_tv);
		lv=(PullToRefreshListView) findViewById(R.id.zijinxqactivity_lv);
		tv.setText("提现记录");
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TXJLActivity.this.finish();
			}
		});
		adapter=new TXJLAdapter(list, this);
		lv.setAdapter(adapter);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page). Scrolling is
		// blocked while a load runs.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setScrollingWhileRefreshingEnabled(false);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					Curpage++;
					httpTask();
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			Curpage=1;
					httpTask();
			}
		});
	}
	private void httpTask() {
		 BasicNameValuePair pair1 = new BasicNameValuePair("user_id", user_id);
		 BasicNameValuePair pair2 = new BasicNameValuePair("deviceId", deviceId);
		 // Sends the current page with a fixed page size of 10, so page 3 asks for records 21 to
		 // 30.
		 BasicNameValuePair pair3 = new BasicNameValuePair("Curpage", Integer.toString(Curpage));
		 BasicNameValuePair pair4 = new BasicNameValuePair("page_num","10");
		 List<NameValuePair> pairList=new ArrayList<NameValuePair>();
		 pairList.add(pair1);
		 pairList.add(pair2);
		 pairList.add(pair3);
		 pairList.add(pair4);
		HttpTask task=new HttpTask(this, HttpModle.TxjlUrl, pairList, this);
		task.execute();
		
	}
	@Override
	public void httpCallback(String json) {
		try {
			JSONObject ja1 = new JSONObject(json);
			String pageNum = ja1.getString("pageNum");
				// pageNum from the reply is treated as the last page: with pageNum "3", a pull-up
				// that moves Curpage to 4 only shows the toast and leaves the list as it is.
				if(Curpage> Integer.parseInt(pageNum)){
					Toast.makeText(this, "已经加载全部", Toast.LENGTH_LONG).show();
					lv.onRefreshComplete();
				}else{
					// Page 1 replaces the list, and later pages append to it.
					if(Curpage==1){
						list.clear();
					}
					list.addAll(getList(json));
					Log.i("..............", " "+list.size());
					adapter.notifyDataSetChanged();
					lv.onRefreshComplete();
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lv.onRefreshComplete();
	}

	/**
	 * Builds one map per "info" entry; if a JSONException occurs partway, the entries parsed so
	 * far are still returned.
	 */
	public List<Map<String, String>> getList(String json) {
		List<Map<String, String>> li = new ArrayList<Map<String, String>>();
		try {
			JSONObject ja1 = new JSONObject(json);
			JSONArray info = (JSONArray) ja1.opt("info");
			for (int i = 0; i < info.length(); i++) {
				JSONObject jo2 = (JSONObject) info.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("status", jo2.getString("status"));
				map.put("total", jo2.getString("total"));
				map.put("addtime", jo2.getString("addtime"));
				li.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}

}
