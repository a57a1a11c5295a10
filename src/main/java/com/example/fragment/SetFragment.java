/*
 * Builds the settings screen: it inflates the layout, routes taps on five text rows through one
 * click handler and shows the installed app's version name in one of them. The "about", help
 * centre and website rows each start an activity. The update row hands the work to the hosting
 * activity, so that row only works when the fragment sits inside MainActivity. The website row
 * passes a title and HttpModle.Url to a web-page activity.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.HttpModle.HttpModle;
import com.fennovio.nnjinfu.AboutusActivity;
import com.fennovio.nnjinfu.HelpActivity;
import com.fennovio.nnjinfu.HelpCenterActivity;
import com.fennovio.nnjinfu.MainActivity;
import com.fennovio.nnjinfu.R;

public class SetFragment extends Fragment implements View.OnClickListener{

	private View view;
	private TextView tv1,tv2,tv3,tv4,tv5;
	private TextView setfragment_1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself;
		// view must be set before initView runs its lookups.
		view = inflater.inflate(R.layout.fragment_set, container, false);
		initView();
		return view;
	}
	private void initView() {
		tv1= (TextView) view.findViewById(R.id.setfragment_2);
		tv2= (TextView) view.findViewById(R.id.setfragment_3);
		tv3= (TextView) view.findViewById(R.id.setfragment_4);
		tv4= (TextView) view.findViewById(R.id.setfragment_5);
		tv5= (TextView) view.findViewById(R.id.setfragment_6);
		
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		
		// If the version lookup throws, the error is printed and the row keeps its layout text
		// instead of failing the whole screen.
		try {
			tv2.setText("当前版本号："+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setfragment_1 = (TextView) view.findViewById(R.id.setfragment_1);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setfragment_2://关于我们
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), AboutusActivity.class);
			startActivity(intent1);
			break;
			
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// MainActivity.
		case R.id.setfragment_4://检验更新
			// Asks the server as the start-up check does, and says so when already up to date.
			((MainActivity) getActivity()).checkVersion(true);
			break;
			
		case R.id.setfragment_5://帮助中心
			startActivity(new Intent(getActivity(), HelpCenterActivity.class));
			break;
			
		case R.id.setfragment_6://访问官网
			// HelpActivity receives the page to load as extras: "title" for its header and "url"
			// for the address.
			Intent intent2 = new Intent(getActivity(), HelpActivity.class);
			intent2.putExtra("title", "访问官网");
			intent2.putExtra("url", HttpModle.Url);
			startActivity(intent2);
			break;
		}
	}
	//获取版本号
	private String getVersionName() throws Exception{
		// Flags 0 asks for basic package info only; versionName comes from the app's manifest, and
		// an unknown package name throws, which initView catches.
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
		return packInfo.versionName;
	}
	
	
	
}
