/*
 * Lists the people the current user has invited, fetched once when the screen is created. The
 * stored user id and device id are posted to the share-details endpoint. Each entry of the reply's
 * list becomes a row map, which the SimpleAdapter binds to three text views.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoqingDetailsActivity extends Activity{
	private ImageView back;
	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Backing list of the adapter; rows are added to this same instance and the adapter is told
	 * afterwards, so the field must not be reassigned.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	private ShareUtils share;
	private String user_id ;
	private String deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqing_details);
		share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		System.out.println(user_id+"---"+deviceId);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.share_details_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.share_details_listview);
		// The from-keys and to-ids pair by position: name, money and award fill the name, money
		// and award views in that order.
		adapter = new SimpleAdapter(this, list, R.layout.item_share_details, 
				new String[] {"name","money","award"}, new int[] {R.id.item_share_details_name,R.id.item_share_details_money,R.id.item_share_details_award});
		listView.setAdapter(adapter);
		getContent();
	}

	private void getContent() {
		BasicNameValuePair bnpp1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair bnpp2 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(bnpp1);
		params.add(bnpp2);
		HttpTask task = new HttpTask(new NetCallBack() {
			
			@Override
			public void httpCallback(String arg) {
				try {
					JSONObject object = new JSONObject(arg);
					// Any status other than 1, including a missing one that optInt reads as 0,
					// shows a failure toast and adds no rows.
					if (object.optInt("status")==1) {
						JSONArray array = object.optJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = (JSONObject) array.opt(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", object2.optString("username"));
							map.put("money", object2.optString("buy_money"));
							// The award column is filled from the reply's money field, while the
							// money column comes from buy_money.
							map.put("award", object2.optString("money"));
							list.add(map);
						}
						// One notify after the loop redraws all new rows at once.
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(YaoqingDetailsActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.ShareDetails, params, this);
		task.execute();
	}
	
}
