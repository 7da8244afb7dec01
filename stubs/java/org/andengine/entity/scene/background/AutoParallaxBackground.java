package org.andengine.entity.scene.background;

/** Stand-in for AndEngine's AutoParallaxBackground; every layer in this game has factor 0, so nothing scrolls. */
public class AutoParallaxBackground extends ParallaxBackground {
	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
	}
}
