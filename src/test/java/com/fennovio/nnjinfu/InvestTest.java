/*
 * Tests the loan screens: the listing tab, the VIP and fixed-term lists, the loan detail page, and
 * the invest dialog with red packets and the plugin hand-off. The helper text() reads a TextView's
 * string by id, and MoneyTest imports it as well. detail() opens XiangQingActivity for a loan and
 * waits on StandIn.idle(). pick() drives the red-packet picker and hands its result back to the
 * detail page. Pull and AccountTest drive list gestures, clicks and typing. StandIn.hold() and
 * answer() let a test act while server replies are still outstanding.
 */
package com.fennovio.nnjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.custom.SpringProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordeza.p2p.StartPluginTools;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {
	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	/**
	 * Casts the found view to TextView, so an id that names another kind of view fails with
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sends the loan id, the "isday" flag and a name "loan " + id. setup() runs the activity
	 * through create, start and resume, and idle() then lets the detail reply arrive before any
	 * assert.
	 */
	private static ActivityController<XiangQingActivity> detail(String id, String isday) {
		Intent i = new Intent().putExtra("id", id).putExtra("isday", isday).putExtra("name", "loan " + id);
		ActivityController<XiangQingActivity> c = Robolectric.buildActivity(XiangQingActivity.class, i).setup();
		StandIn.idle();
		return c;
	}

	@Test
	public void licaiTabPagesAndOpensALoan() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		AccountTest.click(a, R.id.main_LiCai);
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.licaifragment_lv);
		// The first page shows 6 loans. Rows are read from child 1 of the inner list, and
		// tapRow(lv, 1) below opens that same first loan.
		assertEquals(6, Pull.rows(lv));
		View first = lv.getRefreshableView().getChildAt(1);
		assertEquals("新手标一号", text(first, R.id.item_licai_name));
		assertEquals("9.0%", text(first, R.id.item_licai_lilv));
		assertEquals("4个月", text(first, R.id.item_licai_qixian));
		// Pulling up appends pages: 6 rows, then 12, then 14. A fourth pull adds nothing and shows
		// the "all loaded" toast.
		Pull.pull(lv, false);
		assertEquals(12, Pull.rows(lv));
		Pull.pull(lv, false);
		assertEquals(14, Pull.rows(lv));
		Pull.pull(lv, false);
		assertEquals("已经加载全部", ShadowToast.getTextOfLatestToast());
		// Pulling down resets the list to the first page. While that refresh runs no rows are
		// shown, and afterwards the 6 first-page rows return.
		Pull.pull(lv, true);
		assertEquals(6, Pull.rows(lv));
		assertEquals(0, Pull.rowsShownWhileRefreshing(lv));
		assertEquals(6, Pull.rows(lv));

		Pull.tapRow(lv, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(XiangQingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		assertEquals("新手标一号", next.getStringExtra("name"));
	}

	@Test
	public void fullLoanRowIsGreyWithItsIcon() throws Exception {
		VipLiCaiActivity a = Robolectric.setupActivity(VipLiCaiActivity.class);
		StandIn.idle();
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.vip_lv);
		// The VIP list holds 2 loans, and the first one shows the VIP badge in place of the usual
		// icon.
		assertEquals(2, Pull.rows(lv));
		assertEquals(0, Pull.rowsShownWhileRefreshing(lv));
		assertEquals(2, Pull.rows(lv));
		View row = lv.getRefreshableView().getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_licai_vip).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.item_licai_icon).getVisibility());

		// With borrow_style "0", the row at adapter position 1 is a full loan. It shows its icon
		// and the "zhai" mark, and its name is drawn in the gray colour resource.
		Intent i = new Intent().putExtra("borrow_style", "0");
		Activity d = Robolectric.buildActivity(DingQiActivity.class, i).setup().get();
		StandIn.idle();
		ListView list = (ListView) d.findViewById(R.id.activity_dingqi_listview);
		View full = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, full.findViewById(R.id.item_licai_icon).getVisibility());
		assertEquals(d.getResources().getColor(R.color.gray), ((TextView) full.findViewById(R.id.item_licai_name)).getCurrentTextColor());
		assertEquals(View.VISIBLE, full.findViewById(R.id.item_licai_zhai).getVisibility());
	}

	@Test
	public void dingQiListsOneStyleAndPagesOnScroll() throws Exception {
		Activity a = Robolectric.buildActivity(DingQiActivity.class, new Intent().putExtra("borrow_style", "2")).setup().get();
		StandIn.idle();
		assertEquals("定期理财", text(a, R.id.activity_dingqi_tv));
		ListView list = (ListView) a.findViewById(R.id.activity_dingqi_listview);
		// borrow_style "2" lists 6 loans. Selecting the last row and reporting an idle scroll
		// state loads 2 more, giving 8.
		assertEquals(6, list.getAdapter().getCount());
		list.setSelection(5);
		StandIn.idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		StandIn.idle();
		assertEquals(8, list.getAdapter().getCount());
		// After the swipe refresh the list falls back to the 6 first-page rows.
		Pull.swipeRefresh((SwipeRefreshLayout) a.findViewById(R.id.activity_dingqi_refresh));
		// Scrolled back before the first page comes in again.
		Pull.drag(list, true);
		StandIn.idle();
		assertEquals(6, list.getAdapter().getCount());
		// This plain ListView has no header, so position 0 is the first loan.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("定期理财1号", next.getStringExtra("name"));

		Activity b = Robolectric.buildActivity(DingQiActivity.class, new Intent().putExtra("borrow_style", "1")).setup().get();
		StandIn.idle();
		// borrow_style "1" gets its own title and a 2-row list.
		assertEquals("新手专享", text(b, R.id.activity_dingqi_tv));
		assertEquals(2, ((ListView) b.findViewById(R.id.activity_dingqi_listview)).getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loanDetailShowsFieldsProgressAndTabs() {
		XiangQingActivity a = detail("11", "0").get();
		assertEquals("100000.00", text(a, R.id.xiangqingactivity_jiekuanjine));
		assertEquals("100元起投", text(a, R.id.xiangqingactivity_xiane));
		assertEquals("9.0%", text(a, R.id.xiangqingactivity_nianlv));
		assertEquals("5个月", text(a, R.id.xiangqingactivity_qixian));
		// Loan 11 is 40% funded. On the 100-px bar, x=30 falls inside the filled part and takes
		// appcolor, while x=70 lies past it and takes gray_line.
		assertEquals("40%", text(a, R.id.xiangqing_jindu));
		// The countdown to the loan's end must read as days, hours, minutes and seconds.
		assertTrue(text(a, R.id.xiangqingacitivity_daoqisj).matches("\\d+天\\d+时\\d+分\\d+秒"));

		SpringProgressView bar = (SpringProgressView) a.findViewById(R.id.xiangqing_probar);
		Bitmap b = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		bar.layout(0, 0, 100, 10);
		bar.draw(new Canvas(b));
		assertEquals(a.getResources().getColor(R.color.appcolor), b.getPixel(30, 5));
		assertEquals(a.getResources().getColor(R.color.gray_line), b.getPixel(70, 5));

		ListView records = (ListView) a.findViewById(R.id.toubiaojilufragment_lv);
		assertTrue(records.isShown());
		// A long investor name keeps its first and last three characters around "***". The
		// two-letter name "ab" on loan 3 is shown unmasked.
		assertEquals("inv***r01    金额：1000.00元", text(records.getAdapter().getView(0, null, records), R.id.item_gonggao_tv1));
		AccountTest.click(a, R.id.xiangqingactivity_jiekuanxiangqing);
		WebView web = (WebView) a.findViewById(R.id.jiekuangxiangqingfragment_tv);
		assertTrue(web.isShown());
		// The loan description is loaded as HTML with a base URL, and image paths in it arrive as
		// absolute http URLs.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"http://www.portal.example/data/upload/loan.png\""));

		// Loan 13's term has ended, so the countdown field reads "已完成".
		assertEquals("已完成", text(detail("13", "0").get(), R.id.xiangqingacitivity_daoqisj));
		ListView shortName = (ListView) detail("3", "1").get().findViewById(R.id.toubiaojilufragment_lv);
		assertEquals("ab    金额：200.00元", text(shortName.getAdapter().getView(3, null, shortName), R.id.item_gonggao_tv1));
	}

	@Test
	public void investRefusalsAndTheLoginPrompt() throws Exception {
		XiangQingActivity a = detail("3", "1").get();
		// With nobody logged in, tapping invest opens the custom dialog asking to log in.
		AccountTest.click(a, R.id.xiangqingactivity_touzi);
		assertEquals("您还没有登录", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_out_title), R.id.dialog_out_title));

		StandIn.loginAs("demo", "123456");
		// A tap before the loan's detail has come in waits for it.
		List<Runnable> held = StandIn.hold();
		// The tap happens while replies are held. Answering them afterwards must complete the
		// pending flow without error.
		AccountTest.click(detail("3", "1").get(), R.id.xiangqingactivity_touzi);
		StandIn.answer(held);
		// Past-term loan 13 and full loan 14 both refuse the bid with a toast, so no dialog opens.
		XiangQingActivity done = detail("13", "0").get();
		AccountTest.click(done, R.id.xiangqingactivity_touzi);
		assertEquals("标期已过", ShadowToast.getTextOfLatestToast());
		XiangQingActivity full = detail("14", "0").get();
		AccountTest.click(full, R.id.xiangqingactivity_touzi);
		assertEquals("此标已满", ShadowToast.getTextOfLatestToast());

		XiangQingActivity open = detail("3", "1").get();
		AccountTest.click(open, R.id.xiangqingactivity_touzi);
		Dialog d = ShadowDialog.getLatestDialog();
		// On loan 3 the invest dialog hides the password field, whereas on loan 11 below it is
		// shown.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_password).getVisibility());
		((TextView) d.findViewById(R.id.dialog_money)).setText("50");
		d.findViewById(R.id.dialog_submit).performClick();
		StandIn.idle();
		// 50 is below loan 3's 100-yuan minimum, so the dialog reports the minimum and sends
		// nothing.
		assertEquals("投资金额不能低于100元", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void investWithRedPacketThroughThePlugin() throws Exception {
		ActivityController<XiangQingActivity> c = detail("11", "0");
		XiangQingActivity a = c.get();
		// Logged in through the prompt: back on the loan, the bid carries the user's hosted account.
		StandIn.loginAs("demo", "123456");
		// Pausing and resuming makes the detail page pick up the login made after it was opened.
		c.pause().resume();
		AccountTest.click(a, R.id.xiangqingactivity_touzi);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_password).getVisibility());

		// Backing out by the arrow, then choosing row 1, then backing out by Back: each back-out
		// clears the label, and row 1 fills it with its amount and threshold.
		pick(a, d, -1);
		assertEquals("点击选择投资红包", text(d.findViewById(R.id.dialog_redmoneytv), R.id.dialog_redmoneytv));
		pick(a, d, 1);
		assertEquals("￥50 (满 1000 )使用", text(d.findViewById(R.id.dialog_redmoneytv), R.id.dialog_redmoneytv));
		pick(a, d, -2);
		assertEquals("点击选择投资红包", text(d.findViewById(R.id.dialog_redmoneytv), R.id.dialog_redmoneytv));

		// 300 is below the dropped packet's 1000, so the tender passes only without it.
		((TextView) d.findViewById(R.id.dialog_money)).setText("300");
		((TextView) d.findViewById(R.id.dialog_password)).setText("8888");
		d.findViewById(R.id.dialog_submit).performClick();
		StandIn.idle();
		String amount = text(a, R.id.xiangqingactivity_jiekuanjine);
		((TextView) a.findViewById(R.id.xiangqingactivity_jiekuanjine)).setText("");
		Intent back = StandIn.throughPlugin(c);
		assertEquals(StartPluginTools.UNPAID_MSG, back.getStringExtra("resultMsg"));
		// Back from the plugin the tender and then the loan are queried again.
		assertEquals(amount, text(a, R.id.xiangqingactivity_jiekuanjine));

		// The user "tester" has no red packets, so the list reports that there is no content.
		StandIn.loginAs("tester", "abc123");
		Robolectric.setupActivity(RedMoneyActivity.class);
		StandIn.idle();
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the red-packet list from the invest dialog and picks a row, or backs out by the arrow (-1) or Back (-2). */
	private static void pick(XiangQingActivity a, Dialog d, int row) {
		// Tapping the packet label starts RedMoneyActivity for a result, with "from" set to "1" so
		// the list acts as a picker.
		d.findViewById(R.id.dialog_redmoneytv).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("1", pick.getStringExtra("from"));
		RedMoneyActivity red = Robolectric.buildActivity(RedMoneyActivity.class, pick).setup().get();
		StandIn.idle();
		if (row == -1) {
			red.findViewById(R.id.redmoney_back).performClick();
		} else if (row == -2) {
			red.onBackPressed();
		} else {
			((ListView) red.findViewById(R.id.redmoney_listview)).performItemClick(null, row, row);
		}
		// Every path through the picker must finish it. Backing out, by either route, returns
		// red_id "0".
		assertTrue(red.isFinishing());
		if (row < 0) {
			assertEquals("0", shadowOf(red).getResultIntent().getStringExtra("red_id"));
		}
		// Passing the picker's result code and intent back to the detail page stands in for the
		// framework's onActivityResult delivery.
		shadowOf(a).receiveResult(pick, shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
	}
}
