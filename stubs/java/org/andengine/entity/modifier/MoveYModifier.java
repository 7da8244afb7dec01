package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's MoveYModifier. */
public class MoveYModifier extends SingleValueEntityModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration, pFromY, pToY);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pValue) {
		pEntity.setY(pValue);
	}
}
