/*
 * A ScrollView that reports through a ScrollViewCallBack whether a scroll left it at the bottom.
 * It sends state 1 only the first time the bottom is reached, and state 0 on every scroll that
 * ends above it.
 */
package com.example.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.example.callback.ScrollViewCallBack;

public class MyScrollView extends ScrollView {

	private ScrollViewCallBack msvcallback;

	/**
	 * Counts scroll events in a row at the bottom; reset to 0 above it, so state 1 fires again
	 * after the user leaves and returns.
	 */
	private int count = 0;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置CallBack回调函数
	public void setScrollViewCallBack(ScrollViewCallBack svcallback) {

		// Must be set before the first scroll, since both branches of onScrollChanged call the
		// callback.
		msvcallback = svcallback;

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		/**
		 * 判断当滑动到最底部之后就调用回调函数
		 */
		if (getHeight() + t >= computeVerticalScrollRange()) {

			if(count>=1){
				System.out.println("已经到底部咯");
				
			}else{
				msvcallback.getBottomSV(1);
				System.out.println("第一次到达底部");
			}
			System.out.println(l+"-"+t+"-"+oldl+"-"+oldt);
			count+=1;

		} else {
			count = 0;
			System.out.println("继续下拉");
			msvcallback.getBottomSV(0);

		}

	}

	@Override
	public boolean fullScroll(int direction) {
		System.out.println("fullScroll--------------");

		return super.fullScroll(direction);

	}

}
