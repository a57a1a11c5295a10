/*
 * Robolectric tests of MainActivity's bottom tabs and its Back key. Each bottom tab's click must
 * show its own fragment in R.id.Fragment_Group and recolour every tab label and icon. Recreating
 * the activity must leave exactly one MainFragment, and it must be the one shown. Back opens a
 * quit dialog whose two buttons either keep the activity or finish it. StandIn.setUp runs before
 * each test so server calls and AsyncTasks behave the same in every test.
 */
package com.fennovio.nnjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.LicaiFragment;
import com.example.fragment.MainFragment;
import com.example.fragment.SetFragment;
import com.example.fragment.YonghuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	/**
	 * Returns the first fragment in the tab container that is not hidden, or null if every one is
	 * hidden; the manager's list can hold null entries, hence the null check.
	 */
	private Fragment shown(MainActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getId() == R.id.Fragment_Group && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void startsOnHomeTabAndSwitchesTabs() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		StandIn.idle();
		assertTrue(shown(a) instanceof MainFragment);
		// Each row holds the tab button, its label, its icon and the drawable that icon must show
		// once selected, in the same order as fragments; home comes last, so the loop also checks
		// the switch back to the first tab.
		int[][] tabs = {
				{R.id.main_LiCai, R.id.main_Licai_tv, R.id.main_Licai_iv, R.drawable.bottomico022},
				{R.id.main_Yonghu, R.id.main_yonghu_tv, R.id.main_yonghu_iv, R.drawable.bottomico033},
				{R.id.main_Set, R.id.main_set_tv, R.id.main_set_iv, R.drawable.bottomico044},
				{R.id.main_main, R.id.main_main_tv, R.id.main_main_iv, R.drawable.bottomico011}};
		Class<?>[] fragments = {LicaiFragment.class, YonghuFragment.class, SetFragment.class, MainFragment.class};
		int selected = a.getResources().getColor(R.color.appcolor);
		int other = a.getResources().getColor(R.color.main_div_textun);
		// t == tabs[i] compares row identity, so only the clicked tab's label must carry appcolor
		// and each of the other three must carry main_div_textun.
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i][0]).performClick();
			StandIn.idle();
			assertTrue(fragments[i].isInstance(shown(a)));
			for (int[] t : tabs) {
				assertEquals(t == tabs[i] ? selected : other, ((TextView) a.findViewById(t[1])).getCurrentTextColor());
			}
			// getCreatedFromResId gives the resource the icon's drawable was loaded from, so the
			// swap is checked without comparing bitmaps.
			assertEquals(tabs[i][3], shadowOf(((ImageView) a.findViewById(tabs[i][2])).getDrawable()).getCreatedFromResId());
		}

		// Made again, as on a turn of the screen: one home tab, shown, and no stray fragments.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// After recreation, restored fragments and any added anew must give exactly one
		// MainFragment in total.
		c.recreate();
		StandIn.idle();
		assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
		assertTrue(shown(c.get()) instanceof MainFragment);
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		StandIn.idle();
		// onKeyDown is called directly rather than dispatched, so the activity's own handler must
		// open the dialog; dialog_out_quxiao must leave the activity running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("退出程序", ((TextView) d.findViewById(R.id.dialog_out_title)).getText().toString());
		d.findViewById(R.id.dialog_out_quxiao).performClick();
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second Back press makes a new dialog, so it is fetched again before
		// dialog_out_queding is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_out_queding).performClick();
		assertTrue(a.isFinishing());
	}
}
