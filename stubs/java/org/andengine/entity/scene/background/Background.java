package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

/** Stand-in for AndEngine's Background: the colour behind a scene. */
public class Background {
	private final Color mColor;

	public Background(final Color pColor) {
		this.mColor = pColor;
	}
}
