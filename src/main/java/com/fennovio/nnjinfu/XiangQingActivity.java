/*
 * Shows one loan listing's details and lets the user invest in it. onCreate reads the listing id
 * and the day/month flag from the intent and requests the details; httpCallback fills the views,
 * starts a countdown from the remaining seconds and sets up two fragments that share one Bundle.
 * Tapping invest opens a dialog whose buttons route back into onClick; submitting posts the bid,
 * and on status "1" the freeze request is encrypted, signed and handed to a payment plugin. Plugin
 * results arrive through onNewIntent, and onStart refreshes the listing once after a successful
 * submit, while onResume re-reads the user and fetches the account number used in the request.
 */
package com.fennovio.nnjinfu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.callback.NetCallBack;
import com.example.custom.SpringProgressView;
import com.example.fragment.JiekuanxiangqingFragment;
import com.example.fragment.ToubiaojiluFragment;
import com.example.utils.LoginDialog;
import com.example.utils.ShareUtils;
import com.tordeza.commons.security.DES;
import com.tordeza.commons.security.MD5;
import com.tordeza.p2p.StartPluginTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class XiangQingActivity extends FragmentActivity implements
		View.OnClickListener, NetCallBack {
	private ImageView back;
	private TextView daoqisj;
	private Button touzi, jiekuan, toubiaojl;
	private TextView jiekuane, toubiaoxiane, nianlilv, qixian, leixing,
			jiangli, huankuanfs, shenhesj;
	private JiekuanxiangqingFragment jie;
	private ToubiaojiluFragment tou;
	private FragmentTransaction ft;
	private FragmentManager fm;
	/**
	 * One Bundle is handed as arguments to both fragments; httpCallback fills it with "content"
	 * and "result" before switchFragment first attaches them.
	 */
	private Bundle bundle = new Bundle();
	private ShareUtils share;
	private SpringProgressView bar;
	private TextView wanchengdu;
	/**
	 * scale is the completion percentage as text, e.g. "100" when the listing is full;
	 * surplus-independent but also used to block investing.
	 */
	private String scale, content;
	private String id;
	private TextView name;
	private AlertDialog alertDialog;
	// 投标人名称,投标人证件号
	private String pRealName, pIdentNo, pIpsAcctNo, pContractNo;
	private String pAcctType = "1";
	// 交易费用
	private String pFee = "0.00";
	private String pRegType = "3";
	private String pBidNo, pUse = "投标", pMerDate, pTrdAmt;
	private String isday;
	/**
	 * Equals 1 when the listing needs a password; dialog() hides the password field for any other
	 * value.
	 */
	private int is_dxb;
	private String verify_time;
	/**
	 * Either the text "已完成" or a number of remaining seconds; stays null until the first details
	 * response, which onClick uses to ignore invest taps.
	 */
	private String surplus;
	/**
	 * Kept so a new details response or onDestroy can cancel the running countdown before it
	 * writes to daoqisj again.
	 */
	private TimeCount countDTimer;
	/**
	 * pMerBillNo and pTrdAmt are only set from the bid-submit response; queryTender and bidding
	 * read whatever value they hold at call time.
	 */
	private String pMerCode, pMerBillNo;
	private TextView dialog_redmoneytv;
	/**
	 * redlog_id stays null until a voucher is picked and is reset to null when the picker returns
	 * none; use_limit receives the voucher's money value.
	 */
	private String redlog_id,use_limit,user_id,deviceId;
	private EditText dialog_money,dialog_password;
	private TextView xiangqing_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiang_qing);
		share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		isday = intent.getStringExtra("isday");

		initView();

		name.setText(intent.getStringExtra("name"));

		httpTask();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// tenderStatus is set to the server's status in AddTender; it is "1" only after a submit
		// that went on to launch the plugin, so returning to this screen refreshes once and then
		// clears the flag.
		if (tenderStatus.equals("1")) {

			// 投标提交成功后返回时刷新标的信息
			queryTender();
			tenderStatus = "0";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a login performed from LoginDialog is picked up; onClick
		// compares user_id with "-1" to detect a logged-out user.
		share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		// 托管账号随当前用户查询，登录后返回时也是新的
		ipsUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDTimer != null) {
			countDTimer.cancel();
		}
	}

	/**
	 * Posts the bill number from the last successful submit and, whatever the response, reloads
	 * the listing details through httpTask.
	 */
	private void queryTender() {
		BasicNameValuePair bnv1 = new BasicNameValuePair("tender_id", pMerBillNo);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bnv1);
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				httpTask();
			}
		}, HttpModle.shuxinUrl, list, this).execute();
	}

	private void initView() {
		fm = getSupportFragmentManager();

		name = (TextView) findViewById(R.id.xiangqingactivity_name);
		back = (ImageView) findViewById(R.id.xiangqingactivity_back);
		jiekuane = (TextView) findViewById(R.id.xiangqingactivity_jiekuanjine);
		toubiaoxiane = (TextView) findViewById(R.id.xiangqingactivity_xiane);
		nianlilv = (TextView) findViewById(R.id.xiangqingactivity_nianlv);
		leixing = (TextView) findViewById(R.id.xiangqingactivity_leixing);
		qixian = (TextView) findViewById(R.id.xiangqingactivity_qixian);
		jiangli = (TextView) findViewById(R.id.xiangqingactivity_jiangli);
		huankuanfs = (TextView) findViewById(R.id.xiangqingactivity_fangshi);
		shenhesj = (TextView) findViewById(R.id.xiangqingactivity_shenheshijian);
		daoqisj = (TextView) findViewById(R.id.xiangqingacitivity_daoqisj);
		wanchengdu = (TextView) findViewById(R.id.xiangqing_jindu);
		bar = (SpringProgressView) findViewById(R.id.xiangqing_probar);

		touzi = (Button) findViewById(R.id.xiangqingactivity_touzi);
		jiekuan = (Button) findViewById(R.id.xiangqingactivity_jiekuanxiangqing);
		toubiaojl = (Button) findViewById(R.id.xiangqingactivity_toubiaojl);
		// The progress bar is scaled 0–100 so the completion percentage from the server can be
		// passed to it directly.
		bar.setMaxCount(100f);

		touzi.setOnClickListener(this);
		jiekuan.setOnClickListener(this);
		toubiaojl.setOnClickListener(this);
		back.setOnClickListener(this);
		xiangqing_title = (TextView) findViewById(R.id.xiangqing_title);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiangqingactivity_back:
			finish();
			break;
		case R.id.xiangqingactivity_touzi:// 投资
			// "-1" is the stored user_id for a logged-out user; the checks then run in order:
			// details loaded, not expired, not full.
			if(user_id.equals("-1")){
				new LoginDialog(XiangQingActivity.this).diaLog();
			}else if (surplus == null) {
				// 标的详情尚未返回
			}else{
			if (surplus.equals("已完成")) {
				Toast.makeText(this, "标期已过", Toast.LENGTH_LONG).show();
			} else if (scale.equals("100")) {
				Toast.makeText(this, "此标已满", Toast.LENGTH_LONG).show();
			} else {
				dialog();
			}
			}
			break;
		case R.id.xiangqingactivity_toubiaojl:// 投标记录
			// The two tab buttons swap colours; goneFragment hides both fragments first so only
			// the one switched to stays visible.
			jiekuan.setBackgroundColor(Color.parseColor("#eeeeee"));
			jiekuan.setTextColor(Color.parseColor("#000000"));
			toubiaojl.setBackgroundColor(getResources().getColor(R.color.appcolor));
			toubiaojl.setTextColor(Color.parseColor("#ffffff"));
			goneFragment();
			switchFragment(R.id.xiangqingactivity_toubiaojl);
			break;
		case R.id.xiangqingactivity_jiekuanxiangqing:// 借款详情
			jiekuan.setBackgroundColor(getResources().getColor(R.color.appcolor));
			jiekuan.setTextColor(Color.parseColor("#ffffff"));
			toubiaojl.setBackgroundColor(Color.parseColor("#eeeeee"));
			toubiaojl.setTextColor(Color.parseColor("#000000"));
			goneFragment();
			switchFragment(R.id.xiangqingactivity_jiekuanxiangqing);
			break;
		// The remaining cases come from views inside the invest dialog, which registers this
		// activity as their listener.
		case R.id.dialog_redmoneytv:  //弹出选择红包的页面
			// Request code 0; the picker's answer is read in onActivityResult, which does not
			// check the code.
			startActivityForResult(new Intent(XiangQingActivity.this, RedMoneyActivity.class).putExtra("from", "1"), 0);
			break;
		case R.id.dialog_submit:
			//1.提交投标
			AddTender();
			break;
		case R.id.dialog_cancle:
			alertDialog.cancel();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未选择红包直接返回时没有结果数据
		if (data == null) {
			return;
		}
		String red_id = data.getStringExtra("red_id");
		String red_money = data.getStringExtra("red_money");
		String uselimit = data.getStringExtra("uselimit");
		// A red_id of "0" is treated like no voucher, so the label returns to its prompt and no
		// voucher id is sent with the bid.
		if (red_id != null && !"0".equals(red_id)) {
			redlog_id = red_id;
			use_limit = red_money;
			dialog_redmoneytv.setText(red_money + " (满 " + uselimit+" )使用");
		} else {
			redlog_id = null;
			dialog_redmoneytv.setText("点击选择投资红包");
			
		}
		
	}
	private void httpTask() {
		BasicNameValuePair bnv1 = new BasicNameValuePair("id", id);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bnv1);
		// The activity itself is the callback, so the details response is handled by httpCallback
		// below.
		HttpTask task = new HttpTask(this, HttpModle.touzixqUrl, list, this);
		task.execute();
	}

	/**
	 * Splits milliseconds into days, hours, minutes and seconds by integer division, e.g. 90061000
	 * ms gives 90061 s, then 1 day, 3661 s left, 1 hour, 61 s left, 1 minute and 1 second:
	 * "1天1时1分1秒".
	 */
	private String timer(long millisUntilFinished) {

		long temp = millisUntilFinished / 1000;
		long day = temp / (24 * 60 * 60);
		long hour = (temp - day * 24 * 60 * 60) / (60 * 60);

		long minute = (temp - day * 24 * 60 * 60 - hour * 60 * 60) / (60);
		long second = temp - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;

		return day + "天" + hour + "时" + minute + "分" + second + "秒";
	}

	@Override
	public void httpCallback(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// All listing values come from the nested "b_info" object; optString returns an empty
			// string for any missing key.
			json = json.optJSONObject("b_info");
			String account = json.optString("account");
			verify_time = json.optString("addtime");
			String lowest_account = json.optString("lowest_account");
			String apr = json.optString("apr");
			String time_limit = json.optString("time_limit");
			String award = json.optString("award");
			String style = json.optString("style");
			String verify_time = json.optString("verify_time");

			is_dxb = json.optInt("is_dxb");
			surplus = json.optString("surplus");
			// Each response replaces the countdown, so a refresh after bidding never leaves two
			// timers writing to the same view.
			if (countDTimer != null) {
				countDTimer.cancel();
			}
			if (surplus.equals("已完成")) {
				daoqisj.setText(surplus);
			} else {
							// surplus is in seconds and CountDownTimer expects milliseconds,
							// ticking once per second; a value that is not a number throws
							// NumberFormatException here.
							countDTimer = new TimeCount(Long.parseLong(surplus) * 1000,
										1000);
								countDTimer.start();
			}

			scale = json.optString("scale");

			content = json.optString("content");

			jiekuane.setText(account);
			toubiaoxiane.setText(lowest_account + "元起投");

			nianlilv.setText(apr + "%");
			leixing.setText("在线交易");
			// isday comes from the launching intent: "1" means the term is counted in days,
			// anything else in months.
			if (isday.equals("1")) {
				qixian.setText(time_limit + "天");
			} else {
				qixian.setText(time_limit + "个月");
			}
			jiangli.setText(award + "%");
			huankuanfs.setText(style);
			shenhesj.setText(verify_time);

			daoqisj.setText(surplus);

			wanchengdu.setText(scale + "%");
			// scale must parse as a float, since the bar takes the percentage as a number out of
			// the 100 set in initView.
			bar.setCurrentCount(Float.parseFloat(scale));

			// 向Fragment传递数据
			bundle.putString("content", content);
			bundle.putString("result", id);

			// On the first response both calls create and add the fragments with the filled
			// Bundle; on later responses they only show the existing ones.
			switchFragment(R.id.xiangqingactivity_toubiaojl);
			switchFragment(R.id.xiangqingactivity_jiekuanxiangqing);
			// 默认显示投标记录
			ft = fm.beginTransaction();
			ft.hide(jie);
			ft.show(tou);
			ft.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the fragment for the given tab on first use and tags it, otherwise just shows it;
	 * each call commits its own transaction.
	 */
	private void switchFragment(int id) {

		ft = fm.beginTransaction();
		if (id == R.id.xiangqingactivity_jiekuanxiangqing) {
			if (jie == null) {
				jie = new JiekuanxiangqingFragment();
				jie.setArguments(bundle);
				ft.add(R.id.xiangqing_fragment, jie, "jie");
			} else {
				ft.show(jie);
			}
		} else if (id == R.id.xiangqingactivity_toubiaojl) {
			if (tou == null) {
				tou = new ToubiaojiluFragment();
				tou.setArguments(bundle);
				ft.add(R.id.xiangqing_fragment, tou, "tou");
			} else {
				ft.show(tou);
			}
		}
		ft.commit();
	}

	private void goneFragment() {
		ft = fm.beginTransaction();
		if (jie != null) {
			ft.hide(jie);
		}
		if (tou != null) {
			ft.hide(tou);
		}
		ft.commit();
	}

	/**
	 * Rewrites the remaining-time label every second with the formatted countdown and replaces it
	 * with the completed text when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			daoqisj.setText(timer(l));
		}

		@Override
		public void onFinish() {
			daoqisj.setText("已完成");
		}
	}
/**
 * "0" means no pending refresh; see onStart for how "1" is consumed.
 */
private String tenderStatus="0";
	//2.提交投标信息
	private void AddTender() {
		BasicNameValuePair bnv1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair bnv2 = new BasicNameValuePair("deviceId", deviceId);
		BasicNameValuePair bnv3 = new BasicNameValuePair("id", id);
		// Amount and password are read from the dialog fields, so the dialog must have been shown
		// first; the password is empty when its field is hidden.
		BasicNameValuePair bnv4 = new BasicNameValuePair("money", dialog_money.getText().toString());
		BasicNameValuePair bnv5 = new BasicNameValuePair("dxbPWD", dialog_password.getText().toString());
		BasicNameValuePair bnv6 = new BasicNameValuePair("redlog_id", redlog_id);
		
		// The request is built before the server answers, then its merBillNo and trdAmt are
		// overwritten with the values from the response before it is sent to the plugin.
		JSONObject request = bidding();
		BasicNameValuePair bnv7 = new BasicNameValuePair("request", request.toString());

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bnv1);
		list.add(bnv2);
		list.add(bnv3);
		list.add(bnv4);
		list.add(bnv5);
		list.add(bnv6);
		list.add(bnv7);
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					String status1 = json.getString("status");
					tenderStatus = status1;
					// Only status "1" carries the bill number, contract number and amount; any
					// other status just shows the server's "info" text, and a missing key ends in
					// the JSONException handler.
					if(status1.equals("1")){
						pMerBillNo = json.getString("merBillNo");
						pContractNo = json.getString("pContractNo");
						pTrdAmt = json.getString("account");
						request.put("merBillNo", pMerBillNo);
						request.put("trdAmt", pTrdAmt);
						System.out.println("request"+request+"");
						Tender(request);
					}else{
						Toast.makeText(XiangQingActivity.this, json.getString("info"), Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, HttpModle.AddTenderUrl, list, this).execute();
		
	}
	
	private void dialog() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The screen width sets the dialog's minimum width; the height result is not used.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText fields in this AlertDialog bring up the
		// soft keyboard.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog);
		LinearLayout dialog = (LinearLayout) window.findViewById(R.id.dialog);
		// 设置最小宽度为屏幕宽度减去120
		dialog.setMinimumWidth(width - 120);
		// Alpha 255 makes the dialog background fully opaque.
		dialog.getBackground().setAlpha(255);
		
		dialog_money=(EditText) window.findViewById(R.id.dialog_money);
		dialog_password=(EditText) window.findViewById(R.id.dialog_password);
		
		if(is_dxb!=1){
			dialog_password.setVisibility(View.GONE);
		}
		
		dialog_redmoneytv = (TextView) window.findViewById(R.id.dialog_redmoneytv);
		dialog_redmoneytv.setOnClickListener(this);
		
		Button dialog_submit = (Button) window.findViewById(R.id.dialog_submit);
		Button dialog_cancle = (Button) window.findViewById(R.id.dialog_cancle);

		dialog_submit.setOnClickListener(this);
		dialog_cancle.setOnClickListener(this);

	}


	/**
	 * Fetches the current user's account number into pIpsAcctNo, which bidding puts into the
	 * freeze request; it must have returned before the user submits a bid.
	 */
	private void ipsUser() {
		BasicNameValuePair bnv1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair bnv2 = new BasicNameValuePair("deviceId", deviceId);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(bnv1);
		list.add(bnv2);
		new HttpTask(new NetCallBack() {

			@Override
			public void httpCallback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Takes the "data" string as the account number; a response without it leaves
					// the previous value in place.
					pIpsAcctNo = json.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, HttpModle.IpsuserUrl, list, this).execute();
		
	}

	// 3.构建投标冻结请求参数
	private JSONObject bidding() {
		// merDate is today's date as yyyy-MM-dd and projectNo is the listing id from the intent.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		pMerDate = formatter.format(curDate);
		pBidNo = id;

		JSONObject request = new JSONObject();
		try {
			request.put("merBillNo", pMerBillNo);
			request.put("merDate", pMerDate);
			request.put("projectNo", pBidNo);
			request.put("bizType", "1");
			request.put("regType", "1");
			request.put("contractNo",  "");
			request.put("authNo",  "");
			request.put("trdAmt", pTrdAmt);
			request.put("merFee", "");
			request.put("freezeMerType", "1");
			request.put("ipsAcctNo", pIpsAcctNo);
			request.put("otherIpsAcctNo", "");
			request.put("webUrl", HttpModle.TenderWebUrl);
			request.put("s2SUrl", HttpModle.Tenders2sUrl);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	private void Tender(JSONObject request) {
		// Closes the invest dialog before the plugin screen opens.
		alertDialog.cancel();
		String operationType = "trade.freeze";
		String merchantID = "YOUR_MERCHANT_ID";
		// The JSON request is 3DES-encrypted, and the signature is an MD5 over operation type,
		// merchant id, ciphertext and signing key concatenated in that order.
		String p3DesParam = DES.encrypt3DES(request.toString(), "YOUR_3DES_KEY", "YOUR_3DES_IV");
		String unSign = operationType + merchantID + p3DesParam + "YOUR_MD5_SIGN_KEY";

		String sign = MD5.sign(unSign);
		
		Bundle bundle = new Bundle();
		bundle.putString("operationType", operationType);
		bundle.putString("merchantID", merchantID);
		bundle.putString("sign", sign);
		bundle.putString("request", p3DesParam);
		

		System.out.println("Tender--request---:"+request.toString());
		// The plugin returns its result to this activity as a new intent, handled in onNewIntent.
		StartPluginTools.start_p2p_plugin("BIDDING", this, bundle, 1); 
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 第三方插件处理完成后返回本应用，并携带返回结果
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			printExtras(bundle);
			// 获取整体调用第三方插件接口的返回码
			String resultCode = bundle.getString("resultCode");
			String resultMsg = bundle.getString("resultMsg"); // 交易结果
			String merchantID = bundle.getString("merchantID"); // 商户号
			String sign = bundle.getString("sign");
			Log.e(LOGTAG, "resultCode:" + resultCode);
			Log.e(LOGTAG, "resultMsg:" + resultMsg);
			Log.e(LOGTAG, "merchantID:" + merchantID);
			Log.e(LOGTAG, "sign:" + sign);

			// The plugin's reply is only decrypted when "response" is present and not blank.
			String response = bundle.getString("response");
			if (!isNullOrEmpty(response)) {

				// 进行3DES解密
				String p3DesParam = DES.decrypt3DES(response,
						"YOUR_3DES_KEY", "YOUR_3DES_IV");
				System.out.println(p3DesParam);
				try {
					
					// Backslashes are stripped from the decrypted text before parsing; getString
					// throws for any absent field, so one missing key skips all logging below.
					JSONObject jsonObject = new JSONObject(p3DesParam.replace("\\",""));
				String merBillNo = jsonObject.getString("merBillNo");//商户订单号
				String depositType = jsonObject.getString("depositType");//交易类型
				String channelType = jsonObject.getString("channelType"); //渠道类型
				String bankCode = jsonObject.getString("bankCode");//银行代号
				String ipsBillNo = jsonObject.getString("ipsBillNo");//平台流水号
				String ipsDoTime = jsonObject.getString("ipsDoTime");//ips处理时间
				String ipsTrdAmt = jsonObject.getString("ipsTrdAmt");//成功交易金额
				String ipsFee = jsonObject.getString("ipsFee");//平台费用
				String merFee = jsonObject.getString("merFee");//商户费用	
				String trdStatus = jsonObject.getString("trdStatus");//交易状态
				
				Log.e(LOGTAG, "merBillNo:"+merBillNo);
						Log.e(LOGTAG, "depositType:"+depositType);
						Log.e(LOGTAG, "channelType:"+channelType);
						Log.e(LOGTAG, "bankCode:"+bankCode);
						Log.e(LOGTAG, "ipsBillNo:"+ipsBillNo);
						Log.e(LOGTAG, "ipsDoTime:"+ipsDoTime);
						Log.e(LOGTAG, "ipsTrdAmt:"+ipsTrdAmt);
						Log.e(LOGTAG, "ipsFee:"+ipsFee);
						Log.e(LOGTAG, "merFee:"+merFee);
						Log.e(LOGTAG, "trdStatus:" + trdStatus);
						
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Treats null, empty and whitespace-only strings alike, so "  " counts as empty.
	 */
	public static boolean isNullOrEmpty(String param) {
		if (param == null || param.trim().length() == 0) {
			return true;
		}

		return false;
	}

	private static final String LOGTAG = "XiangQingActivity";

	/**
	 * Logs every extra as "key: value" between two framing lines, or a warning when the Bundle is
	 * null.
	 */
	protected void printExtras(Bundle extras) {

		if (extras != null) {
			Log.e(LOGTAG,
					"\u2554*************************\u6253\u5370\u5f00\u59cb*************************\u2557");
			for (String key : extras.keySet()) {
				Log.i(LOGTAG, key + ": " + extras.get(key));
			}
			Log.e(LOGTAG,
					"\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u6253\u5370\u7ed3\u675f\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
		} else {
			Log.w(LOGTAG, "Extras is null");
		}
	}
}
