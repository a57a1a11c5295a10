/*
 * Lists entries from the paged lclbUrl feed that have borrow_style "3", with pull-down to reload
 * and pull-up to load more, and opens XiangQingActivity for a tapped entry. onCreate wires the
 * views. Both onResume and pull-down clear the list and go back to page 1, while pull-up asks for
 * the next page. httpCallback appends the filtered entries from each reply. The field i is the
 * page counter shared by all of these.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Entity.LiCailbIEntity;
import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.LclbAdapter;
import com.example.callback.NetCallBack;
import com.example.utils.LicailbJson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipLiCaiActivity extends Activity implements AdapterView.OnItemClickListener,NetCallBack{
	private List<LiCailbIEntity> list = new ArrayList<LiCailbIEntity>();
	private LicailbJson json = new LicailbJson();
	private PullToRefreshListView lv;
	private LclbAdapter adapter;
	/**
	 * Page number sent as Curpage; onResume and pull-down reset it to 1, and pull-up raises it.
	 */
	int i=1;
	private ImageView vip_back;
	private TextView vip_title;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licai_vip);
		// initView runs in onCreate so the adapter exists before onResume first uses it.
		initView();
	}
	private void initView() {
		vip_back = (ImageView) this.findViewById(R.id.vip_back);
		vip_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VipLiCaiActivity.this.finish();
			}
		});
		lv = (PullToRefreshListView) findViewById(R.id.vip_lv);
		adapter=new LclbAdapter(list, this);
		lv.setAdapter(adapter);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setScrollingWhileRefreshingEnabled(false);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Clearing before the request makes the reload replace the list instead of
				// appending to it.
				i = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				httpTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				i++;
				httpTask();
			}
		});
		lv.setOnItemClickListener(this);
		setfragment_1=(TextView) findViewById(R.id.setfragment_1);
	}
	private TextView setfragment_1;
	
	public void onResume() {
		super.onResume();
		// Each return to the screen starts over from page 1 with an empty list.
		list.clear();
		adapter.notifyDataSetChanged();
		i = 1;
		httpTask();
		
	}
	
	@Override
	public void httpCallback(String json) {
		try {
			// The refresh indicator is stopped before parsing, so it stops even when the reply
			// fails to parse.
			lv.onRefreshComplete();
			JSONObject obj = new JSONObject(json);
			JSONArray ja = obj.optJSONArray("info");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj1 = (JSONObject) ja.opt(i);
				LiCailbIEntity info = new LiCailbIEntity();
				info.setId(obj1.optString("id"));
				info.setAccount(obj1.optString("account_yes"));
				info.setApr(obj1.optString("apr"));
				info.setName(obj1.optString("name"));
				info.setIsday(obj1.optString("isday"));
				info.setTime_limit_day(obj1.optString("time_limit_day"));
				info.setScale(obj1.optString("scale"));
				info.setTime_limit(obj1.optString("time_limit"));
				info.setBorrow_style(obj1.optString("borrow_style"));
				// Only entries with borrow_style "3" are kept, so a page of 6 can add fewer than 6
				// rows.
				if("3".equals(obj1.optString("borrow_style"))){
					list.add(info);
				}
			}
			// The check covers the whole list, so the toast shows only when nothing has been kept
			// across all pages; in that case the adapter is not notified.
			if (list.size()<1) {
				Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void httpTask() {
		// Six entries per page, with page i sent as Curpage.
		BasicNameValuePair pair1 = new BasicNameValuePair("page_num", "6");
		BasicNameValuePair pair2 = new BasicNameValuePair("Curpage", i + "");
		BasicNameValuePair pair3 = new BasicNameValuePair("borrow_style","3");
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair1);
		pairList.add(pair2);
		pairList.add(pair3);
		HttpTask task = new HttpTask(this, HttpModle.lclbUrl,
				pairList, this);
		task.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent sp = new Intent(this,XiangQingActivity.class);
		// position is one higher than the list index, so tapping position 1 opens list.get(0).
		sp.putExtra("id", list.get(position-1).getId());
		sp.putExtra("isday", list.get(position-1).getIsday());
		sp.putExtra("name", list.get(position-1).getName());
		startActivity(sp);
		
	}
}
