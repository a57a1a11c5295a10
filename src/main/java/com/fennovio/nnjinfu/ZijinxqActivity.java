/*
 * Paged list of fund records for the logged-in user, with pull-down to reload and pull-up to load
 * the next page. Every onResume reads the stored ids: "-1" opens a login dialog, and anything else
 * runs initView, which resets to page 1, requests it and attaches a fresh adapter to the shared
 * list. The activity is its own network callback. httpCallback uses the server's pageNum total to
 * choose between an empty toast, an end-of-data toast or merging the page into the list.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.Entity.ZijinxqEntity;
import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.ZijinxqAdapter;
import com.example.callback.NetCallBack;
import com.example.utils.LoginDialog;
import com.example.utils.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZijinxqActivity extends Activity implements NetCallBack {
	private ImageView img;
	private PullToRefreshListView lv;
	private List<ZijinxqEntity> list = new ArrayList<ZijinxqEntity>();
	/**
	 * 1-based page index sent as Curpage; it is the only state that tells httpCallback whether a
	 * reply replaces or extends the list.
	 */
	private int Curpage = 1;
	private ZijinxqAdapter adapter;
	private String user_id;
	private ShareUtils share = new ShareUtils(this);
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zijinxq);

	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		if (user_id.equals("-1")) {
			new LoginDialog(this).diaLog();
		} else {
			initView();
		}
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.zijinxqactivity_back);
		lv = (PullToRefreshListView) findViewById(R.id.zijinxqactivity_lv);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Curpage = 1;
		httpTask();
		adapter = new ZijinxqAdapter(list, this);
		lv.setAdapter(adapter);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setScrollingWhileRefreshingEnabled(false);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing before the request empties the view at once; the page-1 reply would
				// clear it again anyway.
				list.clear();
				adapter.notifyDataSetChanged();
				Curpage = 1;
				httpTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: after pages 1 and 2 are shown, a pull-up asks for page 3; if pageNum is
				// 2, the reply only triggers the end-of-data toast and Curpage stays 3.
				Curpage++;
				httpTask();
			}
		});
	}

	private void httpTask() {
		BasicNameValuePair b1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair b2 = new BasicNameValuePair("deviceId", deviceId);
		BasicNameValuePair b3 = new BasicNameValuePair("Curpage", Integer.toString(Curpage));
		BasicNameValuePair b4 = new BasicNameValuePair("page_num", "10");
		// This local list holds only the request parameters and hides the entity list field of the
		// same name.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(b1);
		list.add(b2);
		list.add(b3);
		list.add(b4);
		HttpTask task = new HttpTask(this, HttpModle.zijinxqUrl, list, this);
		task.execute();
	}

	@Override
	public void httpCallback(String arg) {
		try {
			// Stopping the refresh indicator first means it also stops for empty, past-the-end and
			// unparsable replies.
			lv.onRefreshComplete();
			JSONObject object = new JSONObject(arg);
			System.out.println("ZiJinxiangqing------" + object.toString());
			int pageNum = object.optInt("pageNum");
			if (pageNum == 0) {
				Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
			} else {
				if (Curpage > pageNum) {
					Toast.makeText(this, "已经加载全部", Toast.LENGTH_SHORT).show();
				} else {
					// Pages are appended, so the list grows with each pull-up; page 1 replaces it.
					if (Curpage == 1) {
						list.clear();
					}
					list.addAll(ZijinJson(arg));
					adapter.notifyDataSetChanged();
					lv.onRefreshComplete();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A record missing remark or money ends parsing and returns the entries built so far; a reply
	 * without a data array yields an empty list.
	 */
	private List<ZijinxqEntity> ZijinJson(String arg) {
		ZijinxqEntity zijin;
		List<ZijinxqEntity> list = new ArrayList<ZijinxqEntity>();
		try {
			JSONObject object = new JSONObject(arg);
			JSONArray array = object.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = (JSONObject) array.opt(i);
				zijin = new ZijinxqEntity();
				zijin.setRemark(object2.getString("remark"));
				zijin.setMoney(object2.getString("money"));
				list.add(zijin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
