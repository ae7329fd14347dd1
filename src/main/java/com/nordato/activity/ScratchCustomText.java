/*
 * A TextView that draws its text twice to get an outline: first a stroked, fake-bold pass in
 * outlineeColor, then the normal fill pass in the current text color on top.
 */
package com.nordato.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scratch.widget.R;

import java.lang.reflect.Field;

public class ScratchCustomText extends TextView {
	TextPaint paint;
	Typeface boldTypeface;
	private boolean outlineEnabled = true;
	int outlineeColor;

	public ScratchCustomText(Context context, int outlineeColor) {
		super(context);
		paint = getPaint();
		this.outlineeColor = outlineeColor;
	}

	public ScratchCustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = getPaint();
		boldTypeface = Typeface.createFromAsset(this.getContext().getAssets(),"fonts/ProximaNova-Bold.ttf");
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ScratchCustomText);
		// Reads index 0 of the styleable. When it is unset, 0xFFFFFF has a zero alpha byte, so the
		// outline is transparent.
		outlineeColor = arr.getColor(0, 0xFFFFFF);
	}

	public ScratchCustomText(Context context, AttributeSet attrs, int defStyle, int outlineeColor) {
		super(context, attrs, defStyle);
		paint = getPaint();
		this.outlineeColor = outlineeColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (outlineEnabled) {
			// draw the outline pass first, then the normal text on top
			int textColor = getCurrentTextColor();
			// The outline color is written into TextView's private mCurTextColor, because
			// TextView's onDraw sets the paint color from that field.
			setTextColorUseReflection(outlineeColor);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setFakeBoldText(true);
			paint.setShadowLayer(1, 0, 0, 0);
			// boldTypeface is null when either constructor that takes an int color was used.
			paint.setTypeface(boldTypeface);

			super.onDraw(canvas);
			setTextColorUseReflection(textColor);
			// Stroke width, fake bold and the typeface stay set for the fill pass below.
			paint.setStyle(Paint.Style.FILL);
		}

		super.onDraw(canvas);
	}

	private void setTextColorUseReflection(int color) {
		try {
			Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}
}
