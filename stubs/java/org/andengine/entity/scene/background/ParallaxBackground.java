package org.andengine.entity.scene.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.util.adt.color.Color;

/** Stand-in for AndEngine's ParallaxBackground: a colour and the entities drawn behind a scene. */
public class ParallaxBackground extends Background {
	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(new Color(pRed, pGreen, pBlue));
	}

	/**
	 * Entities are only kept here; AndEngine draws each, shifted by its factor times the parallax
	 * value.
	 */
	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
	}

	public static class ParallaxEntity {
		final float mParallaxFactor;
		final Entity mEntity;

		public ParallaxEntity(final float pParallaxFactor, final Entity pEntity) {
			this.mParallaxFactor = pParallaxFactor;
			this.mEntity = pEntity;
		}
	}
}
