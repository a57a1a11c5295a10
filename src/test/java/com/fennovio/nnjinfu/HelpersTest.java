/*
 * Exercises small helpers under Robolectric: the listing task and the JSON mapper it feeds,
 * shared-preference storage, the connectivity check, the custom dialog, the font-setting text
 * views and the scroll view's callback. Each test starts from StandIn.setUp(). Any test that waits
 * on background work calls StandIn.idle() before it reads a result.
 */
package com.fennovio.nnjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.Entity.LiCailbIEntity;
import com.example.Thread.LiCaiTask;
import com.example.custom.MyScrollView;
import com.example.custom.MyTextView;
import com.example.utils.IsNet;
import com.example.utils.LicailbJson;
import com.example.utils.ShareUtils;
import com.example.utils.customDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The application context from Robolectric, used for ShareUtils, for the connectivity service
	 * and for IsNet.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	@Test
	public void liCaiTaskFetchesTheListingAndLicailbJsonMapsIt() throws Exception {
		String[] result = new String[1];
		// A one-element array lets the lambda store the callback's value, since a captured local
		// must be effectively final.
		new LiCaiTask(r -> result[0] = r).execute();
		// result[0] is read only after StandIn.idle(), which the test relies on to let the task
		// deliver its callback.
		StandIn.idle();
		assertEquals(10, new JSONObject(result[0]).getJSONArray("info").length());
		List<LiCailbIEntity> list = new LicailbJson().getList(result[0]);
		assertEquals("新手标一号", list.get(0).getName());
		assertEquals("1", list.get(0).getBorrow_style());
		// Text that is not JSON maps to null. An error reply whose "info" is a string rather than
		// an array maps to an empty list.
		assertNull(new LicailbJson().getList("not json"));
		assertEquals(0, new LicailbJson().getList("{\"status\":0,\"info\":\"参数错误\"}").size());
	}

	@Test
	public void shareUtilsAndIsNet() {
		ShareUtils share = new ShareUtils(app);
		// "-1" is what getShared returns for a key never stored, and again after clearShared.
		assertEquals("-1", share.getShared("user_id"));
		share.addShared("user_id", "7");
		assertEquals("7", share.getShared("user_id"));
		share.clearShared();
		assertEquals("-1", share.getShared("user_id"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is set to disconnected and Wi-Fi to connected, so the check is true. Removing
		// Wi-Fi leaves only the disconnected mobile entry, so it turns false.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(new IsNet(app).isConnectivity());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(new IsNet(app).isConnectivity());
	}

	@Test
	public void dialogFontAndScrollHelpers() throws Exception {
		// FenxiangActivity serves only as the context that hosts the dialog and views.
		Activity a = Robolectric.setupActivity(FenxiangActivity.class);
		customDialog d = new customDialog(a);
		d.show();
		d.getTitle().setText("标题");
		assertEquals(R.id.dialog_out_queding, d.getQueding().getId());
		d.dismiss();

		// MyTextView replaces the default typeface as soon as it is constructed.
		assertNotEquals(Typeface.DEFAULT, new MyTextView(a).getTypeface());
		Typeface gb = Typeface.createFromAsset(a.getAssets(), "GB2312.ttf");
		Activity reg = Robolectric.setupActivity(RegistActivity.class);
		for (int id : new int[] {R.id.registactivity_name, R.id.reg_xieyi, R.id.registactivity_regist}) {
			assertEquals(gb, ((TextView) reg.findViewById(id)).getTypeface());
		}
		// TixianActivity is opened only after logging in, and its title must also carry the GB2312
		// face.
		StandIn.loginAs("demo", "123456");
		assertEquals(gb, ((TextView) Robolectric.setupActivity(TixianActivity.class).findViewById(R.id.tixian_title)).getTypeface());

		List<Integer> states = new ArrayList<Integer>();
		// The content is 1000 high inside a 100-high viewport, so the furthest scroll is 900. The
		// moves 900, 899 and 900 give the states 1, 0 and 1, while 901 lies past the limit and
		// adds no entry.
		MyScrollView sv = new MyScrollView(a, null);
		sv.setScrollViewCallBack(states::add);
		View content = new View(a);
		content.setMinimumHeight(1000);
		sv.addView(content, new FrameLayout.LayoutParams(100, 1000));
		sv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		sv.layout(0, 0, 100, 100);
		sv.scrollTo(0, 900);
		sv.scrollTo(0, 900 - 1);
		sv.scrollTo(0, 900);
		sv.scrollTo(0, 901);
		assertEquals(List.of(1, 0, 1), states);
	}
}
