/*
 * Pages a fixed list of banner views endlessly in a ViewPager. The pager is given
 * Integer.MAX_VALUE pages, and each position is mapped back to a view and its BannerImgModel by
 * taking it modulo the list size. Tapping a banner opens CustomWebView with that banner's link
 * when the link is not empty. Pages are never removed and no state is saved, so the same view
 * objects are attached again as positions repeat.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.HttpModle.BannerImgModel;
import com.fennovio.nnjinfu.CustomWebView;

import java.util.List;

public class MainViewPagerAdapter extends PagerAdapter {
	/**
	 * Banner views and bList are read with the same index, so bList needs at least as many entries
	 * as viewlist.
	 */
	private List<View> viewlist;
	private Context context;
	private List<BannerImgModel> bList;

	public MainViewPagerAdapter(List<View> viewlist, Context context, List<BannerImgModel> bannerimgsLists) {
		this.viewlist = viewlist;
		this.context = context;
		this.bList = bannerimgsLists;
	}
	@Override
	public int getCount() {
		// This reports a near-unbounded page count, so swiping never reaches an end; positions
		// wrap onto the real views.
		return Integer.MAX_VALUE;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	/**获取当前布局*/
	@Override
	public Object instantiateItem(View container, final int position) {
		try {
			// With 3 views, position 7 maps to index 7 % 3 = 1, the second banner.
			View view = viewlist.get(position%viewlist.size());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String se = bList.get(position%viewlist.size()).getBimg_id()+"---"+bList.get(position%viewlist.size()).getBimg_url()+"---"+bList.get(position%viewlist.size()).getLinkurl();
					// The link is compared against the empty string first, so a null link still
					// opens the web view with a null path.
					if(!"".equals(bList.get(position%viewlist.size()).getLinkurl())){
						context.startActivity(new Intent(context, CustomWebView.class).putExtra("path", bList.get(position%viewlist.size()).getLinkurl()));
					}
				}
			});
			((ViewPager) container).addView(view, 0);	
			
		} catch (Exception e) {
			
		}
		
		return viewlist.get(position%viewlist.size());
	}
	/**页卡不会被移除*/
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override  
    public int getItemPosition(Object object) {  
        return super.getItemPosition(object);  
    }  
	@Override
	public void finishUpdate(View arg0) {
	}
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}
	@Override
	public void startUpdate(View arg0) {
	
	}
	
}
