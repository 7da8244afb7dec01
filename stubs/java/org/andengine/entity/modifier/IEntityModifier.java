package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/** Stand-in for AndEngine's IEntityModifier and its listener. */
public interface IEntityModifier extends IModifier<IEntity> {
	void addModifierListener(IEntityModifierListener pListener);

	interface IEntityModifierListener {
		void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem);

		void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
	}
}
