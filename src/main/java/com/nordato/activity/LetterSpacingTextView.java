package com.nordato.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that spaces its letters on every API level: a no-break space scaled to
 * (spacing + 1) / 10 of its width goes between each two characters (0 = tight, 5 = wide).
 */
public class LetterSpacingTextView extends TextView {
	private float spacing;
	private CharSequence originalText;

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLetterSpacing(float spacing) {
		this.spacing = spacing;
		applySpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		originalText = text;
		applySpacing();
	}

	private void applySpacing() {
		if (originalText == null) return;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < originalText.length(); i++) {
			if (i > 0) builder.append('\u00A0');
			builder.append(originalText.charAt(i));
		}
		SpannableString spaced = new SpannableString(builder);
		for (int i = 1; i < builder.length(); i += 2) {
			spaced.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		super.setText(spaced, BufferType.SPANNABLE);
	}
}
