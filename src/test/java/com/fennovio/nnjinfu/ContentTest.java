/*
 * Robolectric tests of the content screens: the home tab's headline, total, banners and tiles; the
 * article list and pages; the help centre tabs; the settings rows; and the invite screen with its
 * QR code. Texts are read through InvestTest.text, page HTML through the WebView shadow, and
 * started activities through StandIn.next. The tests wait for background answers with StandIn.idle
 * or StandIn.idleUntil, and StandIn.setUp runs before each test.
 */
package com.fennovio.nnjinfu;

import static com.fennovio.nnjinfu.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.fragment.LicaiFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	private static String html(Activity a, int webId) {
		// Returns the data of the last loadDataWithBaseURL call; pages loaded by URL or by plain
		// loadData are read with other shadow getters below.
		return shadowOf((WebView) a.findViewById(webId)).getLastLoadDataWithBaseURL().data;
	}

	/** The one dot drawn in the app's colour; the others must have another look. */
	private static int markedDot(ViewGroup dots) {
		// Stays -1 if no dot has the colour. Each dot's background must be a ColorDrawable, or the
		// cast throws.
		int marked = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (((ColorDrawable) dots.getChildAt(i).getBackground()).getColor() == dots.getContext().getColor(R.color.appcolor)) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	@Test
	public void homeTabShowsNewsTotalBannersAndTiles() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		StandIn.idle();
		assertEquals("平台上线公告", text(a, R.id.main_ui_marquee));
		assertEquals("0.00", text(a, R.id.shouyefragment_jine));
		View headline = a.findViewById(R.id.main_ui_marquee);
		// Widths above zero show that both views were laid out, not only given text.
		assertTrue(headline.getWidth() > 0 && a.findViewById(R.id.shouyefragment_jine).getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms later at the same point make a tap that must open the headline's
		// article.
		headline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		headline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		StandIn.idle();
		Intent news = StandIn.next(a, CustomWebView.class);
		assertEquals("平台上线公告", news.getStringExtra("title"));
		CustomWebView web = Robolectric.buildActivity(CustomWebView.class, news).setup().get();
		assertEquals("平台上线公告", text(web, R.id.customweb_tv2));
		assertTrue(html(web, R.id.customweb_webview).contains("平台正式上线"));

		ViewPager pager = (ViewPager) a.findViewById(R.id.shouyefragment_pager);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.banner_pointgroup);
		assertEquals(3, dots.getChildCount());
		// The pager starts at 1500, not 0, and the marked dot follows position mod 3: 1500 marks
		// dot 0 and the next automatic step, 1501, marks dot 1.
		assertEquals(1500, pager.getCurrentItem());
		assertEquals(0, markedDot(dots));
		// Waits for the pager to advance by itself rather than swiping it.
		StandIn.idleUntil(() -> pager.getCurrentItem() == 1501);
		assertEquals(1501, pager.getCurrentItem());
		assertEquals(1, markedDot(dots));
		ImageView banner = (ImageView) pager.getChildAt(0);
		// The banner image arrives later, so the click waits until the image has loaded.
		StandIn.idleUntil(() -> banner.getDrawable() != null);
		banner.performClick();
		Intent link = StandIn.next(a, CustomWebView.class);
		assertTrue(link.getStringExtra("path").startsWith("http://www.app.example/Public/activity/"));
		CustomWebView page = Robolectric.buildActivity(CustomWebView.class, link).setup().get();
		assertEquals(link.getStringExtra("path"), shadowOf((WebView) page.findViewById(R.id.customweb_webview)).getLastLoadedUrl());

		AccountTest.click(a, R.id.shouyefragment_02);
		// Tile 02 needs a login: logged out it only toasts, and logged in it opens YaoqingActivity
		// further down.
		assertEquals("未检测到登录信息，请先登录", ShadowToast.getTextOfLatestToast());
		AccountTest.click(a, R.id.shouyefragment_03);
		StandIn.next(a, GongGaoActivity.class);
		AccountTest.click(a, R.id.shouyefragment_04);
		StandIn.next(a, SafeActivity.class);
		AccountTest.click(a, R.id.fg_main_rl_xinshou);
		// The two product rows open the same DingQiActivity and differ only in borrow_style, "1"
		// or "2".
		assertEquals("1", StandIn.next(a, DingQiActivity.class).getStringExtra("borrow_style"));
		AccountTest.click(a, R.id.fg_main_rl_dingqi);
		assertEquals("2", StandIn.next(a, DingQiActivity.class).getStringExtra("borrow_style"));
		AccountTest.click(a, R.id.shouyefragment_01);
		assertTrue(a.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof LicaiFragment && !f.isHidden()));

		StandIn.loginAs("demo", "123456");
		// A fresh MainActivity after StandIn.loginAs must show the logged-in user's total.
		MainActivity in = Robolectric.setupActivity(MainActivity.class);
		StandIn.idle();
		assertEquals("520000.00", text(in, R.id.shouyefragment_jine));
		AccountTest.click(in, R.id.shouyefragment_02);
		StandIn.next(in, YaoqingActivity.class);

		// Left before the server answers: the late banner answer finds no screen and is dropped.
		List<Runnable> held = StandIn.hold();
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		StandIn.answer(held);
	}

	@Test
	public void articlesListAndShowTheirPages() throws Exception {
		Activity gg = Robolectric.setupActivity(GongGaoActivity.class);
		StandIn.idle();
		assertEquals("线上活动", text(gg, R.id.zijinxqactivity_tv));
		PullToRefreshListView lv = (PullToRefreshListView) gg.findViewById(R.id.zijinxqactivity_lv);
		// The first load shows 10 rows, and Pull.pull(lv, false) grows the list to 12. During a
		// refresh no rows may show, and afterwards the first 10 are back.
		assertEquals(10, Pull.rows(lv));
		Pull.pull(lv, false);
		assertEquals(12, Pull.rows(lv));
		assertEquals(0, Pull.rowsShownWhileRefreshing(lv));
		assertEquals(10, Pull.rows(lv));
		// tapRow(lv, 1) must open the article whose id is "101".
		Pull.tapRow(lv, 1);
		Intent detail = StandIn.next(gg, GGXQActivity.class);
		assertEquals("101", detail.getStringExtra("id"));
		Activity ggxq = Robolectric.buildActivity(GGXQActivity.class, detail).setup().get();
		StandIn.idle();
		assertEquals("线上活动第1期", text(ggxq, R.id.ggxqactivity_tvname));
		assertEquals("2025-11-01", text(ggxq, R.id.ggxqactivity_tvtime));
		// The article body must carry its image with a full src address.
		assertTrue(html(ggxq, R.id.ggxqactivity_tv).contains("src=\"http://www.portal.example/data/upload/act1.png\""));

		Activity safe = Robolectric.setupActivity(SafeActivity.class);
		StandIn.idle();
		assertTrue(html(safe, R.id.safeactivity_tvbody).contains("资金由第三方托管"));
		Activity about = Robolectric.setupActivity(AboutusActivity.class);
		StandIn.idle();
		assertTrue(html(about, R.id.aboutactivity_tvbody).contains("平台简介"));
		Activity xs = Robolectric.setupActivity(XinShouActivity.class);
		StandIn.idle();
		assertEquals("新手上路", text(xs, R.id.aboutusactivity_tv));
		assertEquals("新手上路", text(xs, R.id.aboutactivity_tvname));
		assertTrue(html(xs, R.id.aboutactivity_tvbody).contains("四步完成，年化收益8%起"));
	}

	@Test
	public void helpCentreTabsAndDetail() {
		HelpCenterActivity a = Robolectric.setupActivity(HelpCenterActivity.class);
		StandIn.idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_helpcenter_pager);
		ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.fg_help_center1_listview);
		// Row 0 is built through the adapter directly, so the check does not depend on the list
		// having been laid out.
		assertEquals("常见问题1", text(first.getAdapter().getView(0, null, first), R.id.item_fg_helpcenter_name));
		// The tab views switch pages: div2 goes to page 1 and div1 back to page 0.
		AccountTest.click(a, R.id.help_center_div2);
		assertEquals(1, pager.getCurrentItem());
		ListView second = (ListView) pager.getChildAt(1).findViewById(R.id.fg_help_center1_listview);
		assertEquals(3, second.getAdapter().getCount());
		// performItemClick with a null view still runs the list's item listener for position 0.
		second.performItemClick(null, 0, 0);
		Intent detail = StandIn.next(a, HelpCenterDetailActivity.class);
		assertEquals("新手指引1", detail.getStringExtra("name"));
		Activity d = Robolectric.buildActivity(HelpCenterDetailActivity.class, detail).setup().get();
		StandIn.idle();
		assertEquals("新手指引1", text(d, R.id.hc_detail_tv));
		// This detail page uses plain loadData, so getLastLoadData is read here instead of the
		// html helper.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.hc_detail_tvbody)).getLastLoadData().data.contains("新手指引内容 1"));
		AccountTest.click(a, R.id.help_center_div1);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void settingsRows() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		AccountTest.click(a, R.id.main_Set);
		assertEquals("当前版本号：1.0", text(a, R.id.setfragment_3));
		AccountTest.click(a, R.id.setfragment_2);
		StandIn.next(a, AboutusActivity.class);
		AccountTest.click(a, R.id.setfragment_5);
		StandIn.next(a, HelpCenterActivity.class);
		AccountTest.click(a, R.id.setfragment_6);
		// The official-site row opens HelpActivity, whose title and loaded URL come from the
		// intent it was given.
		Intent site = StandIn.next(a, HelpActivity.class);
		Activity h = Robolectric.buildActivity(HelpActivity.class, site).setup().get();
		assertEquals("访问官网", text(h, R.id.customweb_tv2));
		assertEquals("http://www.portal.example/", shadowOf((WebView) h.findViewById(R.id.customweb_webview)).getLastLoadedUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void inviteShowsQrCodeSharesAndDetails() throws Exception {
		ActivityController<YaoqingActivity> c = Robolectric.buildActivity(YaoqingActivity.class).setup();
		// Opened while logged out, the screen only toasts.
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());

		// Logged in elsewhere and back: the code and the link carry the user's id.
		StandIn.loginAs("demo", "123456");
		c.pause().resume();
		YaoqingActivity a = c.get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_qrcode)).getDrawable()).getBitmap();
		// The code must be 300 by 300, made only of pure black and white pixels, with at least one
		// black one, so it is neither blank nor blended.
		assertEquals(300, qr.getWidth());
		int[] px = new int[300 * 300];
		qr.getPixels(px, 0, 300, 0, 0, 300, 300);
		assertTrue(Arrays.stream(px).allMatch(p -> p == Color.BLACK || p == Color.WHITE));
		assertTrue(Arrays.stream(px).anyMatch(p -> p == Color.BLACK));

		AccountTest.click(a, R.id.yaoqing_btn);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Sharing goes through a chooser; the send intent inside its EXTRA_INTENT must carry text
		// ending with the invite link for user id 1.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.app.example/Public/register/invite_userid/1"));

		AccountTest.click(a, R.id.yaoqingactivity_detail);
		Activity d = Robolectric.buildActivity(YaoqingDetailsActivity.class, StandIn.next(a, YaoqingDetailsActivity.class)).setup().get();
		StandIn.idle();
		ListView list = (ListView) d.findViewById(R.id.share_details_listview);
		// Two invite records must be listed, and row 0 must show the amount 5000.00 and the award
		// 50.00.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("5000.00", text(list.getAdapter().getView(0, null, list), R.id.item_share_details_money));
		assertEquals("50.00", text(list.getAdapter().getView(0, null, list), R.id.item_share_details_award));

		// Only checks that FenxiangActivity sets up and has a content view.
		assertTrue(Robolectric.setupActivity(FenxiangActivity.class).findViewById(android.R.id.content) != null);
	}
}
