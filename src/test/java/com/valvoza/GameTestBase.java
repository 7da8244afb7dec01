package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.ResourcesManager;
import com.valvoza.manager.SceneManager;
import com.valvoza.manager.SceneManager.SceneType;
import com.valvoza.zombietomb.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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

	/** Drags that end over a row's items, locked or not: the row scrolls and nothing opens. */
	protected void assertDragsOverItemsOnlyScroll(SceneType screen) {
		drag(320, 180, 240);
		float scrolled = resources.camera.getXMin();
		assertTrue(scrolled > 0);
		drag(460, 320, 240);
		assertTrue(resources.camera.getXMin() > scrolled);
		assertEquals(screen, scene().getSceneType());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A copy of a screen's frames and their locked overlays, to be checked once it is left. */
	protected List<TextureRegion> frames(List<TextureRegion> frames, List<TextureRegion> overlays) {
		List<TextureRegion> all = new ArrayList<TextureRegion>(frames);
		all.addAll(overlays);
		return all;
	}

	protected void assertUnloaded(List<TextureRegion> frames) {
		for (TextureRegion frame : frames) {
			assertFalse(frame.getTexture().isLoadedToHardware());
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
