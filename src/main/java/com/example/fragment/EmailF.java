/*
 * A fragment for viewing and submitting an email address. Each resume posts user_id, deviceId and
 * type 2 to the search endpoint, and when status is 1 it fills the email field with the stored
 * address. The submit button posts the current field text to the email verification endpoint and
 * shows the server's info message as a toast. Identifiers come from ShareUtils in initView, which
 * runs in onCreateView before the first onResume, so both requests have them.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.utils.ShareUtils;
import com.fennovio.nnjinfu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailF extends Fragment{
	
	private View view;
	private EditText email;
	private Button tijiao;
	private String uid,deviceId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_email, container,false);
		initView();
		return view;
	}

	private void initView() {
		email=(EditText) view.findViewById(R.id.email_email);
		tijiao=(Button) view.findViewById(R.id.email_tijiao);
		uid= new ShareUtils(getActivity()).getShared("user_id");
		deviceId= new ShareUtils(getActivity()).getShared("deviceId");
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tijiaoNet();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a stored address replaces whatever was typed when the user
		// returns; if status is not 1 the field is left as it is.
		searchNet();
	}

	
	
	private void searchNet() {
		RequestParams params=new RequestParams("utf-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("deviceId", deviceId);
		params.addBodyParameter("type", "2");
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.SearchUrl, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject obj=new JSONObject(arg0.result);
					// Only status 1 counts as having an address; any other reply changes nothing
					// on screen.
					if (obj.optInt("status")==1) {
						email.setText(obj.optString("email"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void tijiaoNet() {
		RequestParams params=new RequestParams("utf-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("deviceId", deviceId);
		System.out.println("uid+~~~~~~~~~"+uid);
		// Sent exactly as typed, with no format or emptiness check in this fragment.
		params.addBodyParameter("email", email.getText().toString());
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.POST, HttpModle.RenzhengEmailUrl, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Returns without a toast if the fragment has no Activity when the asynchronous
				// reply arrives.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject obj=new JSONObject(arg0.result);
					Toast.makeText(getActivity(), obj.optString("info"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
