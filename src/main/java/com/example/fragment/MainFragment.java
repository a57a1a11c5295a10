/*
 * Builds a home screen that shows a notice line, a total figure and an auto-advancing image
 * banner, and sends taps to other screens or to the hosting activity. onCreateView reads the
 * stored user and device ids, then initView wires the views, starts the banner timer and fires the
 * notice, banner and total requests; onResume repeats the notice and total requests with freshly
 * read ids. Each network reply updates views from its own callback, while a Timer posts to a
 * Handler that steps the ViewPager one page at a time. onAttach requires the host to implement
 * FragmentCallBack, which onClick uses for the first tile.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.HttpModle.BannerImgModel;
import com.example.HttpModle.HttpModle;
import com.example.Thread.HttpTask;
import com.example.adapter.MainViewPagerAdapter;
import com.example.callback.FragmentCallBack;
import com.example.callback.NetCallBack;
import com.example.utils.ScaleUtil;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.CZJLActivity;
import com.fennovio.nnjinfu.CustomWebView;
import com.fennovio.nnjinfu.DingQiActivity;
import com.fennovio.nnjinfu.GongGaoActivity;
import com.fennovio.nnjinfu.R;
import com.fennovio.nnjinfu.RechargeActivity;
import com.fennovio.nnjinfu.SafeActivity;
import com.fennovio.nnjinfu.TXJLActivity;
import com.fennovio.nnjinfu.TixianActivity;
import com.fennovio.nnjinfu.XinShouActivity;
import com.fennovio.nnjinfu.YaoqingActivity;
import com.fennovio.nnjinfu.ZijinxqActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements View.OnClickListener{

	private View view;
	/**
	 * Filled from the notice reply in getData; title and content travel as extras when the notice
	 * line is tapped, while time is computed but not shown.
	 */
	private String title;
	private String time;
	private String content;
	private RelativeLayout r1;
	private RelativeLayout r2;
	private RelativeLayout r3;
	private RelativeLayout r4;
	private TextView marquee;
	private FragmentCallBack call;
	private ViewPager viewPager;
	private MainViewPagerAdapter vpAdapter;
	private List<View> viewlist;
	private ImageView[] pointarr;
	private ViewGroup pointgroup;
	/**
	 * Refilled on each banner reply, and cleared first so a reply replaces rather than appends to
	 * earlier entries.
	 */
	private List<BannerImgModel> bList=new ArrayList<BannerImgModel>();
	private ShareUtils share;
	private String user_id;
	private String deviceId;
	private RelativeLayout fg_main_rl_xinshou;
	private RelativeLayout fg_main_rl_dingqi;
	private ImageView fg_main_xinshoufuli;
	private LinearLayout fg_main_gg_ll;
	private TextView shouyefragment_jine;
	/**
	 * Each message, whatever its what value, moves the banner one page forward; the Timer thread
	 * only sends the message, so the page change itself runs on this Handler's looper thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
		}
	};
	private ImageView imageView;
	private Timer timer;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_main ,container,false);
		share=new ShareUtils(getActivity());
		// Read here so the first requests fired from initView already carry the ids.
		user_id=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		initView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("MainFG-OnResume:", "onResume");
		// Re-read on every resume so the notice and total requests use the stored values as they
		// are now, not as they were at creation.
		user_id=share.getShared("user_id");
		deviceId=share.getShared("deviceId");
		getData();
		getDataForTotal();
	}
	private void initView() {
		fg_main_gg_ll = (LinearLayout) view.findViewById(R.id.fg_main_gg_ll);
		// An alpha of 100 out of 255 leaves the notice bar background about 39% opaque.
		fg_main_gg_ll.getBackground().setAlpha(100);
		fg_main_rl_xinshou = (RelativeLayout) view.findViewById(R.id.fg_main_rl_xinshou);
		fg_main_rl_dingqi= (RelativeLayout) view.findViewById(R.id.fg_main_rl_dingqi);
		fg_main_rl_xinshou.setOnClickListener(this);
		fg_main_rl_dingqi.setOnClickListener(this);
		fg_main_xinshoufuli= (ImageView) view.findViewById(R.id.fg_main_xinshoufuli);
		Glide.with(getActivity()).load(R.drawable.main_xinshoufuli).crossFade().into(fg_main_xinshoufuli);
		r1=(RelativeLayout) view.findViewById(R.id.shouyefragment_01);
		r2=(RelativeLayout) view.findViewById(R.id.shouyefragment_02);
		r3=(RelativeLayout) view.findViewById(R.id.shouyefragment_03);
		r4=(RelativeLayout) view.findViewById(R.id.shouyefragment_04);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		r4.setOnClickListener(this);
		marquee=(TextView) view.findViewById(R.id.main_ui_marquee);
		marquee.setOnClickListener(this);
		shouyefragment_jine= (TextView) view.findViewById(R.id.shouyefragment_jine);
		viewPager=(ViewPager) view.findViewById(R.id.shouyefragment_pager);
		pointgroup=(ViewGroup) view.findViewById(R.id.banner_pointgroup);
		viewlist=new ArrayList<View>();
		// The timer starts before any banner data arrives; the banner is requested only here, so
		// it is fetched once per created view, not on resume.
		playTimer();
		getData();
		getBanner();
		getDataForTotal();
		
		
	}

	/**
	 * Posts an empty parameter list to the notice endpoint through HttpTask; only a status of 1
	 * updates the stored text and the notice line, and any other status leaves them as they were.
	 */
	private void getData() {
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		
		new HttpTask(new NetCallBack() {
			
			@Override
			public void httpCallback(String str) {
				try {
					JSONObject o = new JSONObject(str);
					Log.i("MainFG-getData:", o.toString());
					if (o.optInt("status") == 1) {
						content = o.optString("content");
						title=o.optString("name");
						String addtime=o.optString("addtime");
						SimpleDateFormat format=new SimpleDateFormat();
						// addtime is read as seconds and multiplied by 1000 for Date's
						// milliseconds, so "1500000000" becomes 1500000000000 ms, formatted with
						// the default-locale pattern.
						time = format.format(new Date(new Long(addtime)*1000));
						marquee.setText(title);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.Marquee, pairList, getActivity()).execute();

	}
	/**
	 * Sends user_id and deviceId; status 1 shows the jyze string exactly as returned, any other
	 * status shows "0.00", and unparsable JSON leaves the previous text in place.
	 */
	private void getDataForTotal() {
		BasicNameValuePair pair=new BasicNameValuePair("user_id", user_id);
		BasicNameValuePair pair1=new BasicNameValuePair("deviceId", deviceId);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(pair);
		pairList.add(pair1);
		new HttpTask(new NetCallBack() {
			
			@Override
			public void httpCallback(String str) {
				try {
					JSONObject obj=new JSONObject(str);
					Log.i("MainFG----getDataForTotal():", obj.toString());
					if (obj.optInt("status")==1) {
						String jyze=obj.optString("jyze");
						shouyefragment_jine.setText(jyze);
					}else {
						shouyefragment_jine.setText("0.00");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, HttpModle.DataForTotal, pairList , getActivity()).execute();
	}
	/**
	 * The first advance comes 4000 ms after start, then one every 5000 ms until onDestroy, or the
	 * next call for a new view, cancels the timer.
	 */
	private void playTimer() {
		// Cancelling the old timer first means repeated calls never leave two timers each
		// advancing the pager, which would double the pace.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
        timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// run executes on the Timer's background thread, so it only posts a message
				// instead of touching the ViewPager.
				handler.sendEmptyMessage(0);
				
			}
		}, 4000, 5000);
	}
	// 把宿主activity的接口传进来，类的强转。
	@Override
	public void onAttach(Activity activity) {
		// The host must implement FragmentCallBack; any other activity makes this cast throw
		// ClassCastException during attach.
		call=(FragmentCallBack) activity;
			try {
				call=(FragmentCallBack)activity;
			} catch (Exception e) {
				throw new ClassCastException(activity.toString()+"must implement mbtnListener");
			}
			super.onAttach(activity);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Shared by the cases that only need a target class; the other cases build their own
		// Intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_ui_marquee:
			startActivity(new Intent(getActivity(), CustomWebView.class).putExtra("title", title).putExtra("content",content));
			break;
		case R.id.shouyefragment_01:
			// The first tile does not start an activity itself but hands the action to the host
			// through the callback.
			call.ToubiaoCallback();
			break;
		case R.id.shouyefragment_02:
			// A stored user_id of "-1" means no login; the user gets a toast and the method
			// returns before navigating.
			if(user_id.equals("-1")){
				Toast.makeText(getActivity(),"未检测到登录信息，请先登录",Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(getActivity(), YaoqingActivity.class));
			break;
		case R.id.shouyefragment_03:
			intent.setClass(getActivity(), GongGaoActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_04:
			intent.setClass(getActivity(), SafeActivity.class);
			startActivity(intent);
			break;
		case R.id.fg_main_rl_xinshou:
			// Both product tiles open the same activity and differ only in the borrow_style extra,
			// "1" here and "2" below.
			startActivity(new Intent(getActivity(), DingQiActivity.class).putExtra("borrow_style", "1"));
			break;
		case R.id.fg_main_rl_dingqi:
			startActivity(new Intent(getActivity(), DingQiActivity.class).putExtra("borrow_style", "2"));
			break;
		case R.id.shouyefragment_zjxq:
			intent.setClass(getActivity(), ZijinxqActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_yqhy:
			intent.setClass(getActivity(), GongGaoActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_cz:
			intent.setClass(getActivity(), RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_tx:
			intent.setClass(getActivity(), TixianActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_czjl:
			intent.setClass(getActivity(), CZJLActivity.class);
			startActivity(intent);
			break;
		case R.id.shouyefragment_txjl:
			intent.setClass(getActivity(), TXJLActivity.class);
			startActivity(intent);
			break;
		// Same login check as the second tile: "-1" stops navigation with a toast.
		case R.id.shouyefragment_xssl:
			if(user_id.equals("-1")){
				Toast.makeText(getActivity(),"未检测到登录信息，请先登录",Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setClass(getActivity(), YaoqingActivity.class);
			startActivity(intent);
			break;

		case R.id.shouyefragment_hdzx:
			intent.setClass(getActivity(), XinShouActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private ClipboardManager getSystemService(String clipboardService) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("tag", "handler.removeCallbacksAndMessages");
		// The timer is stopped first so no new message can be queued after the purge;
		// removeCallbacksAndMessages(null) then drops any advance already queued.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Sends a POST without parameters through HttpUtils with a 10000 ms timeout; a failure is
	 * ignored, leaving the banner empty.
	 */
	private void getBanner() {
		RequestParams params = new RequestParams();
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.BannerUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply can arrive after the fragment has left its activity; returning here
				// avoids using a null context below.
				if (getActivity() == null) {
					return;
				}
				bList.clear();
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					System.out.println("MainFG-getBanner---------------"+obj.toString());
					if (obj.optInt("status")==1) {
						JSONArray result=obj.optJSONArray("banner");
						for (int i = 0; i < result.length(); i++) {
							JSONObject arrItem=(JSONObject) result.opt(i);
							// pic holds a path that is prefixed with the base Url to form the
							// image address, while url is passed to the model as is.
							BannerImgModel bannerImgModel=new BannerImgModel(arrItem.optString("id"),HttpModle.Url+arrItem.optString("pic"),arrItem.optString("url"));
							bList.add(bannerImgModel);
						}
					}else {
						Toast.makeText(getActivity(), "banner加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// One ImageView per banner, filled by Glide with a centre crop, is added to the
				// pager's view list.
				for (int i = 0; i < bList.size(); i++) {
					ImageView imageView=new ImageView(getActivity());
					Glide.with(getContext()).load(bList.get(i).getBimg_url()).centerCrop().into(imageView);
					viewlist.add(imageView);
				}

				vpAdapter=new MainViewPagerAdapter(viewlist, getActivity(), bList);
				viewPager.setAdapter(vpAdapter);
				// One dot per banner, 6 dp square with 5 dp margins on each side, so each dot
				// takes 16 dp of the indicator row.
				pointarr=new ImageView[bList.size()];
				for (int i = 0; i < bList.size(); i++) {
					LinearLayout.LayoutParams lp;
					ImageView point=new ImageView(getActivity());
					lp=new LinearLayout.LayoutParams(ScaleUtil.dip2px(6),ScaleUtil.dip2px(6));
					lp.setMargins(ScaleUtil.dip2px(5), 0, ScaleUtil.dip2px(5), 0);
					point.setLayoutParams(lp);
					pointarr[i]=point;
					pointgroup.addView(pointarr[i]);
				}
				pointChangeListener pointListener=new pointChangeListener();
				viewPager.setOnPageChangeListener(pointListener);
				// Starts at a multiple of the banner count far from zero; with 3 banners that is
				// item 1500, and 1500 % 3 = 0 in onPageSelected lights the first dot.
				viewPager.setCurrentItem(bList.size()*500);
			}
		});
	
	}
	/**
	 * 滑动的状态监听
	 */
	public class pointChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			switch(state){
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * Reduces the page position modulo the view list size when it is above 2, then colours the
		 * dot at that index with appcolor and all others gray; with 3 views, page 1501 gives 1501
		 * % 3 = 1, the second dot.
		 */
		@Override
		public void onPageSelected(int position) {
			System.out.println(position+"-"+viewlist.size());
			if(position>2){
				position=position%viewlist.size();
			}
			for (int i = 0; i < pointarr.length; i++) {
				pointarr[i].setBackgroundResource(i == position ? R.color.appcolor : R.color.gray);
			}
		}
		
	}
	/**
	 * Measures every adapter row with unspecified specs, sums the heights and adds one divider
	 * between each pair of rows, then fixes the list's height to that total so all rows show
	 * without scrolling; three 40 px rows with a 2 px divider give 120 + 2 × 2 = 124 px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		System.out.println(totalHeight);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
