/*
 * Binds a list of string maps to rows of the item_jilu layout, reusing each row's two text views
 * through a holder stored in the view tag. Each row shows the formatted "addtime", the "money"
 * amount and a success or failure label chosen from "status".
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.nnjinfu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CZJLAdapter extends BaseAdapter {

	/**
	 * The empty list is only a default; the constructor always replaces it with the caller's list,
	 * which the adapter then reads directly without copying.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>(); 
	private Context ctx;

	public CZJLAdapter(List<Map<String, String>> list2, Context ctx) {
		this.list = list2;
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
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and kept in the tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_jilu, null);
			hold = new ViewHolder();
			hold.tv1 = (TextView) convertView.findViewById(R.id.jiluactivity_tv1);
			hold.tv2 = (TextView) convertView.findViewById(R.id.jiluactivity_tv2);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		
		// "addtime" must be a decimal count of seconds; it is multiplied by 1000 into milliseconds
		// and formatted in the device's default time zone, so "60" becomes 60000 ms, one minute
		// after the epoch.
		String addtime = list.get(position).get("addtime");
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = dd.format(new Date(Long.parseLong(addtime)*1000));
		String zt = "";
		// Only a "status" of exactly "1" counts as success; any other value gets the failure text,
		// and the key must be present.
		if(list.get(position).get("status").equals("1")){
			zt = "充值成功";
		}else{
			zt = "充值失败";
		}
		hold.tv1.setText(str+",充值金额："+list.get(position).get("money")+"元");
		hold.tv2.setText(zt);
		return convertView;
	}
	public static class ViewHolder {
		TextView tv1,tv2;
	}
}
