/*
 * Shows the logged-in user's recharge records in a pull-to-refresh list, ten per page. onResume
 * reads user_id and deviceId from ShareUtils and, when user_id is "-1", shows LoginDialog instead
 * of loading. Otherwise initView binds the views, resets to page 1 and requests it. httpCallback
 * compares Curpage with the server's pageNum, then replaces or extends the shared list that the
 * adapter displays.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.CZJLAdapter;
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

/**
 * 充值记录界面
 * 
 *
 */
public class CZJLActivity extends Activity implements NetCallBack {

	private TextView tv;
	private ImageView iv;
	private PullToRefreshListView lv;
	/**
	 * Each resume and each pull-down starts again at page 1; a pull-up asks for the next page.
	 */
	private int Curpage = 0;
	private CZJLAdapter adapter;
	private String user_id;
	private String deviceId;
	/**
	 * Backs the adapter; rows are cleared only when page 1 arrives, so later pages append to what
	 * is shown.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zijinxq);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareUtils share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		// Each later resume rereads the stored user_id, so the list loads once a user_id has been
		// saved.
		if (user_id.equals("-1")) {
			new LoginDialog(this).diaLog();
		} else {
			initView();
		}
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.zijinxqactivity_tv);
		tv.setText("充值记录");
		iv = (ImageView) findViewById(R.id.zijinxqactivity_back);
		lv = (PullToRefreshListView) findViewById(R.id.zijinxqactivity_lv);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The request goes out before the adapter is set, so the list starts empty and is filled
		// when the reply arrives.
		Curpage = 1;
		httpTask();
		adapter = new CZJLAdapter(list, this);
		lv.setAdapter(adapter);
		// BOTH enables both pull-down and pull-up, and the list cannot scroll while a refresh is
		// in progress.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setScrollingWhileRefreshingEnabled(false);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pulling down reloads from page 1; pulling up appends the next page.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Curpage = 1;
				httpTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Curpage += 1;
				httpTask();
			}
		});
	}
	
	private void httpTask(){
		BasicNameValuePair a1=new BasicNameValuePair("user_id",user_id);
		BasicNameValuePair a2=new BasicNameValuePair("deviceId",deviceId);
		// Curpage is sent as a decimal string, and page_num fixes the page size at ten rows.
		BasicNameValuePair a3=new BasicNameValuePair("Curpage",Integer.toString(Curpage));
		BasicNameValuePair a4=new BasicNameValuePair("page_num","10");
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(a1);
		list.add(a2);
		list.add(a3);
		list.add(a4);
		HttpTask task=new HttpTask(this, HttpModle.CzjlUrl, list, this);
		task.execute();
	}

	@Override
	public void httpCallback(final String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String pageNum =obj.getString("pageNum");
			// Curpage is compared with pageNum: with pageNum "3", a pull-up that raises Curpage to
			// 4 shows the toast and adds no rows.
			if (Curpage > Integer.parseInt(pageNum)) {
				Toast.makeText(this, "已经加载全部", Toast.LENGTH_LONG).show();
				lv.onRefreshComplete();
			} else {
				// Page 1 replaces the rows shown; the same response is parsed again by getList.
				if (Curpage == 1) {
					list.clear();
				}
				list.addAll(getList(result));
				Log.i("..............", " "+list.size());
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after both branches and after a caught JSON error, so the pull indicator stops.
		lv.onRefreshComplete();
	}
	
	private List<Map<String, String>> getList(String result) {
		List<Map<String, String>> li = new ArrayList<Map<String,String>>();
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray info = obj.optJSONArray("info");
			// Each element becomes a map with addtime, money and status, and absent keys become
			// empty strings through optString.
			for (int i = 0; i < info.length(); i++) {
				JSONObject o = (JSONObject) info.opt(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("addtime", o.optString("addtime"));
				map.put("money", o.optString("money"));
				map.put("status", o.optString("status"));
				li.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return li;
	}
}
