/*
 * Applies the GB2312.ttf font from the app's assets to one TextView, or to every TextView found by
 * walking a ViewGroup's children depth first.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChangeFont {

	public static void changeFontsTV(TextView root, Context act) {
		root.setTypeface(Typeface.createFromAsset(act.getAssets(), "GB2312.ttf"));
	}

	public static void changeFontsGroup(ViewGroup root, Context act) {
		
		Typeface font = Typeface.createFromAsset(act.getAssets(), "GB2312.ttf");
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Nested groups recurse, and each call loads the font from assets again; views that
			// are neither kind are skipped.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (child instanceof ViewGroup) {
				changeFontsGroup((ViewGroup) child, act);
			}
		}

	}

}
