/*
 * Shows the list of bid records for one item. The item id is read from the arguments of the
 * fragment registered under tag "tou" and posted as "id" to touzixqUrl each time the fragment
 * resumes. The callback turns each "tenderInfo" entry into a map with a masked username, the
 * amount and the time. It refills the list that the adapter already holds, then tells the adapter
 * to redraw. A response whose "tendercount" is zero changes nothing.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.ToubiaojiluAdapter;
import com.example.callback.NetCallBack;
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

public class ToubiaojiluFragment extends Fragment {
	private ListView lv;
	private View view;
	private ToubiaojiluAdapter adapter;
	private String result;
	/**
	 * The adapter keeps this same list instance, so it must be cleared and refilled in place,
	 * never replaced by a new list.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_toubiaojilu, container,
				false);
		// Reads the id from whichever fragment the manager has under tag "tou", not from this
		// fragment's own arguments; that fragment must exist and carry a "result" string.
		result = getFragmentManager().findFragmentByTag("tou").getArguments()
				.getString("result");
		lv=(ListView) view.findViewById(R.id.toubiaojilufragment_lv);
		adapter=new ToubiaojiluAdapter(list, getActivity());
		lv.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the records after the user comes back from another
		// screen.
		httpTask();

	}

	private void httpTask() {
		BasicNameValuePair pair = new BasicNameValuePair("id", result);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair);
		HttpTask task = new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					String tendercount=obj.optString("tendercount");
					// A count of zero skips the whole branch, so rows already shown stay on
					// screen.
					if(Integer.parseInt(tendercount)!=0){
						JSONArray arr=obj.optJSONArray("tenderInfo");
						// The list is cleared only once new data has arrived, so repeated resumes
						// replace the rows rather than appending duplicates.
						list.clear();
						for(int i=0;i<arr.length();i++){							
							JSONObject o=arr.getJSONObject(i);
							String username=o.optString("username");
							// Keeps the first and last three characters, e.g. "abcdefg" becomes
							// "abc***efg"; a name shorter than three characters stays as it is.
							if (username.length() >= 3) {
								username=username.substring(0, 3) +"***"+ username.substring(username.length()-3);
							}
							// The server fields "account" and "Raddtime" are stored under the keys
							// "money" and "addtime" in each row map.
							String money=o.optString("account");
							String addtime=o.optString("Raddtime");
							Map<String, String>	map=new HashMap<String, String>();
							map.put("username", username);
							map.put("money", money);
							map.put("addtime", addtime);
							list.add(map);
							
						}
						// The adapter is notified once, after the whole batch is added, rather
						// than once per row.
						adapter.notifyDataSetChanged();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, HttpModle.touzixqUrl, pairList,getActivity());
		task.execute();
	}
	
}
