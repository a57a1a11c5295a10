/*
 * Receives a bottom-of-scroll state from MyScrollView: 1 on first arrival, 0 otherwise.
 */
package com.example.callback;

public interface ScrollViewCallBack {
	
	public void getBottomSV(int state);

}
