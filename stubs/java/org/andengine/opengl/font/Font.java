package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Stand-in for AndEngine's Font: a typeface at a size, measuring text with Android's Paint. */
public class Font {
	private final Paint mPaint = new Paint();

	Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
	}

	/** Glyphs are measured, not drawn, so there is nothing to upload. */
	public void load() {
	}

	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}

	public float getTextWidth(final CharSequence pText) {
		return this.mPaint.measureText(pText, 0, pText.length());
	}
}
