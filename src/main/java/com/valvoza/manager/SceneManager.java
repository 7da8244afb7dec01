/*
 * Keeps one current scene and moves between the splash, menu, weapon, mission, game and score
 * scenes through one method per transition. Every transition after the first disposes the current
 * scene, unloads the resources of the scene it assumes is being left, loads those of the next, and
 * then lets setScene build and show the new one. The caller must pick the method that matches the
 * scene on screen, because each method unloads a fixed set of resources whatever is actually
 * showing.
 */
package com.valvoza.manager;

import com.valvoza.basescene.BaseScene;
import com.valvoza.scenes.GameScene;
import com.valvoza.scenes.MainMenuScene;
import com.valvoza.scenes.MissionScene;
import com.valvoza.scenes.ScoreScene;
import com.valvoza.scenes.SplashScene;
import com.valvoza.scenes.WeaponScene;

import org.andengine.engine.Engine;

/**
 * Singleton that switches scenes. Each switch disposes the scene being left, releases its
 * resources and loads those of the next one, then builds the next scene and shows it.
 */
public class SceneManager {

	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene currentScene;

	public enum SceneType {
		SCENE_SPLASH,
		SCENE_MENU,
		SCENE_WEAPON,
		SCENE_MISSION,
		SCENE_GAME,
		SCENE_SCORES,
	}

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * Builds the scene before it becomes current and before the engine gets it, so the engine is
	 * handed a scene that already has its children.
	 */
	private void setScene(Engine engine, BaseScene scene) {
		scene.createScene();
		currentScene = scene;
		engine.setScene(scene);
	}

	public void createSplashScene(Engine engine) {
		ResourcesManager.getInstance().loadSplashScreen();
		setScene(engine, new SplashScene());
	}

	public void createMenuScene(Engine engine) {
		// Needs a current scene, as createSplashScene leaves one; with none, this call throws a
		// NullPointerException.
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadSplashScreen();
		ResourcesManager.getInstance().loadMenuResources();
		setScene(engine, new MainMenuScene());
	}

	public void loadWeaponScene(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadMenuResources();
		ResourcesManager.getInstance().loadWeaponResources();
		setScene(engine, new WeaponScene());
	}

	public void loadMenuSceneAfterWeapon(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadWeaponResources();
		ResourcesManager.getInstance().loadMenuResources();
		setScene(engine, new MainMenuScene());
	}

	/**
	 * Reached from the weapon scene, so the weapon resources are the ones unloaded.
	 */
	public void loadMissionScene(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadWeaponResources();
		ResourcesManager.getInstance().loadMissionResources();
		setScene(engine, new MissionScene());
	}

	public void loadMenuSceneAfterMission(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadMissionResources();
		ResourcesManager.getInstance().loadMenuResources();
		setScene(engine, new MainMenuScene());
	}

	public void loadGameScene(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadMissionResources();
		ResourcesManager.getInstance().loadGameResources();
		setScene(engine, new GameScene());
	}

	public void loadMenuScene(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadGameResources();
		ResourcesManager.getInstance().loadMenuResources();
		setScene(engine, new MainMenuScene());
	}

	/** The menu's resources stay loaded and its music plays on. */
	public void loadScoresScene(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().loadScoresResources();
		setScene(engine, new ScoreScene());
	}

	/**
	 * No menu resources are loaded here: loadScoresScene left them in memory, so only the score
	 * resources go.
	 */
	public void loadMenuSceneAfterScores(Engine engine) {
		currentScene.disposeScene();
		ResourcesManager.getInstance().unLoadScoreResources();
		setScene(engine, new MainMenuScene());
	}
}
