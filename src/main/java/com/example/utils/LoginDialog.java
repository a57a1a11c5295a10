/*
 * Shows a two-button prompt telling the user they are not logged in: confirm opens LoginActivity
 * and cancel closes the calling screen. The Context must be an Activity, because cancel casts it
 * to one to finish it.
 */
package com.example.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fennovio.nnjinfu.LoginActivity;
import com.fennovio.nnjinfu.R;

/**
 * 此类为自定义类用于显示提示框 没登录就点入了另一个页面已弹出的消息框提示是否登录
 * 
 *
 */
public class LoginDialog {
	private Context ctx;

	public LoginDialog(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public void diaLog() {
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, and that would replace a layout set earlier.
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.out_dialog);
		TextView queding = (TextView) win.findViewById(R.id.dialog_out_queding);
		TextView quxiao = (TextView) win.findViewById(R.id.dialog_out_quxiao);
		TextView title = (TextView) win.findViewById(R.id.dialog_out_title);
		TextView content = (TextView) win
				.findViewById(R.id.dialog_out_content);
		title.setText("您还没有登录");
		content.setText("请先登录");

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The current screen stays open beneath the login screen, so it is resumed again
				// when the user comes back from login.
				Intent intent = new Intent(ctx, LoginActivity.class);
				ctx.startActivity(intent);
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				((Activity) ctx).finish();
			}
		});
	}
}
