package org.andengine.util.adt.pool;

import java.util.ArrayDeque;

/** Stand-in for AndEngine's GenericPool: hands out recycled items first and allocates when empty. */
public abstract class GenericPool<T> {
	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<T>();

	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		return this.mAvailableItems.isEmpty() ? this.onAllocatePoolItem() : this.mAvailableItems.pop();
	}

	public synchronized void recyclePoolItem(final T pItem) {
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.push(pItem);
	}
}
