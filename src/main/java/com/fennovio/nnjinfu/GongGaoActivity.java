/*
 * Shows a paged list of articles (site_id 3, 10 per page) in a pull-to-refresh list and opens
 * GGXQActivity with the tapped article's id. Pulling down resets Curpage to 1 and clears the list;
 * pulling up raises Curpage. Both then call httpTask, whose reply arrives in httpCallback. The
 * callback compares Curpage with the server's pageNum and either appends the parsed ArticleInfo
 * rows or shows the all-loaded toast, and it ends the refresh animation on both branches and on a
 * JSONException. The activity_zijinxq layout is reused, with its header text set in code.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.GongGaoAdapter;
import com.example.callback.NetCallBack;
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

public class GongGaoActivity extends Activity implements AdapterView.OnItemClickListener, NetCallBack {
	private PullToRefreshListView lv;
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	private GongGaoAdapter adapter;
	private TextView tv;
	/**
	 * 1-based page number. It is never lowered after passing the last page, so each further
	 * pull-up asks for a higher page and shows the toast again.
	 */
	private int Curpage = 1;
	private ImageView imgBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zijinxq);
		tv = (TextView) findViewById(R.id.zijinxqactivity_tv);
		tv.setText("线上活动");
		lv = (PullToRefreshListView) findViewById(R.id.zijinxqactivity_lv);
		adapter = new GongGaoAdapter(GongGaoActivity.this, list);
		lv.setAdapter(adapter);
		// 开启网络连接
		httpTask();
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setScrollingWhileRefreshingEnabled(false);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Curpage = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				httpTask();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Curpage++;
				httpTask();
			}
		});
		lv.setOnItemClickListener(this);

		imgBack = (ImageView) findViewById(R.id.zijinxqactivity_back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}



	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 turns the tapped row into a list index; for example, position 1 gives list
		// entry 0.
		startActivity(new Intent(GongGaoActivity.this, 
				GGXQActivity.class).putExtra("id", list.get(position-1).get("id")));
	}
	
	
	@Override
	public void httpCallback(String result) {
		try {
			JSONObject j = new JSONObject(result);
			String p = j.getString("pageNum");
			int pages = Integer.parseInt(p);
			// For example, with pageNum 2, a pull-up to Curpage 3 shows the toast and adds no
			// rows.
			if (Curpage > pages) {
				Toast.makeText(GongGaoActivity.this, "已经加载全部", Toast.LENGTH_LONG).show();
				// The refresh animation must be ended on every path, or the list stays in its
				// refreshing state with scrolling disabled.
				lv.onRefreshComplete();
			}else {				
				list.addAll(getList(result));
				Log.i("..............", " "+list.size());
				adapter.notifyDataSetChanged();
				lv.onRefreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lv.onRefreshComplete();
		}
		
	}
	
	private void httpTask() {
		//联网任务
		BasicNameValuePair cat = new BasicNameValuePair("site_id", "3");
		// Curpage carries the current 1-based page, and page_num sets 10 items per page.
		BasicNameValuePair page = new BasicNameValuePair("Curpage", Integer.toString(Curpage));
		BasicNameValuePair num = new BasicNameValuePair("page_num", "10");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(cat);
		params.add(page);
		params.add(num);
		HttpTask task = new HttpTask(GongGaoActivity.this, 
				HttpModle.ZXGonggaoUrl, 
				params, GongGaoActivity.this);
		task.execute();
	}
	
	/**
	 * Builds one map per ArticleInfo element holding id, name and addtime, using optString so a
	 * missing field becomes an empty string. If ArticleInfo is absent, the stack trace is printed
	 * and an empty list is returned, so the screen list does not grow.
	 */
	private List<Map<String, String>> getList(String result){
		List<Map<String, String>> li = new ArrayList<Map<String,String>>();
		try {
			JSONObject ob = new JSONObject(result);
			JSONArray array = ob.getJSONArray("ArticleInfo");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = (JSONObject) array.opt(i);
				Map<String, String> m = new HashMap<String, String>();
				String id = j.optString("id");
				m.put("id", id);
				String name = j.optString("name");
				m.put("name", name);
				String addtime = j.optString("addtime");
				m.put("addtime", addtime);
				li.add(m);
			}
			return li;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}

}
