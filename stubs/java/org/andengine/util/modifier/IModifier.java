package org.andengine.util.modifier;

/** Stand-in for AndEngine's IModifier: a change to an item over time. */
public interface IModifier<T> {
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
