/*
 * Displays the activity_fenxiang layout and does nothing beyond setting the content view.
 */
package com.fennovio.nnjinfu;

import android.app.Activity;
import android.os.Bundle;

public class FenxiangActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiang);
	}
}
