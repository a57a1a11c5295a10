/*
 * Shows a two-page help center: a ViewPager holds two help fragments, and a sliding line under the
 * tabs follows the pager. The line is as wide as the display divided by the page count, and
 * onPageScrolled moves it as the user swipes. Tapping either tab label jumps to its page, and the
 * back image closes the activity.
 */
package com.fennovio.nnjinfu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.FragmentAdapter;
import com.example.fragment.HelpCenterFG1;
import com.example.fragment.HelpCenterFG2;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private ImageView line, help_center_back;
	private FragmentAdapter mFragmentAdapter;
	private TextView help_center_tv;

	private TextView help_center_div1, help_center_div2;
	/**
	 * The list is replaced with a fresh one in initView before it is filled, so the starting list
	 * is never used.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private int line_width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_helpcenter);

		initView();
	}

	private void initView() {
		help_center_tv = (TextView) findViewById(R.id.help_center_tv);

		help_center_back = (ImageView) findViewById(R.id.help_center_back);
		help_center_back.setOnClickListener(this);

		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(new HelpCenterFG1());
		mFragmentList.add(new HelpCenterFG2());

		viewPager = (ViewPager) findViewById(R.id.vp_helpcenter_pager);
		line = (ImageView) findViewById(R.id.help_center_line);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setCurrentItem(0);
		// Each page gets an equal share of the display width. For example, a 1080 px display with
		// two pages gives a 540 px indicator.
		line_width = getWindowManager().getDefaultDisplay().getWidth()
				/ mFragmentList.size();

		line.getLayoutParams().width = line_width;
		line.requestLayout();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onPageScrolled(int position, float pos, int positionOffsetPixels) {
				// The pager's pixel offset is divided by the page count so that the line's
				// movement matches its share of the screen. For example, position 0 swiped halfway
				// on a 1080 px pager gives 0 * 540 + 540 / 2 = 270. The division is on integers,
				// so fractions are dropped.
				float targetX = position * line_width + positionOffsetPixels / mFragmentList.size();

				// A zero duration makes the line jump to each new offset instead of easing, so it
				// stays in step with the finger.
				line.animate().translationX(targetX).setDuration(0);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		help_center_div1 = (TextView) findViewById(R.id.help_center_div1);
		help_center_div2 = (TextView) findViewById(R.id.help_center_div2);

		help_center_div1.setOnClickListener(this);
		help_center_div2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Tab labels map to fixed page indexes 0 and 1, which match the order in which the
		// fragments were added to mFragmentList.
		switch (v.getId()) {
		case R.id.help_center_back:
			finish();
			break;

		case R.id.help_center_div1:
			viewPager.setCurrentItem(0);
			break;

		case R.id.help_center_div2:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
}
