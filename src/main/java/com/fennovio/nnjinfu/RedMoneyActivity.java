/*
 * Shows the user's entries fetched from the server and, when opened with the "from" extra set to
 * "1", returns the tapped entry to the caller. onCreate reads user_id and deviceId from ShareUtils
 * and the launching intent, then initView wires the back button, binds the shared list to a
 * SimpleAdapter and calls getContent. The HttpTask callback parses the JSON reply into maps,
 * appends them to that same list and then notifies the adapter. Back arrow, system back and a
 * picked item all use result code 0, so callers tell them apart by red_id, which is "0" when
 * nothing was picked.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedMoneyActivity extends Activity {

	private String from;
	private ImageView back;
	private ListView listView;
	private SimpleAdapter adapter;
	private String user_id;
	private String deviceId;
	private ShareUtils share;
	/**
	 * Backing data for the adapter; the network callback appends rows to it in place, so this
	 * instance must not be replaced or the adapter would stop seeing updates.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	/**
	 * Overwritten for every parsed row, so it ends with the last row's value; the value the caller
	 * receives comes from each map's "uselimit" key instead.
	 */
	private String uselimit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redmoney);
		
		share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		// Only "1" makes list taps return a result; any other value or a missing extra makes taps
		// do nothing.
		from = getIntent().getStringExtra("from");
		System.out.println(user_id+"---"+deviceId);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.redmoney_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(0, new Intent().putExtra("red_id", "0"));
				finish();
				
			}
		});
		
		listView = (ListView) findViewById(R.id.redmoney_listview);
		// The "to" array has four view ids, so SimpleAdapter binds only the first four keys;
		// red_id and uselimit stay in each map for the click handler.
		adapter = new SimpleAdapter(this, list, R.layout.item_redmoney,
				new String[]{"money","from","threshold","date","red_id"},
				new int[]{R.id.item_redmoney_money,R.id.item_redmoney_from,
			R.id.item_redmoney_threshold, R.id.item_redmoney_date});
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if("1".equals(from)){
					setResult(0, new Intent().putExtra("red_id", list.get(position).get("red_id"))
							.putExtra("red_money", list.get(position).get("money"))
							.putExtra("uselimit", list.get(position).get("uselimit")));
					finish();
				}
			}
			
		});
		
		getContent();
	}

	private void getContent() {
		NameValuePair uid = new BasicNameValuePair("user_id", user_id);
		NameValuePair deviceid = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(uid);
		param.add(deviceid);
		HttpTask httpTask = new HttpTask(new NetCallBack() {
			
			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// Rows are added only when status is 1 and the "list" array is non-empty;
					// otherwise a toast is shown and the list stays as it was.
					if(obj.optInt("status") == 1){
						JSONArray jsonArray = obj.optJSONArray("list");
						if(jsonArray.length() != 0){
							for(int i=0;i<jsonArray.length();i++){
								JSONObject object= (JSONObject) jsonArray.opt(i);
								uselimit = object.optString("uselimit");
								Map<String, String> map = new HashMap<String, String>();
								// For example, money "20" is shown as "￥20"; the threshold text
								// wraps uselimit in a fixed prefix and suffix.
								map.put("money", "￥"+object.optString("money"));
								map.put("from", "注册奖励");
								map.put("threshold", "满"+object.optString("uselimit")+"使用");
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								// addtime is read as seconds since the epoch and multiplied by
								// 1000 to get Date's milliseconds, so "1500000000" becomes
								// 1500000000000 ms and is shown as a yyyy-MM-dd day in the device
								// time zone. A non-numeric value throws NumberFormatException
								// rather than JSONException.
								map.put("date", format.format(new Date(new Long(object.optString("addtime"))*1000)));
								map.put("red_id", object.optString("id"));
								map.put("uselimit", object.optString("uselimit"));
								list.add(map);
							}
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(RedMoneyActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RedMoneyActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, HttpModle.RedMoney, param, this);
		httpTask.execute();
	}

	@Override
	public void onBackPressed() {
		
		// Matches the back arrow, so leaving without a pick also returns red_id "0".
		setResult(0, new Intent().putExtra("red_id", "0"));
		
		super.onBackPressed();
	}
}
