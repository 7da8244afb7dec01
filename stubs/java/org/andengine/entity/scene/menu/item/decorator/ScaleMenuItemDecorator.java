package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;

/**
 * Stand-in for AndEngine's ScaleMenuItemDecorator: holds the item at its centre and takes its
 * size, and scales to one value while selected and to the other when unselected.
 */
public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final float mSelectedScale, mUnselectedScale;

	public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
		this.mMenuItem = pMenuItem;
		this.mSelectedScale = pSelectedScale;
		this.mUnselectedScale = pUnselectedScale;
		this.setSize(pMenuItem.getWidth(), pMenuItem.getHeight());
		pMenuItem.setPosition(pMenuItem.getWidth() / 2, pMenuItem.getHeight() / 2);
		this.attachChild((Entity) pMenuItem);
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}

	@Override
	public void onSelected() {
		this.setScale(this.mSelectedScale);
		this.mMenuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		this.setScale(this.mUnselectedScale);
		this.mMenuItem.onUnselected();
	}
}
