package com.nordato.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image under a solid scratch layer that touches wipe off. After each stroke the scratched
 * fraction (0..1) goes to the listener; at 1 the card counts as revealed.
 */
public class ScratchImageView extends ImageView {

	/** The games implement different callback sets; the view calls every one of them. */
	public interface RevealListener {
		default void onScratchStart(ScratchImageView iv) {}
		default void onRevealPercentChanged(ScratchImageView iv, float percent) {}
		default void onRevealPercentChangedListener(ScratchImageView iv, float percent) {}
		default void onScratchProgress(ScratchImageView iv, float percent) {}
		default void onProgress(ScratchImageView iv, float percent) {}
		default void onRevealed(ScratchImageView iv) {}
		default void onReveal(ScratchImageView iv) {}
	}

	private static final int SCRATCH_COLOR = 0xFFB8B8B8;
	private Bitmap overlay;
	private Canvas overlayCanvas;
	private final Path path = new Path();
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float revealPercent;
	private RevealListener listener;

	public ScratchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
	}

	public void setRevealListener(RevealListener listener) {
		this.listener = listener;
	}

	public boolean isRevealed() {
		return revealPercent == 1;
	}

	public void reveal() {
		clear();
	}

	/** Wipes the whole scratch layer and marks the card revealed. */
	public void clear() {
		if (overlay != null) overlay.eraseColor(Color.TRANSPARENT);
		invalidate();
		if (isRevealed()) return;
		revealPercent = 1;
		if (listener != null) {
			listener.onRevealed(this);
			listener.onReveal(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) return;
		overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		overlay.eraseColor(isRevealed() ? Color.TRANSPARENT : SCRATCH_COLOR);
		overlayCanvas = new Canvas(overlay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (overlay != null) canvas.drawBitmap(overlay, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (overlay == null) return super.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			if (listener != null) listener.onScratchStart(this);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			overlayCanvas.drawPath(path, erasePaint);
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			overlayCanvas.drawPath(path, erasePaint);
			path.reset();
			checkRevealed();
			break;
		}
		invalidate();
		return true;
	}

	/** Share of the scratch layer's pixels that are wiped clear. */
	private float scratchedFraction() {
		int w = overlay.getWidth(), h = overlay.getHeight();
		int[] pixels = new int[w * h];
		overlay.getPixels(pixels, 0, w, 0, 0, w, h);
		int cleared = 0;
		for (int p : pixels) {
			if (Color.alpha(p) == 0) cleared++;
		}
		return (float) cleared / pixels.length;
	}

	private void checkRevealed() {
		float percent = scratchedFraction();
		if (isRevealed() || percent == revealPercent) return;
		revealPercent = percent;
		if (listener != null) {
			listener.onRevealPercentChanged(this, percent);
			listener.onRevealPercentChangedListener(this, percent);
			listener.onScratchProgress(this, percent);
			listener.onProgress(this, percent);
			if (percent == 1) {
				listener.onRevealed(this);
				listener.onReveal(this);
			}
		}
	}
}
