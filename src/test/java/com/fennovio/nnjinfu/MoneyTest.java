/*
 * Tests the money screens: the user-centre tab, recharge, withdrawal, the three record lists, the
 * real-name wizard and hosting creation. The share field reads and writes the same preferences the
 * app uses, so a test can alter the stored device id and check user_id afterwards. Flows that hand
 * off to the payment plugin go through StandIn.throughPlugin(c). It returns the intent brought
 * back, whose resultMsg or resultCode is compared with StartPluginTools constants.
 */
package com.fennovio.nnjinfu;

import static com.fennovio.nnjinfu.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.utils.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordeza.p2p.StartPluginTools;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	private final ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	/**
	 * Opens MainActivity and switches to the user tab, whose fields the tests read from the
	 * activity itself.
	 */
	private static MainActivity userCentre() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		AccountTest.click(a, R.id.main_Yonghu);
		return a;
	}

	@Test
	public void userCentreShowsTheAccountAndItsRows() throws Exception {
		MainActivity out = userCentre();
		// When logged out the name field reads "请登录", and tapping it starts LoginActivity.
		assertEquals("请登录", text(out, R.id.yonghufragment_login));
		AccountTest.click(out, R.id.yonghufragment_login);
		StandIn.next(out, LoginActivity.class);

		StandIn.loginAs("demo", "123456");
		MainActivity a = userCentre();
		assertEquals("demo", text(a, R.id.yonghufragment_login));
		// The demo account's total, available and interest amounts appear exactly as two-decimal
		// strings.
		assertEquals("10000.00", text(a, R.id.yonghufg_total));
		assertEquals("8000.00", text(a, R.id.yonghufg_use_money));
		assertEquals("120.50", text(a, R.id.yonghufg_interest));
		ImageView avatar = (ImageView) a.findViewById(R.id.yonghufragment_touxiang);
		// The server's avatar is 32 px wide; the layout's placeholder is 64.
		StandIn.idleUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32);
		assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		AccountTest.click(a, R.id.yonghufragment_vip);
		assertEquals("请在网站做VIP申请操作", ShadowToast.getTextOfLatestToast());
		AccountTest.click(a, R.id.yonghufragment_tuoguan);
		assertEquals("您已开通托管", ShadowToast.getTextOfLatestToast());

		// Swipe refresh reloads; a session the server no longer knows logs out.
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.yonghu_refresh);
		// A device id that no longer matches the session makes the refresh fail. The app then
		// resets user_id to the "-1" default and shows the login prompt again.
		share.addShared("deviceId", "another-device");
		Pull.swipeRefresh(refresh);
		StandIn.idle();
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("-1", share.getShared("user_id"));
		assertEquals("请登录", text(a, R.id.yonghufragment_login));

		StandIn.loginAs("tester", "abc123");
		MainActivity b = userCentre();
		// "tester" has no hosted account, so tapping hosting opens the real-name wizard rather
		// than a toast.
		AccountTest.click(b, R.id.yonghufragment_tuoguan);
		StandIn.next(b, RenZhengActivity.class);
	}

	@Test
	public void rechargeFromTheUserCentreThroughThePlugin() throws Exception {
		StandIn.loginAs("demo", "123456");
		MainActivity a = userCentre();
		AccountTest.click(a, R.id.yonghuFragment_btncz);
		Intent open = StandIn.next(a, RechargeActivity.class);
		// RechargeActivity receives the logged-in user's id, which is "1" for the demo account.
		assertEquals("1", open.getStringExtra("user_id"));
		ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, open).setup();
		RechargeActivity r = c.get();
		assertEquals("用户名：demo", text(r, R.id.topupctivity_name));
		assertEquals("账户总额：10000.00", text(r, R.id.topupactivity_zonge));
		assertEquals("冻结金额：2000.00", text(r, R.id.topupactivity_dongjie));
		// A non-numeric amount is rejected with a toast before anything is sent.
		AccountTest.type(r, R.id.topupactivity_edtmoney, "abc");
		AccountTest.click(r, R.id.topupactivity_queren);
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
		AccountTest.type(r, R.id.topupactivity_edtmoney, "300");
		AccountTest.click(r, R.id.topupactivity_queren);
		Intent plugin = StandIn.throughPlugin(c);
		assertEquals(StartPluginTools.UNPAID_CODE, plugin.getStringExtra("resultCode"));
	}

	@Test
	public void withdrawWithoutABankCardOpensTheHostingPage() throws Exception {
		StandIn.loginAs("demo", "123456");
		ActivityController<TixianActivity> c = Robolectric.buildActivity(TixianActivity.class).setup();
		TixianActivity a = c.get();
		StandIn.idle();
		assertEquals("真实姓名：张三", text(a, R.id.tixianactivity_name));
		assertEquals("可用余额：8000.00", text(a, R.id.tixianactivity_keyong));
		// 99999 exceeds the 8000.00 available, so the withdrawal is refused locally.
		AccountTest.type(a, R.id.tixianactivity_edtmoney, "99999");
		AccountTest.click(a, R.id.tixianactivity_queren);
		assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
		AccountTest.type(a, R.id.tixianactivity_edtmoney, "100");
		AccountTest.click(a, R.id.tixianactivity_queren);
		Intent plugin = StandIn.throughPlugin(c);
		assertEquals(StartPluginTools.NO_CARD_MSG, plugin.getStringExtra("resultMsg"));
		// The plugin reports no bound bank card. The app then toasts and opens WebActivity for the
		// user's name so a card can be bound.
		assertEquals("未绑定银行卡，去绑定", ShadowToast.getTextOfLatestToast());
		Intent web = StandIn.next(a, WebActivity.class);
		assertEquals("demo", web.getStringExtra("name"));
		WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertNotNull(w.findViewById(R.id.webview));
	}

	/** Leaves the record screen and comes back to it, then returns its list's rows. */
	private static int leaveAndReturn(ActivityController<? extends Activity> c) {
		// Runs a full stop and restart, not only pause and resume, so the screen goes through its
		// restart path before the rows are counted.
		c.pause().stop().restart().resume();
		StandIn.idle();
		return Pull.rows((PullToRefreshListView) c.get().findViewById(R.id.zijinxqactivity_lv));
	}

	@Test
	public void recordsPageOnPullShowEachPageOnceAndNeedALogin() throws Exception {
		// Without a login the records screen opens the login-prompt dialog.
		Robolectric.setupActivity(ZijinxqActivity.class);
		assertEquals("您还没有登录", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_out_title), R.id.dialog_out_title));

		StandIn.loginAs("demo", "123456");
		ActivityController<CZJLActivity> czc = Robolectric.buildActivity(CZJLActivity.class).setup();
		Activity cz = czc.get();
		StandIn.idle();
		PullToRefreshListView lv = (PullToRefreshListView) cz.findViewById(R.id.zijinxqactivity_lv);
		assertEquals("充值记录", text(cz, R.id.zijinxqactivity_tv));
		assertEquals(10, Pull.rows(lv));
		View row = lv.getRefreshableView().getAdapter().getView(1, null, lv);
		// The assertion message is the row text itself, so a failed match shows what was actually
		// rendered.
		assertTrue(text(row, R.id.jiluactivity_tv1), text(row, R.id.jiluactivity_tv1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,充值金额：\\d+\\.00元"));
		assertEquals("充值失败", text(row, R.id.jiluactivity_tv2));
		// Returning to the screen must leave the 10 rows as they were and not append the first
		// page a second time.
		assertEquals(10, leaveAndReturn(czc));
		Pull.pull(lv, false);
		assertTrue(Pull.rows(lv) > 10);
		// Posting a 321-yuan recharge and then pulling down shows it in the first data row, with
		// the list back at 10 rows.
		StandIn.post("Mobileuser/AddRecharge", "user_id=1&deviceId=" + StandIn.DEVICE + "&money=321");
		Pull.pull(lv, true);
		assertEquals(10, Pull.rows(lv));
		assertTrue(text(lv.getRefreshableView().getAdapter().getView(1, null, lv), R.id.jiluactivity_tv1).endsWith("充值金额：321.00元"));

		ActivityController<TXJLActivity> txc = Robolectric.buildActivity(TXJLActivity.class).setup();
		StandIn.idle();
		PullToRefreshListView tlv = (PullToRefreshListView) txc.get().findViewById(R.id.zijinxqactivity_lv);
		int cash = Pull.rows(tlv);
		assertTrue(cash >= 3);
		assertEquals("状态：待审核", text(tlv.getRefreshableView().getAdapter().getView(1, null, tlv), R.id.jiluactivity_tv2));
		// Clearing toasts first lets the null check prove that returning to the cash list raises
		// no toast.
		ShadowToast.reset();
		assertEquals(cash, leaveAndReturn(txc));
		assertNull(ShadowToast.getLatestToast());

		ActivityController<ZijinxqActivity> zjc = Robolectric.buildActivity(ZijinxqActivity.class).setup();
		StandIn.idle();
		// The fund-detail list also keeps its 10 rows across leaving and returning. One pull up
		// brings 12, the next toasts "all loaded", and a refresh shows nothing while it runs
		// before the 10 return.
		assertEquals(10, leaveAndReturn(zjc));
		PullToRefreshListView zlv = (PullToRefreshListView) zjc.get().findViewById(R.id.zijinxqactivity_lv);
		assertEquals("充值成功    100.00元", text(zlv.getRefreshableView().getAdapter().getView(1, null, zlv), R.id.item_zijinxq_lv_tv));
		Pull.pull(zlv, false);
		assertEquals(12, Pull.rows(zlv));
		Pull.pull(zlv, false);
		assertEquals("已经加载全部", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Pull.rowsShownWhileRefreshing(zlv));
		assertEquals(10, Pull.rows(zlv));
	}

	@Test
	public void realNameWizardVerifiesEachStepAndOpensHosting() throws Exception {
		StandIn.loginAs("tester", "abc123");
		ActivityController<RenZhengActivity> c = Robolectric.buildActivity(RenZhengActivity.class).setup();
		RenZhengActivity a = c.get();
		StandIn.idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.renzhengactivity_viewpager);
		assertEquals("tester", text(a, R.id.cardid_name));
		AccountTest.type(a, R.id.cardid_realname, "李四");
		// A 3-digit ID number is refused. The 18-digit one below passes and completes the first
		// step.
		AccountTest.type(a, R.id.cardid_id, "123");
		AccountTest.click(a, R.id.cardid_tijiao);
		assertEquals("请填写正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
		AccountTest.type(a, R.id.cardid_id, "110101199202023456");
		AccountTest.click(a, R.id.cardid_tijiao);
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

		AccountTest.click(a, R.id.renzhengactivity_next);
		assertEquals(1, pager.getCurrentItem());
		AccountTest.type(a, R.id.email_email, "tester@example.com");
		AccountTest.click(a, R.id.email_tijiao);
		assertEquals("邮箱认证成功", ShadowToast.getTextOfLatestToast());

		AccountTest.click(a, R.id.renzhengactivity_next);
		StandIn.idle();
		// The phone step is pre-filled with the account's number once the wizard reaches it.
		assertEquals("13800000003", text(a, R.id.phone_phone));
		// A number typed before a trip to the messages app stays.
		AccountTest.type(a, R.id.phone_phone, "13900000009");
		c.pause().resume();
		StandIn.idle();
		assertEquals("13900000009", text(a, R.id.phone_phone));
		AccountTest.type(a, R.id.phone_phone, "13800000003");
		AccountTest.click(a, R.id.phone_huoqu);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// After a code is sent, the button shows a countdown whose text ends in "s".
		assertTrue(((Button) a.findViewById(R.id.phone_huoqu)).getText().toString().endsWith("s"));
		String code = StandIn.lastCode("13800000003");
		// Choosing "111111" when the real code is "000000", and "000000" otherwise, guarantees a
		// wrong code.
		AccountTest.type(a, R.id.phone_yzm, "000000".equals(code) ? "111111" : "000000");
		AccountTest.click(a, R.id.phone_tijiao);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		AccountTest.type(a, R.id.phone_yzm, code);
		AccountTest.click(a, R.id.phone_tijiao);
		assertEquals("手机认证成功", ShadowToast.getTextOfLatestToast());

		AccountTest.click(a, R.id.renzhengactivity_next);
		assertEquals(3, pager.getCurrentItem());
		// On the last page, index 3, the next button is hidden, and the page summarises the name
		// and phone entered earlier.
		assertEquals(View.GONE, a.findViewById(R.id.renzhengactivity_next).getVisibility());
		assertEquals("李四", text(a, R.id.queren_realname));
		assertEquals("13800000003", text(a, R.id.queren_phone));
		AccountTest.click(a, R.id.queren_tijiao);
		Intent plugin = StandIn.throughPlugin(c);
		assertEquals(StartPluginTools.UNPAID_MSG, plugin.getStringExtra("resultMsg"));
		// No log line may contain the ID number typed in the first step.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101199202023456")));

		StandIn.loginAs("demo", "123456");
		RenZhengActivity d = Robolectric.setupActivity(RenZhengActivity.class);
		((ViewPager) d.findViewById(R.id.renzhengactivity_viewpager)).setCurrentItem(3);
		StandIn.idle();
		AccountTest.click(d, R.id.queren_tijiao);
		// The demo account already has a hosted account, so submitting the last page only toasts.
		assertEquals("您已开通托管账户", ShadowToast.getTextOfLatestToast());

		// Each step sent, then the wizard left before the server answers: the answers are dropped.
		ActivityController<RenZhengActivity> e = Robolectric.buildActivity(RenZhengActivity.class).setup();
		// Every submit fires while replies are held, and the activity is destroyed before they are
		// answered. The test passes only if handling those late answers throws nothing.
		List<Runnable> held = StandIn.hold();
		e.get().findViewById(R.id.cardid_tijiao).performClick();
		e.get().findViewById(R.id.email_tijiao).performClick();
		((ViewPager) e.get().findViewById(R.id.renzhengactivity_viewpager)).setCurrentItem(3);
		e.get().findViewById(R.id.phone_huoqu).performClick();
		e.get().findViewById(R.id.phone_tijiao).performClick();
		e.get().findViewById(R.id.queren_tijiao).performClick();
		e.pause().stop().destroy();
		StandIn.answer(held);
	}

	@Test
	public void createActivityOpensHostingThroughThePlugin() throws Exception {
		StandIn.loginAs("demo", "123456");
		ActivityController<CreateActivity> c = Robolectric.buildActivity(CreateActivity.class).setup();
		CreateActivity a = c.get();
		AccountTest.type(a, R.id.createactivity_name, "张三");
		AccountTest.type(a, R.id.createactivity_cardid, "110101199001011234");
		AccountTest.click(a, R.id.createactivity_create);
		Intent plugin = StandIn.throughPlugin(c);
		assertEquals(StartPluginTools.UNPAID_MSG, plugin.getStringExtra("resultMsg"));
		// After the plugin returns, the create screen stays open, and the ID number never reaches
		// the log.
		assertFalse(a.isFinishing());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101199001011234")));
	}
}
