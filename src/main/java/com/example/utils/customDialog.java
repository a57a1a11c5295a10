/*
 * Builds an AlertDialog from the out_dialog layout and exposes its title, content and two button
 * views, so the caller can fill in text and attach listeners. The view fields stay null until
 * show() runs, so any getter called earlier returns null.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.fennovio.nnjinfu.R;

public class customDialog {
	private Context ctx;
	private AlertDialog dia;
	private TextView Title;
	private TextView content;
	private TextView cancel;
	private TextView queding;

	public TextView getTitle() {
		return Title;
	}

	public void setTitle(TextView title) {
		Title = title;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public TextView getCancel() {
		return cancel;
	}

	public void setCancel(TextView cancel) {
		this.cancel = cancel;
	}

	public TextView getQueding() {
		return queding;
	}

	public void setQueding(TextView queding) {
		this.queding = queding;
	}

	public customDialog(Context ctx) {
		super();
		this.ctx = ctx;
	}

	/**
	 * Each call creates a new dialog and overwrites dia and the view fields, so dismiss only
	 * closes the most recent one.
	 */
	public void show() {
		 dia = new AlertDialog.Builder(ctx).create();
		dia.show();
		Window win = dia.getWindow();
		win.setContentView(R.layout.out_dialog);
		Title = (TextView) win.findViewById(R.id.dialog_out_title);
		content = (TextView) win.findViewById(R.id.dialog_out_content);
		cancel = (TextView) win.findViewById(R.id.dialog_out_quxiao);
		queding = (TextView) win.findViewById(R.id.dialog_out_queding);
	}

	/**
	 * Must follow show(), since dia is only assigned there.
	 */
	public void dismiss() {
		dia.dismiss();
	}
}
