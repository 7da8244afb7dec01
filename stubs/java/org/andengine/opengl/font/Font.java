package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine's Font: a typeface at a size. Nothing is drawn, so text is measured with
 * an average advance of 0.6 of the size a character (the host's Paint measures one unit a
 * character, which would lay text out wrongly).
 */
public class Font {
	private static final float AVERAGE_ADVANCE = 0.6f;

	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;

	Font(final ITexture pTexture, final Typeface pTypeface, final float pSize) {
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
	}

	/** Loads the texture the glyphs would be drawn into. */
	public void load() {
		this.mTexture.load();
	}

	public void unload() {
		this.mTexture.unload();
	}

	public float getLineHeight() {
		return this.mSize;
	}

	public float getTextWidth(final CharSequence pText) {
		return pText.length() * this.mSize * AVERAGE_ADVANCE;
	}
}
