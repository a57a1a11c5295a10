/*
 * Shows the user's account centre: login name, avatar and six balance figures, with entries for
 * recharge, withdrawal, records, invitations, red packets, password, custody and logout. A stored
 * user_id of "-1" means nobody is logged in. onResume and pull-to-refresh both reread the stored
 * user_id and deviceId. They then either reset the screen to placeholders or post both ids to
 * yonghuzxUrl, with this fragment as the callback. httpCallback fills the figures when status is
 * 1; otherwise it wipes the stored session, resets the view and tells the host activity through
 * FragmentCallBack. The host must implement that interface. ipsUser runs a separate request that
 * checks custody status.
 */
package com.example.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.Thread.LoadImg;
import com.example.callback.FragmentCallBack;
import com.example.callback.NetCallBack;
import com.example.utils.ImageCircleView;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.AlterActivity;
import com.fennovio.nnjinfu.LoginActivity;
import com.fennovio.nnjinfu.R;
import com.fennovio.nnjinfu.RechargeActivity;
import com.fennovio.nnjinfu.RedMoneyActivity;
import com.fennovio.nnjinfu.RenZhengActivity;
import com.fennovio.nnjinfu.TixianActivity;
import com.fennovio.nnjinfu.YaoqingActivity;
import com.fennovio.nnjinfu.ZijinxqActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 * */
public class YonghuFragment extends Fragment implements View.OnClickListener,NetCallBack{
	private View view;
	private ShareUtils share;
	ProgressDialog pro;
	
	String freeze;
	private ImageCircleView img;
	private Button tixian,chongzhi;
	private RelativeLayout tuoguan,vip,alterpwd,jiaoyijl,tuichu;
	private RelativeLayout yonghufragment_yaoqing;//邀请奖励
	private RelativeLayout yonghufragment_hongbao;//红包	
	private String user_id;
	private LoadImg loadImg;
	/**
	 * Avatar path from the last account response; it is appended to yonghuTxUrl to form the image
	 * address.
	 */
	String pic;
	private TextView login,total,use_money,no_use_money,
	collection,interest,value,yonghufragment_title;
	/**
	 * The host activity, set in onAttach; it receives LogOutCallback whenever the session ends
	 * here.
	 */
	private FragmentCallBack call;
	/**
	 * re holds the raw JSON of the last account response and is forwarded to the recharge screen;
	 * it is null until a response arrives.
	 */
	private String ipsStatus,re;
	private String deviceId;//设备ID
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_yonghu, container, false);
		initView();
		// share is created here, so onResume and the refresh listener can rely on it after the
		// view exists.
		share = new ShareUtils(getActivity());
		user_id=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		call = (FragmentCallBack) activity;
		try {
			call = (FragmentCallBack) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}
	@Override
	public void onResume() {
		super.onResume();
		user_id=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		// "-1" is the logged-out marker; in that case no request is sent and placeholders are
		// shown.
		if(user_id.equals("-1")){
			clearData();

		}else{
			initData();
		}

	}
	/**
	 * Resets every figure to "0.00" and the name to a login prompt. It also stops the refresh
	 * spinner so a pull-to-refresh while logged out still ends.
	 */
	private void clearData(){
		img.setImageResource(R.drawable.icon_uphoto);
		login.setText("请登录");
		total.setText("0.00");
		use_money.setText("0.00");
		no_use_money.setText("0.00");
		collection.setText("0.00");
		value.setText("0.00");
		interest.setText("0.00");
		refresh.setRefreshing(false);;
	}
	/**初始化布局**/
	private SwipeRefreshLayout refresh;
	private void initView() {
		img=(ImageCircleView) view.findViewById(R.id.yonghufragment_touxiang);
		login=(TextView) view.findViewById(R.id.yonghufragment_login);
		tixian=(Button) view.findViewById(R.id.yonghuFragment_btntx);
		chongzhi=(Button) view.findViewById(R.id.yonghuFragment_btncz);
		total=(TextView) view.findViewById(R.id.yonghufg_total);
		use_money=(TextView) view.findViewById(R.id.yonghufg_use_money);
		no_use_money=(TextView) view.findViewById(R.id.yonghufg_no_use_money);
		collection=(TextView) view.findViewById(R.id.yonghufg_collection);
		interest=(TextView) view.findViewById(R.id.yonghufg_interest);
		value=(TextView) view.findViewById(R.id.yonghufg_value);
		alterpwd=(RelativeLayout) view.findViewById(R.id.yonghufragment_pwd);
		jiaoyijl=(RelativeLayout) view.findViewById(R.id.yonghufragment_jiaoyijl);
		tuichu=(RelativeLayout) view.findViewById(R.id.yonghufragment_outlogin);
		tuoguan=(RelativeLayout) view.findViewById(R.id.yonghufragment_tuoguan);
		vip=(RelativeLayout) view.findViewById(R.id.yonghufragment_vip);
		yonghufragment_yaoqing=(RelativeLayout) view.findViewById(R.id.yonghufragment_yaoqing);
		yonghufragment_hongbao=(RelativeLayout) view.findViewById(R.id.yonghufragment_hongbao);
		refresh=(SwipeRefreshLayout) view.findViewById(R.id.yonghu_refresh);
		refresh.setColorSchemeResources(R.color.appcolor);
		// Pull-to-refresh repeats onResume's branch, rereading the stored ids first so a login
		// made elsewhere is picked up.
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				user_id=share.getShared("user_id");
				deviceId=share.getShared("deviceId");
				if(user_id.equals("-1")){
					clearData();

				}else{
					initData();
				}
			}
		});
		yonghufragment_title = (TextView) view.findViewById(R.id.yonghufragment_title);
		img.setOnClickListener(this);
		login.setOnClickListener(this);
		tixian.setOnClickListener(this);
		chongzhi.setOnClickListener(this);
		jiaoyijl.setOnClickListener(this);
		tuichu.setOnClickListener(this);
		tuoguan.setOnClickListener(this);
		vip.setOnClickListener(this);
		alterpwd.setOnClickListener(this);
		yonghufragment_yaoqing.setOnClickListener(this);
		yonghufragment_hongbao.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.yonghufragment_touxiang:
			// Avatar and name open the login screen only when logged out; when logged in, tapping
			// them does nothing.
			if(user_id.equals("-1")){
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		
		case R.id.yonghufragment_login:
			if(user_id.equals("-1")){
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.yonghuFragment_btntx:
			intent.setClass(getActivity(), TixianActivity.class);
			startActivity(intent);
			break;
		case R.id.yonghuFragment_btncz:
			// Recharge is gated on login and passes the last raw account response plus both ids to
			// the recharge screen.
			if(user_id.equals("-1")){
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			}else{
				intent.setClass(getActivity(), RechargeActivity.class);
				intent.putExtra("result", re);
				intent.putExtra("user_id", user_id);
				intent.putExtra("deviceId", deviceId);
				startActivity(intent);
			}
			break;
		case R.id.yonghufragment_jiaoyijl:
			intent.setClass(getActivity(), ZijinxqActivity.class);
			startActivity(intent);
			break;//交易记录
			
		case R.id.yonghufragment_yaoqing://邀请奖励
			startActivity(new Intent(getActivity(), YaoqingActivity.class));
			break;
			
		case R.id.yonghufragment_hongbao://我的红包
			startActivity(new Intent(getActivity(), RedMoneyActivity.class));
			break;
			
		case R.id.yonghufragment_vip:
			Toast.makeText(getActivity(), "请在网站做VIP申请操作", Toast.LENGTH_SHORT).show();
			break;//申请VIP

		case R.id.yonghufragment_tuoguan:
			if(user_id.equals("-1")){
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}else{
		      ipsUser();
			}
			break;
		case R.id.yonghufragment_pwd:
			intent.setClass(getActivity(), AlterActivity.class);
			startActivity(intent);
			break;//修改密码
			
		case R.id.yonghufragment_outlogin:
			// The logout order matters: clear storage, reset the view, then rerun onResume so
			// user_id and deviceId are reread from the cleared storage before the host is told.
			share.clearShared();
			clearData();
			onResume();
			Toast.makeText(getActivity(), "您已退出个人账户", Toast.LENGTH_SHORT).show();
			call.LogOutCallback();
			break;//退出账户
		}
	}

	/** 获取数据 **/
	private void initData() {
		// A fresh loader is made on every load; httpCallback uses it for the avatar.
		loadImg = new LoadImg();
		BasicNameValuePair bn1 = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair bn2 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> listnv = new ArrayList<NameValuePair>();
		listnv.add(bn1);
		listnv.add(bn2);
		// Passing this makes the response arrive in httpCallback below.
		HttpTask task = new HttpTask(this, HttpModle.yonghuzxUrl, listnv,getActivity());
		task.execute();

	}

	@Override
	public void httpCallback(String result) {
		// The raw text is kept before parsing, so the recharge screen gets it even when parsing
		// fails.
		re = result;
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			Log.i("youhuFG:", obj.toString());
			int status = obj.optInt("status");
			// optInt yields 0 for a missing status, so a reply without status is treated like an
			// expired login and ends the session.
			if(status==1){
				JSONObject data = obj.optJSONObject("data");
				JSONObject account= data.optJSONObject("account");
				JSONObject user= data.optJSONObject("user");
				String username = user.optString("username");
				pic= data.optString("pic");
				// Without an "account" object the figures keep whatever they showed before.
				if(account!=null){
					String zonge = account.optString("total");
					String keyong = account.optString("use_money");
					String dongjie = account.optString("no_use_money");
					String daishouze = account.optString("collection");
					String daishoulx = account.optString("interest");
					String jifen = account.optString("value");
					total.setText(zonge);
					use_money.setText(keyong);
					no_use_money.setText(dongjie);
					collection.setText(daishouze);
					interest.setText(daishoulx);
					value.setText(jifen);
				}

				
			   login.setText(username);
			   refresh.setRefreshing(false);
			  // The loader returns the bitmap together with the target view, and the callback sets
			  // it on that view.
			  loadImg.load(HttpModle.yonghuTxUrl+pic, img, new LoadImg.LoadCallback() {
				
				@Override
				public void imgcallback(Bitmap bit, ImageView img) {
					img.setImageBitmap(bit);
				}
			});
			  
	
			}else{
			// Same teardown as a manual logout, but with a "login expired" message.
			share.clearShared();
			clearData();
			onResume();
			Toast.makeText(getActivity(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
			call.LogOutCallback();
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stops the spinner after both branches and also after a JSONException.
		refresh.setRefreshing(false);

	}

	/**
	 * Posts both ids to IpsuserUrl. A string status of "1" means custody is already open and only
	 * shows a toast; any other value opens RenZhengActivity. getString throws for a missing
	 * status, which is printed, and then nothing is shown.
	 */
	private void ipsUser() {
		BasicNameValuePair bn = new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair bn1 = new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> listnv = new ArrayList<NameValuePair>();
		listnv.add(bn);
		listnv.add(bn1);
		HttpTask task = new HttpTask(new NetCallBack() {
			@Override
			public void httpCallback(String result) {
				try {
					System.out.println("~~~~~~~"+result);
					JSONObject obj2 = new JSONObject(result);
					ipsStatus = obj2.getString("status");
					if (ipsStatus.equals("1")) {
						Toast.makeText(getActivity(), "您已开通托管", Toast.LENGTH_LONG)
								.show();
					} else {

						Intent intent3 = new Intent();
						intent3.setClass(getActivity(),
								RenZhengActivity.class);
						startActivity(intent3);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}, HttpModle.IpsuserUrl, listnv,getActivity());
		task.execute();

	}

}
