package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Engine. Once started it runs by itself: a tick is posted about every
 * 16 ms on the main looper and is given the seconds since the last one (SystemClock's uptime).
 * Each tick runs the work queued with runOnUpdateThread, then the engine's update handlers, then
 * the scene, then the camera's HUD. While running, a touch on the view is turned into camera
 * coordinates (y up) and goes to the HUD first, and then, moved by the camera's offset, to the
 * scene. It draws nothing.
 */
public class Engine {
	private static final long FRAME_MILLISECONDS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	private void onTick() {
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;
		final List<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
		this.mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.onUpdate(secondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(secondsElapsed);
		}
		final HUD hud = this.mCamera.getHUD();
		if (hud != null) {
			hud.onUpdate(secondsElapsed);
		}
		this.mHandler.removeCallbacks(this.mTick);
		if (this.mRunning) {
			this.mHandler.postDelayed(this.mTick, FRAME_MILLISECONDS);
		}
	}

	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!this.mRunning || this.mScene == null) {
			return true;
		}
		final float x = pMotionEvent.getX() / pView.getWidth() * this.mCamera.getWidth();
		final float y = (1 - pMotionEvent.getY() / pView.getHeight()) * this.mCamera.getHeight();
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(), x, y, pMotionEvent);
		final HUD hud = this.mCamera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(touchEvent)) {
			touchEvent.offset(this.mCamera.getXMin(), this.mCamera.getYMin());
			this.mScene.onSceneTouchEvent(touchEvent);
		}
		return true;
	}
}
