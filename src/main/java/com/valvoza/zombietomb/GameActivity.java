package com.valvoza.zombietomb;

import android.view.KeyEvent;

import com.valvoza.manager.ResourcesManager;
import com.valvoza.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The game's activity: an 800x480 camera, the splash scene first and the main menu after the
 * splash timer. The back key and the activity's pause and resume go to the current scene.
 */
public class GameActivity extends SimpleBaseGameActivity {

	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private static final float SPLASH_SECONDS = 2f;

	private Camera camera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected void onCreateResources() {
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
	}

	@Override
	protected Scene onCreateScene() {
		SceneManager.getInstance().createSplashScene(mEngine);
		mEngine.registerUpdateHandler(new TimerHandler(SPLASH_SECONDS, false, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene(mEngine);
			}
		}));
		return SceneManager.getInstance().getCurrentScene();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The scene hears of the pause while the engine still runs; the base class stops it after. */
	@Override
	protected void onPause() {
		SceneManager.getInstance().getCurrentScene().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SceneManager.getInstance().getCurrentScene().onResume();
	}
}
