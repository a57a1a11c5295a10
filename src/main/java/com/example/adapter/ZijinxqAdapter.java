/*
 * Shows each fund log entry as a single text line in a ListView, with the row id equal to its
 * position. The constructor's list is read on every call, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Entity.ZijinxqEntity;
import com.fennovio.nnjinfu.R;

import java.util.List;

/**
 * Fund log rows: the remark and the amount. The list is kept by reference.
 */
public class ZijinxqAdapter extends BaseAdapter {
	private List<ZijinxqEntity> list;
	private Context ctx;

	public ZijinxqAdapter(List<ZijinxqEntity> list, Context ctx) {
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
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_zijinxq_lv, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_zijinxq_lv_tv);
		// Joins remark, four spaces, amount and the yuan sign, so remark "充值" with money "100"
		// shows "充值    100元"; a null part prints as "null".
		tv.setText(list.get(position).getRemark() + "    " + list.get(position).getMoney() + "元");
		return convertView;
	}
}
