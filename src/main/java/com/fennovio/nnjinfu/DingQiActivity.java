/*
 * Lists investment products for one borrow_style, which comes from the launching intent; "1" picks
 * one header text and any other value picks the other. getContent requests page p with 6 items per
 * page. Pull-to-refresh clears the list and resets to page 1, and stopping a scroll at the end of
 * the list asks for the next page. The scroll listener and the network callback share p and
 * loading: the callback appends rows, or, when p passes the server's page count, shows the
 * all-loaded toast and steps p back. Tapping a row opens XiangQingActivity with that row's id,
 * isday and name.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Entity.LiCailbIEntity;
import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.LclbAdapter;
import com.example.callback.NetCallBack;
import com.example.utils.LicailbJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DingQiActivity extends Activity {
	private ImageView activity_dingqi_back;
	private TextView activity_dingqi_tv;
	private String borrow_style;
	private SwipeRefreshLayout refresh;
	private LclbAdapter adapter;
	private ListView listView;
	private List<LiCailbIEntity> list = new ArrayList<LiCailbIEntity>();
	private LicailbJson json = new LicailbJson();
	/**
	 * 1-based page number; it is raised before each next-page request and rolled back when it
	 * passes the last page.
	 */
	private int p = 1;
	private boolean loading;// 有请求未返回时不再翻页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingqi);
		borrow_style = getIntent().getStringExtra("borrow_style");
		initView();
	}
	private void initView() {
		activity_dingqi_back = (ImageView) findViewById(R.id.activity_dingqi_back);
		activity_dingqi_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activity_dingqi_tv = (TextView)findViewById(R.id.activity_dingqi_tv);
		if ("1".equals(borrow_style)) {
			activity_dingqi_tv.setText("新手专享");			
		}else {
	       activity_dingqi_tv.setText("定期理财");
		}
		refresh = (SwipeRefreshLayout) findViewById(R.id.activity_dingqi_refresh);
		refresh.setColorSchemeColors(getResources().getColor(R.color.appcolor));
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The list is cleared before p is reset, so page 1 is never appended after stale
				// rows.
				list.clear();
				adapter.notifyDataSetChanged();
				p = 1;
				getContent();
			}
		});
		listView = (ListView) findViewById(R.id.activity_dingqi_listview);
		adapter = new LclbAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// One past the last visible row. For example, with 6 rows and row 5 visible this
				// gives 6, which meets list.size().
				int lastItemId = view.getLastVisiblePosition() + 1;
				if (scrollState == SCROLL_STATE_IDLE) {
					// The loading check stops a second request while one is still pending. With an
					// empty list, any idle scroll qualifies, because -1 + 1 is 0.
					if (lastItemId >= list.size() && !loading) {
						p++;
						getContent();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DingQiActivity.this, 
						XiangQingActivity.class);
				// The position is used as the list index without any offset.
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("isday", list.get(position).getIsday());
				intent.putExtra("name", list.get(position).getName());
				startActivity(intent);
			}
		});
		getContent();
	}
	
	
	private void getContent() {
		// Set before the request is sent and cleared only in the callback.
		loading = true;
		BasicNameValuePair page = new BasicNameValuePair("page_num", "6");
		BasicNameValuePair borrow = new BasicNameValuePair("borrow_style", borrow_style);
		BasicNameValuePair p_    = new BasicNameValuePair("Curpage", Integer.toString(p));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(page);
		params.add(borrow);
		params.add(p_);
		HttpTask task = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				// The spinner is stopped and loading is cleared before parsing, so a JSONException
				// still allows later requests.
				try {
					refresh.setRefreshing(false);
					loading = false;
					JSONObject jsonObject = new JSONObject(result);
					String page = jsonObject.optString("pageNum");
					// pageNum is the server's total page count. For example, with pageNum 3 a
					// request for p = 4 adds nothing and p goes back to 3, so the next scroll to
					// the end asks for page 4 again.
					if (p > Integer.parseInt(page)) {
						Toast.makeText(DingQiActivity.this, "已经加载全部", Toast.LENGTH_SHORT).show();
						p--;
					}else {
						list.addAll(json.getList(result));
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.lclbUrl, params, DingQiActivity.this);
		task.execute();
	}
}
