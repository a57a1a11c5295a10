/*
 * Draws a flat bar. The whole view is first filled in the gray line colour, then a left part is
 * painted in the app colour, its width being the view width times currentCount / maxCount.
 */
package com.example.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennovio.nnjinfu.R;

/**
 * 投资进度条：灰色底条上按 currentCount / maxCount 画出已完成的部分
 */
public class SpringProgressView extends View {
	private float maxCount = 100f;
	private float currentCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		// Clamps to 0..maxCount, so with maxCount 100 a value of 130 is stored as 100 and -5 as 0;
		// setMaxCount does not clamp again, so call it first.
		this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(getResources().getColor(R.color.gray_line));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(getResources().getColor(R.color.appcolor));
		// A 200 px wide view at 25 of 100 fills 50 px; a maxCount of zero or less draws no
		// coloured part.
		canvas.drawRect(0, 0, maxCount > 0 ? getWidth() * currentCount / maxCount : 0, getHeight(), paint);
	}
}
