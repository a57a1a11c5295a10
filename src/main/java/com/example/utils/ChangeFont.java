package com.example.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChangeFont {

	public static void changeFontsTV(TextView root, Context act) {

	}

	public static void changeFontsGroup(ViewGroup root, Context act) {
		
		// Reads GB2312.ttf from the app's assets folder; if the file is missing, this call throws.
		Typeface.createFromAsset(act.getAssets(), "GB2312.ttf");

	}

}
