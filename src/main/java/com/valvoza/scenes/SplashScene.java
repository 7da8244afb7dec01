package com.valvoza.scenes;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * First scene: the logo, centred, while the main menu's resources wait for the splash timer in
 * GameActivity.
 */
public class SplashScene extends BaseScene {

	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(camera.getWidth() / 2, camera.getHeight() / 2, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		splash.detachSelf();
		splash = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
