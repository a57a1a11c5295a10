/*
 * Binds LiCailbIEntity items to rows of the item_licai layout, showing name, rate with a percent
 * sign, term and amount. Rows whose scale is "100" get gray text and a visible icon. The term
 * shows days or months depending on the isday flag, and one of four badge images is chosen from
 * the borrow style. Row views are recycled through a holder kept in the view tag, so every state
 * is set again on each bind.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.LiCailbIEntity;
import com.fennovio.nnjinfu.R;

import java.util.List;

public class LclbAdapter extends BaseAdapter{
	private List<LiCailbIEntity> list;
	private Context ctx;
	public LclbAdapter(List<LiCailbIEntity> list, Context ctx) {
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
		ViewHolder hold;
		// Views are looked up only when a new row is inflated; recycled rows get the same nine
		// views back from the tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_licai, null);
			hold = new ViewHolder();
			hold.name=(TextView) convertView.findViewById(R.id.item_licai_name);
			hold.icon = (ImageView) convertView.findViewById(R.id.item_licai_icon);
			hold.apr=(TextView) convertView.findViewById(R.id.item_licai_lilv);
			hold.qixian=(TextView) convertView.findViewById(R.id.item_licai_qixian);
			hold.jiekuan=(TextView) convertView.findViewById(R.id.item_licai_jine);
			hold.img0 = (ImageView) convertView.findViewById(R.id.item_licai_zhai);
			hold.img1 = (ImageView) convertView.findViewById(R.id.item_licai_zhong);
			hold.img2 = (ImageView) convertView.findViewById(R.id.item_licai_xin);
			hold.img3 = (ImageView) convertView.findViewById(R.id.item_licai_vip);
			convertView.setTag(hold);
		}else {
			hold=(ViewHolder) convertView.getTag();
		}
		// Both branches set the icon visibility and all four text colors because a recycled row
		// may still carry the colors from its last item. Only the exact string "100" gets the gray
		// style; "99" or "100.0" use the normal colors, with the rate in orange.
		if(list.get(position).getScale().equals("100")){
			hold.icon.setVisibility(View.VISIBLE);
			hold.name.setTextColor(ctx.getResources().getColor(R.color.gray));
			hold.apr.setTextColor(ctx.getResources().getColor(R.color.gray));
			hold.qixian.setTextColor(ctx.getResources().getColor(R.color.gray));
			hold.jiekuan.setTextColor(ctx.getResources().getColor(R.color.gray));
		}else{
			hold.icon.setVisibility(View.GONE);
			hold.name.setTextColor(ctx.getResources().getColor(R.color.tv_color));
			hold.apr.setTextColor(ctx.getResources().getColor(R.color.title_orange));
			hold.qixian.setTextColor(ctx.getResources().getColor(R.color.tv_color));
			hold.jiekuan.setTextColor(ctx.getResources().getColor(R.color.tv_color));
		}
		
		hold.name.setText(list.get(position).getName());
		hold.apr.setText(list.get(position).getApr()+"%");
		// An isday of "1" shows time_limit_day followed by the day unit, for example "30" gives
		// "30天"; any other value shows time_limit followed by the month unit.
		if(list.get(position).getIsday().equals("1")){
			hold.qixian.setText(list.get(position).getTime_limit_day()+"天");
		}else{
			hold.qixian.setText(list.get(position).getTime_limit()+"个月");
		}
		hold.jiekuan.setText(list.get(position).getAccount());
		System.out.println("getBorrow_style-----------"+list.get(position).getBorrow_style());
		// The borrow style picks which badge is visible: "0" shows img0, "2" shows img2, "3" shows
		// img3 and "1" hides all four. Comparing with the constant first means a null style
		// matches none of the branches instead of throwing.
		if("0".equals(list.get(position).getBorrow_style())){
			hold.img0.setVisibility(View.VISIBLE);
			hold.img1.setVisibility(View.GONE);
			hold.img2.setVisibility(View.GONE);
			hold.img3.setVisibility(View.GONE);
		}else if("1".equals(list.get(position).getBorrow_style())){
			hold.img0.setVisibility(View.GONE);
			hold.img1.setVisibility(View.GONE);
			hold.img2.setVisibility(View.GONE);
			hold.img3.setVisibility(View.GONE);
		}else if("2".equals(list.get(position).getBorrow_style())){
			hold.img0.setVisibility(View.GONE);
			hold.img1.setVisibility(View.GONE);
			hold.img2.setVisibility(View.VISIBLE);
			hold.img3.setVisibility(View.GONE);
		}else if("3".equals(list.get(position).getBorrow_style())){
			hold.img0.setVisibility(View.GONE);
			hold.img1.setVisibility(View.GONE);
			hold.img2.setVisibility(View.GONE);
			hold.img3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Holds the row's views so getView does not call findViewById again for recycled rows.
	 */
	private static class ViewHolder {
		ImageView icon,img0,img1,img2,img3;
		TextView name,apr,qixian,jiekuan;
	}
}
