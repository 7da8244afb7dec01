package com.valvoza;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.ResourcesManager;
import com.valvoza.manager.SceneManager;
import com.valvoza.zombietomb.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs GameActivity as a phone would, lets its engine run by itself, and touches its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected final ResourcesManager resources = ResourcesManager.getInstance();

	@Before
	public void launch() {
		// The managers are singletons that outlive one test's activity, as they would a process.
		resources.columns.clear();
		resources.lockedColumns.clear();
		resources.missionColumns.clear();
		resources.missionLockedColumns.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	protected void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	/** A touch at a point of the screen in camera units (800x480, y up). */
	protected void touch(int action, float x, float y) {
		View view = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x / 800 * view.getWidth(), at[1] + (1 - y / 480) * view.getHeight(), 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void drag(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	/** The textures of a screen's frames and their locked overlays, to be checked once it is left. */
	protected List<ITexture> textures(List<? extends ITextureRegion> frames, List<? extends ITextureRegion> overlays) {
		List<ITexture> textures = new ArrayList<ITexture>();
		for (ITextureRegion region : frames) {
			textures.add(region.getTexture());
		}
		for (ITextureRegion region : overlays) {
			textures.add(region.getTexture());
		}
		return textures;
	}

	protected void assertUnloaded(List<ITexture> textures) {
		for (ITexture texture : textures) {
			assertFalse(texture.isLoadedToHardware());
		}
	}

	/** Presses a button of the dialog on screen and lets its handler run. */
	protected void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
