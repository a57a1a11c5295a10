/*
 * Hosts four fragments in a ViewPager, with a next button that moves forward one page and is
 * hidden on the last page. MyOnPageChangeListener copies the selected page into index, and the
 * next button reads index, so that listener must stay attached for next to work. When the activity
 * receives a new intent, onNewIntent logs the extras in the bundle. If a "response" string is
 * present, it decrypts that string with DES.decrypt3DES and logs the fields of the resulting JSON,
 * using printExtras and isNullOrEmpty as helpers.
 */
package com.fennovio.nnjinfu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.CardF;
import com.example.fragment.CreateF;
import com.example.fragment.EmailF;
import com.example.fragment.PhoneF;
import com.example.utils.ChangeFont;
import com.tordeza.commons.security.DES;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
@SuppressLint("NewApi")
public class RenZhengActivity extends FragmentActivity {
	
	/**
	 * Tag used for every log line in this activity.
	 */
	private static final String LOGTAG = "RechargeActivity";
	
	private ImageView back;
	private Button next;
	/**
	 * Starts at 0, matching the first page, and only onPageSelected updates it.
	 */
	private int index;
	private ViewPager mPager;
	private TextView renzheng_title;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ren_zheng);
		initList();
		initView();
	}

	private void initList() {
		
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new CardF());
		fragmentList.add(new EmailF());
		fragmentList.add(new PhoneF());
		fragmentList.add(new CreateF());
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.renzhengactivity_back);
		mPager = (ViewPager) findViewById(R.id.renzhengactivity_viewpager);
		mPager.setAdapter(new FragAdapter(getSupportFragmentManager()));
		next = (Button) findViewById(R.id.renzhengactivity_next);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 3 is the last index of the four-fragment list, so next moves forward only from
				// pages 0 to 2.
				if(index != 3){
					mPager.setCurrentItem(index+1);
				}
			}
		});
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 is the default, and index already starts at 0, so the page and index agree even
		// if no selection callback fires.
		mPager.setCurrentItem(0);
		renzheng_title = (TextView) findViewById(R.id.renzheng_title);
		ChangeFont.changeFontsTV(renzheng_title, this);
	}

	public class FragAdapter extends FragmentPagerAdapter {

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initList; FragmentPagerAdapter calls getItem only
			// when the FragmentManager holds no fragment for that position yet.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 获取消息数据
		Bundle bundle = intent.getExtras();
		// Only intents that carry extras are handled; otherwise nothing is logged.
		if (null != bundle) {
			printExtras(bundle);
			// 获取公共参数
			String resultCode = bundle.getString("resultCode");
			String resultMsg = bundle.getString("resultMsg");
			String merchantID = bundle.getString("merchantID");
			String sign = bundle.getString("sign");

			Log.e(LOGTAG, "resultCode:" + resultCode);
			Log.e(LOGTAG, "resultMsg:" + resultMsg);
			Log.e(LOGTAG, "merchantID:" + merchantID);
			Log.e(LOGTAG, "sign:" + sign);

			// 获取加密的响应数据
			String response = bundle.getString("response");
			// isNullOrEmpty also treats whitespace-only strings as empty, so "  " skips
			// decryption.
			if (!isNullOrEmpty(response)) {

				// --------------------该代码仅供参考 EXAMPLES-----------------------------//
				// merKey 和 merCode 必须保存在应用服务端 不可存放在客户端 否则可能会被随意访问
				// 该程序仅供参考 请使用时移步至服务器端进行解密
				// ---------------------------------------------------------------------//

				// 解密随机字符串 response 商户的key 商户amc号
				String p3DesParam = DES.decrypt3DES(response, "YOUR_3DES_KEY", "YOUR_3DES_IV");
				System.out.println(p3DesParam);
				try {
					// Backslashes are removed before parsing, so escaped quotes such as \" become
					// plain quotes. getString throws JSONException on any missing key, which skips
					// all the field logs below.
					JSONObject jsonObject = new JSONObject(p3DesParam.replace("\\", ""));

					String merBillNo = jsonObject.getString("merBillNo"); 		// 商户订单号
					String depositType = jsonObject.getString("depositType"); 	// 充值种类
					String channelType = jsonObject.getString("channelType"); 	// 支付渠道
					String bankCode = jsonObject.getString("bankCode"); 		// 银行编号
					String ipsBillNo = jsonObject.getString("ipsBillNo"); 		// IPS订单号
					String ipsDoTime = jsonObject.getString("ipsDoTime"); 		// 交易日期时间
					String ipsTrdAmt = jsonObject.getString("ipsTrdAmt"); 		// 实际交易金额
					String ipsFee = jsonObject.getString("ipsFee");  			// IPS收取的手续费
					String merFee = jsonObject.getString("merFee"); 			// 给商户收取的手续费
					String trdStatus = jsonObject.getString("trdStatus"); 		// 交易状态

					Log.e(LOGTAG, "merBillNo:" + merBillNo);
					Log.e(LOGTAG, "depositType:" + depositType);
					Log.e(LOGTAG, "channelType:" + channelType);
					Log.e(LOGTAG, "bankCode:" + bankCode);
					Log.e(LOGTAG, "ipsBillNo:" + ipsBillNo);
					Log.e(LOGTAG, "ipsDoTime:" + ipsDoTime);
					Log.e(LOGTAG, "ipsTrdAmt:" + ipsTrdAmt);
					Log.e(LOGTAG, "ipsFee:" + ipsFee);
					Log.e(LOGTAG, "merFee:" + merFee);
					Log.e(LOGTAG, "trdStatus:" + trdStatus);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isNullOrEmpty(String param) {
		// For example, null, "" and "   " return true, and " a " returns false.
		return param == null || param.trim().length() == 0;
	}

	/**
	 * @description 日志打印Bundle
	 * @param extras
	 */
	protected void printExtras(Bundle extras) {
		// Writes one log line per key between an opening and a closing banner line; Bundle.get
		// returns any value type, which is logged as its string form.
		if (extras != null) {
			Log.e(LOGTAG, "\u2554*************************\u6253\u5370\u5f00\u59cb*************************\u2557");
			for (String key : extras.keySet()) {
				Log.i(LOGTAG, key + ": " + extras.get(key));
			}
			Log.e(LOGTAG, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u6253\u5370\u7ed3\u675f\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
		} else {
			Log.w(LOGTAG, "Extras is null");
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stored before the visibility change, so the next button's handler also sees pages
			// the user reached by swiping.
			index = position;
			// GONE takes the button out of the layout on the last page; swiping back to pages 0 to
			// 2 shows it again.
			if(position != 3){
				next.setVisibility(View.VISIBLE);
			}else{
				next.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

	}
}
