package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Text: its capacity is the length of the text it is made with, and a
 * longer text is refused. Its size follows the current text in the font's size.
 */
public class Text extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.mCharactersMaximum = pText.length();
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		if (pText.length() > this.mCharactersMaximum) {
			throw new IllegalArgumentException("Text '" + pText + "' is longer than its capacity of " + this.mCharactersMaximum + " characters.");
		}
		this.mText = pText;
		this.setSize(this.mFont.getTextWidth(pText), this.mFont.getLineHeight());
	}

	/** Blending only matters to drawing. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}
}
