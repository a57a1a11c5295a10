/*
 * Binds a list of string maps to rows of the item_jilu layout, reusing the two text views through
 * a holder kept in the view tag. Each row shows the formatted "addtime" and the "total" amount,
 * and a status line prefixed with "状态：".
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.nnjinfu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TXJLAdapter extends BaseAdapter {

	private List<Map<String, String>> list; 
	private Context ctx;

	public TXJLAdapter(List<Map<String, String>> list, Context ctx) {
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
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_jilu, null);
			hold = new ViewHolder();
			hold.tv1 = (TextView) convertView.findViewById(R.id.jiluactivity_tv1);
			hold.tv2 = (TextView) convertView.findViewById(R.id.jiluactivity_tv2);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		
		// "addtime" is parsed as seconds and multiplied by 1000 for Date, so "120" formats as two
		// minutes after the epoch in the device's time zone.
		String addtime = list.get(position).get("addtime");
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = dd.format(new Date(Long.parseLong(addtime)*1000));
		String zt = "";
		// The status has three outcomes: "1" means success, "0" means awaiting review, and any
		// other value means failure. The key must be present.
		String status = list.get(position).get("status");
		if(status.equals("1")){
			zt = "提现成功";
		}else if(status.equals("0")){
			zt = "待审核";
		}else{
			zt = "提现失败";
		}
		hold.tv1.setText(str+",提现金额："+list.get(position).get("total")+"元");
		hold.tv2.setText("状态："+zt);
		return convertView;
	}
	public static class ViewHolder {
		TextView tv1,tv2;
	}
}
