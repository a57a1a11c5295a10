/*
 * Robolectric tests of the account screens: login, the password eye icon, forgotten password,
 * registration, password change, logout and the login prompt. Each test drives real activities by
 * typing into fields and clicking views. It then checks toasts, the values read back through
 * ShareUtils, and which activity was started next. StandIn.setUp runs before every test. Changes
 * are confirmed by logging in again straight through StandIn.post rather than through a screen.
 */
package com.fennovio.nnjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Thread.MessageEvent;
import com.example.fragment.MainFragment;
import com.example.utils.ShareUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Reads back the stored user_id, user_name and deviceId after a login or logout.
	 */
	private final ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	/**
	 * Sets the text directly, without key events, so only the resulting text matters to the screen
	 * under test.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Also used by ContentTest; it ends with StandIn.idle(), so callers can assert right after the
	 * click without another call.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		StandIn.idle();
	}

	/**
	 * Builds the form body by plain concatenation with no encoding, so names and passwords
	 * containing & or = would break it; it returns only the "info" text, such as "登录成功".
	 */
	static String serverLogin(String name, String password) throws Exception {
		return new JSONObject(StandIn.post("Mobile/login", "username=" + name + "&password=" + password + "&deviceId=x"))
				.getString("info");
	}

	/**
	 * Public, with a public method named onEvent, so the EventBus can find it and deliver to it;
	 * it keeps the last MessageEvent received.
	 */
	public static class Subscriber {
		MessageEvent event;

		public void onEvent(MessageEvent e) {
			event = e;
		}
	}

	@Test
	public void loginStoresTheUserAndPostsAnEvent() {
		// A wrong password comes first: it must toast the error, leave user_id at "-1" and keep
		// the screen open before the right password is tried.
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.loginactivity_edtname, "demo");
		type(a, R.id.loginactivity_pwd, "wrong");
		click(a, R.id.loginactivity_login);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("-1", share.getShared("user_id"));
		assertFalse(a.isFinishing());

		Subscriber s = new Subscriber();
		// Registered only around the second click, so a non-null s.event shows that the successful
		// login posted the event.
		EventBus.getDefault().register(s);
		type(a, R.id.loginactivity_pwd, "123456");
		click(a, R.id.loginactivity_login);
		EventBus.getDefault().unregister(s);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", share.getShared("user_id"));
		assertEquals("demo", share.getShared("user_name"));
		assertEquals(StandIn.DEVICE, share.getShared("deviceId"));
		assertNotNull(s.event);
		assertTrue(a.isFinishing());
	}

	@Test
	public void passwordIconTogglesPlainText() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		EditText pwd = (EditText) a.findViewById(R.id.loginactivity_pwd);
		assertEquals(R.drawable.pwd_img_off, shadowOf(pwd.getCompoundDrawables()[2]).getCreatedFromResId());
		// Two taps: the first must show the text plainly with the "on" icon, the second must hide
		// it again with the "off" icon.
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			// The touch lands 2 px inside the right edge, where the end drawable (index 2 of
			// getCompoundDrawables) sits.
			pwd.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pwd.getWidth() - 2, 5, 0));
			pwd.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pwd.getWidth() - 2, 5, 0));
			boolean plain = i == 0;
			assertTrue(plain ? pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod
					: pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
			assertEquals(plain ? R.drawable.pwd_img_on : R.drawable.pwd_img_off,
					shadowOf(pwd.getCompoundDrawables()[2]).getCreatedFromResId());
		}
	}

	@Test
	public void forgottenPasswordResetsWithThePhoneCode() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.loginactivity_tv1);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PWDForgetActivity.class.getName(), next.getComponent().getClassName());

		// Built from the captured intent, so the screen receives exactly what the login screen
		// sent.
		PWDForgetActivity a = Robolectric.buildActivity(PWDForgetActivity.class, next).setup().get();
		type(a, R.id.fgpwdactivity_et1, "13900000000");
		click(a, R.id.fgpwdactivity_getcode);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

		type(a, R.id.fgpwdactivity_et1, "13800000002");
		click(a, R.id.fgpwdactivity_getcode);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		Button getcode = (Button) a.findViewById(R.id.fgpwdactivity_getcode);
		assertFalse(getcode.isEnabled());
		assertTrue(getcode.getText().toString().endsWith("秒"));

		// Chooses a code that cannot match: "111111" when the last code sent was "000000",
		// otherwise "000000".
		type(a, R.id.fgpwdactivity_et2, "000000".equals(StandIn.lastCode("13800000002")) ? "111111" : "000000");
		type(a, R.id.fgpwdactivity_et4, "reset99");
		type(a, R.id.fgpwdactivity_et3, "reset99");
		click(a, R.id.fgpwdactivity_submit);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.fgpwdactivity_et2, StandIn.lastCode("13800000002"));
		click(a, R.id.fgpwdactivity_submit);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// A direct server login with the new password shows that the reset reached the account
		// named "newbie".
		assertEquals("登录成功", serverLogin("newbie", "reset99"));
	}

	@Test
	public void registerChecksPasswordsAndOpensTheAgreement() {
		RegistActivity a = Robolectric.setupActivity(RegistActivity.class);
		// The nanoTime suffix gives a new name on each run, so registration does not meet a name
		// that is already taken.
		String name = "user" + System.nanoTime();
		type(a, R.id.registactivity_name, name);
		type(a, R.id.registactivity_password, "pw1234");
		type(a, R.id.registactivity_repassword, "pw9999");
		click(a, R.id.registactivity_regist);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		type(a, R.id.registactivity_repassword, "pw1234");
		click(a, R.id.registactivity_regist);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// The agreement link must open RegisterInfoActivity, whose title and page body, loaded as
		// data, carry the agreement.
		click(a, R.id.reg_xieyi);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
		RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, next).setup().get();
		StandIn.idle();
		assertEquals("注册协议", ((TextView) info.findViewById(R.id.customweb_tv2)).getText().toString());
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.customweb_webview))
				.getLastLoadDataWithBaseURL().data.contains("注册协议全文"));
	}

	@Test
	public void changePasswordChecksFieldsAndTheOldPassword() throws Exception {
		// Checks run in order: each click fills one more field and expects the next message (old,
		// new, confirm) before the server's old-password check.
		StandIn.loginAs("tester", "abc123");
		AlterActivity a = Robolectric.setupActivity(AlterActivity.class);
		click(a, R.id.alterpwd_submit);
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.alterpwd_et1, "bad");
		click(a, R.id.alterpwd_submit);
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.alterpwd_et2, "tester2");
		click(a, R.id.alterpwd_submit);
		assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.alterpwd_et3, "tester2");
		click(a, R.id.alterpwd_submit);
		assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.alterpwd_et1, "abc123");
		click(a, R.id.alterpwd_submit);
		assertEquals("修改成功，下次登录请使用新密码", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("登录成功", serverLogin("tester", "tester2"));
		// serverLogin's session ("x") puts the seeded password back for the other tests.
		StandIn.post("Mobileuser/reSetpwd", "user_id=3&deviceId=x&password=tester2&npassword=abc123&repassword=abc123");
	}

	@Test
	public void logOutFromTheUserCentre() throws Exception {
		StandIn.loginAs("demo", "123456");
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		click(a, R.id.main_Yonghu);
		TextView name = (TextView) a.findViewById(R.id.yonghufragment_login);
		assertEquals("demo", name.getText().toString());
		click(a, R.id.yonghufragment_outlogin);
		assertEquals("-1", share.getShared("user_id"));
		assertEquals("请登录", name.getText().toString());
		// After logout the total falls back to "0.00".
		assertEquals("0.00", ((TextView) a.findViewById(R.id.yonghufg_total)).getText().toString());
		assertEquals("您已退出个人账户", ShadowToast.getTextOfLatestToast());
		// Logs in, opens the user tab and logs out once more before switching to home; the home
		// tab must then hold exactly one MainFragment, not a second copy.
		StandIn.loginAs("demo", "123456");
		click(a, R.id.main_Yonghu);
		click(a, R.id.yonghufragment_outlogin);
		click(a, R.id.main_main);
		assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
	}

	@Test
	public void loginPromptOpensLoginOrLeaves() {
		// Without a login, TixianActivity shows the prompt, and confirm opens LoginActivity but
		// keeps that screen open; cancel on CreateActivity's prompt closes CreateActivity.
		TixianActivity a = Robolectric.setupActivity(TixianActivity.class);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您还没有登录", ((TextView) d.findViewById(R.id.dialog_out_title)).getText().toString());
		d.findViewById(R.id.dialog_out_queding).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());

		CreateActivity b = Robolectric.setupActivity(CreateActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_out_quxiao).performClick();
		assertTrue(b.isFinishing());
	}
}
