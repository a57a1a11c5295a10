/*
 * Shows a list of help-center article titles fetched from the server and opens a detail screen for
 * the tapped one. onCreateView reads user_id and deviceId from shared storage, then initView
 * builds the list and adapter before getContent starts the request. The request's callback parses
 * the JSON reply into maps in the shared list and refreshes the adapter. Item clicks read the id
 * and name back from those same maps.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.HelpCenterDetailActivity;
import com.fennovio.nnjinfu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterFG2 extends Fragment {
	private View view;
	private ShareUtils share;
	private String user_id, deviceId;
	private ListView listView;
	/**
	 * Backing rows for the adapter; each map holds the title under item_fg_helpcenter_name and the
	 * article id under item_fg_helpcenter_id.
	 */
	private List<Map<String, Object>> list;
	private SimpleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_help_center, container, false);
		share = new ShareUtils(getActivity());
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		initView();
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.fg_help_center1_listview);
		list = new ArrayList<>();
		// Only the name key is bound to a view; the id stays in the map only for the click
		// handler.
		adapter = new SimpleAdapter(getActivity(), list, R.layout.item_fg_help_center,
				new String[]{"item_fg_helpcenter_name"},
				new int[]{R.id.item_fg_helpcenter_name});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Concatenating with an empty string turns each map value into a String, so a
				// missing key would be sent as the text null.
				startActivity(new Intent(getActivity(), HelpCenterDetailActivity.class)
								.putExtra("id", ""+list.get(position).get("item_fg_helpcenter_id"))
								.putExtra("name", ""+list.get(position).get("item_fg_helpcenter_name"))
				);
			}
		});
		// Called last so that list and adapter already exist when the callback adds rows.
		getContent();
	}

	private void getContent() {
		String urlPath = HttpModle.HelpCenter;
		BasicNameValuePair nameValuePair1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair nameValuePair2 = new BasicNameValuePair("deviceId", deviceId);
		// site_id is sent as the fixed value 19, while user_id and deviceId come from the values
		// read in onCreateView.
		BasicNameValuePair nameValuePair3 = new BasicNameValuePair("site_id", "19");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(nameValuePair1);
		params.add(nameValuePair2);
		params.add(nameValuePair3);
		NetCallBack netCallBack = new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				System.out.println("HelpCenterFG1- getContent()------" + result);
				JSONObject obj = null;
				// 解析Json串
				try {
					obj = new JSONObject(result);
					// optInt returns 0 when status is absent or not a number, which falls into the
					// failure branch below.
					int status = obj.optInt("status");

					if (status == 1) {
						JSONArray arr = obj.optJSONArray("ArticleInfo");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj1 = (JSONObject) arr.opt(i);
							String id = obj1.optString("id");
							String name = obj1.optString("name");
							Map<String, Object> map = new HashMap<>();
							map.put("item_fg_helpcenter_name", name);
							map.put("item_fg_helpcenter_id", id);
							// Rows are appended without clearing, so each call to getContent adds
							// the fetched articles after any existing ones.
							list.add(map);
						}
					}else {
						Toast.makeText(getActivity(), "内容获取失败", Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		HttpTask httpTask = new HttpTask(netCallBack, urlPath, params, getActivity());
		httpTask.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("HelpCenterFG1----onResume()");
	}
}
