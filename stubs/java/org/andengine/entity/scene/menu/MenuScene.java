package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's MenuScene: an item under the finger is selected while pressed, and an
 * item that the finger is released on is unselected and handed to the click listener. A touch
 * that meets no item is left to the scene beneath.
 */
public class MenuScene extends CameraScene {
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild((Entity) pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Lays the items out in one column, centred on the camera. */
	public void buildAnimations() {
		float height = 0;
		for (final IMenuItem item : this.mMenuItems) {
			height += item.getHeight();
		}
		float top = (this.mCamera.getHeight() + height) / 2;
		for (final IMenuItem item : this.mMenuItems) {
			item.setPosition(this.mCamera.getWidth() / 2, top - item.getHeight() / 2);
			top -= item.getHeight();
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		IMenuItem touched = null;
		for (final IMenuItem item : this.mMenuItems) {
			if (item.contains(x, y)) {
				touched = item;
			}
		}
		if (this.mSelectedMenuItem != null && this.mSelectedMenuItem != touched) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		if (touched == null) {
			return false;
		}
		if (!pSceneTouchEvent.isActionUp()) {
			if (this.mSelectedMenuItem == null) {
				this.mSelectedMenuItem = touched;
				touched.onSelected();
			}
			return true;
		}
		if (this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		final float[] local = touched.convertSceneCoordinatesToLocalCoordinates(x, y);
		return this.mOnMenuItemClickListener != null && this.mOnMenuItemClickListener.onMenuItemClicked(this, touched, local[0], local[1]);
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
