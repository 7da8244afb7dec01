package org.andengine.opengl.font;

import android.graphics.Typeface;

/**
 * Stand-in for AndEngine's Font: a typeface at a size. Nothing is drawn, so text is measured with
 * an average advance of 0.6 of the size a character (the host's Paint measures one unit a
 * character, which would lay text out wrongly).
 */
public class Font {
	private static final float AVERAGE_ADVANCE = 0.6f;

	private final Typeface mTypeface;
	private final float mSize;

	Font(final Typeface pTypeface, final float pSize) {
		this.mTypeface = pTypeface;
		this.mSize = pSize;
	}

	/** Glyphs are measured, not drawn, so there is nothing to upload. */
	public void load() {
	}

	public float getLineHeight() {
		return this.mSize;
	}

	public float getTextWidth(final CharSequence pText) {
		return pText.length() * this.mSize * AVERAGE_ADVANCE;
	}
}
