/*
 * Binds a list of string maps to rows of the item_gonggao layout, with the text views reused
 * through a holder kept in the view tag. The first line joins "username" and "money" with the
 * amount label, and the second line shows "addtime" as given.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.nnjinfu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToubiaojiluAdapter extends BaseAdapter {

	/**
	 * The constructor always replaces this default with the caller's list.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>(); 
	private Context ctx;

	public ToubiaojiluAdapter(List<Map<String, String>> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		// Views are looked up only when a new row is inflated; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_gonggao, null);
			hold = new ViewHolder();
			hold.tv1 = (TextView) convertView.findViewById(R.id.item_gonggao_tv1);
			hold.tv2 = (TextView) convertView.findViewById(R.id.item_gonggao_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		String username = list.get(position).get("username");
		String money = list.get(position).get("money");
		// Unlike the other record adapters, "addtime" is shown as stored, with no conversion from
		// seconds. A missing value concatenates as "null" in the first line and is passed to
		// setText as null in the second.
		String addtime = list.get(position).get("addtime");
		hold.tv1.setText(username+"    "+"金额："+money+"元");
		hold.tv2.setText(addtime);
		return convertView;
	}
	private static class ViewHolder {
		TextView tv1,tv2;
	}
}
