package org.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

/**
 * Stand-in base for AndEngine's entity modifiers: moves one value from its start to its end over a
 * duration, lands exactly on the end value, and then tells its listeners.
 */
public abstract class SingleValueEntityModifier implements IEntityModifier {
	protected final float mDuration, mFromValue, mToValue;
	private final List<IEntityModifierListener> mListeners = new ArrayList<IEntityModifierListener>();
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	protected SingleValueEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);

	@Override
	public void addModifierListener(final IEntityModifierListener pListener) {
		this.mListeners.add(pListener);
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			for (final IEntityModifierListener listener : new ArrayList<IEntityModifierListener>(this.mListeners)) {
				listener.onModifierStarted(this, pEntity);
			}
		}
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		final float progress = this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		// The value moves in a straight line with time, so half the duration gives the midpoint;
		// AndEngine's modifiers can also take an ease function, which this stub does not.
		this.onSetValue(pEntity, progress >= 1 ? this.mToValue : this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		if (progress >= 1) {
			this.mFinished = true;
			for (final IEntityModifierListener listener : new ArrayList<IEntityModifierListener>(this.mListeners)) {
				listener.onModifierFinished(this, pEntity);
			}
		}
	}
}
