/*
 * A TextView that loads the GB2312.ttf font from the app's assets in each of its three
 * constructors and applies it, so every instance, whether from layout or code, shows that
 * typeface.
 */
package com.example.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	private Context context;
	private Typeface typeFace;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFonts();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFonts();
	}

	public MyTextView(Context context) {
		super(context);
		this.context = context;
		setFonts();
	}

	private void setFonts() {
		// A new Typeface object is created from the asset for every view instance.
		typeFace = Typeface.createFromAsset(context.getAssets(), "GB2312.ttf");
		setTypeface(typeFace);
	}

}
