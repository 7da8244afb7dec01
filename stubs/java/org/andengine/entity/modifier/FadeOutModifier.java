package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's FadeOutModifier: alpha from 1 to 0. */
public class FadeOutModifier extends SingleValueEntityModifier {
	public FadeOutModifier(final float pDuration) {
		super(pDuration, 1, 0);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
