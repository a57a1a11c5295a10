package com.fennovio.nnjinfu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helper: a finger's pull on a PullToRefreshListView, and a tap on one of its rows. */
final class Pull {
	private Pull() {
	}

	static void pull(PullToRefreshListView v, boolean down) {
		ListView list = v.getRefreshableView();
		list.setSelection(down ? 0 : list.getCount() - 2);
		layout(list);
		drag(v, down);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger's drag down (or up) the middle of the view, over most of its height. */
	static void drag(View v, boolean down) {
		float x = v.getWidth() / 2f, from = v.getHeight() * (down ? 0.1f : 0.9f), to = v.getHeight() * (down ? 0.9f : 0.1f);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 40; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Lays the list out again, as the screen does on its next frame. */
	static void layout(View list) {
		list.requestLayout();
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}

	/**
	 * Starts a pull-down's refresh at the top of the list and lays it out, as a frame does before the
	 * server answers: the data rows then on screen (the list's own header and footer are FrameLayouts).
	 */
	@SuppressWarnings("unchecked")
	static int rowsShownWhileRefreshing(PullToRefreshListView v) throws Exception {
		ListView list = v.getRefreshableView();
		list.setSelection(0);
		layout(list);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(v)).onPullDownToRefresh(v);
		layout(list);
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			shown += list.getChildAt(i) instanceof FrameLayout ? 0 : 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/** The refresh a swipe down starts, called as SwipeRefreshLayout calls it. */
	static void swipeRefresh(SwipeRefreshLayout refresh) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
	}

	/** Data rows of the list (the list's own count less its header and footer rows). */
	static int rows(PullToRefreshListView v) {
		ListView list = v.getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void tapRow(PullToRefreshListView v, int position) {
		ListView list = v.getRefreshableView();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
