/*
 * Binds a list of string maps to two-text rows in a ListView, with each row id equal to its
 * position. The title text comes from the map's "name" key and the time text from its "addtime"
 * key.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.nnjinfu.R;

import java.util.List;
import java.util.Map;

/**
 * Article rows: the name and the time. The list is kept by reference.
 */
public class GongGaoAdapter extends BaseAdapter {
	private Context ctx;
	private List<Map<String, String>> list;

	public GongGaoAdapter(Context ctx, List<Map<String, String>> list) {
		this.ctx = ctx;
		this.list = list;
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
		// A recycled row is reused when the ListView offers one, and only a missing row is
		// inflated; both texts are set again either way, so a reused row never keeps the previous
		// entry's text.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_gonggao, null);
		}
		((TextView) convertView.findViewById(R.id.item_gonggao_tv1)).setText(list.get(position).get("name"));
		((TextView) convertView.findViewById(R.id.item_gonggao_time)).setText(list.get(position).get("addtime"));
		return convertView;
	}
}
