package com.valvoza.basescene;

import com.valvoza.manager.ResourcesManager;
import com.valvoza.manager.SceneManager;
import com.valvoza.zombietomb.GameActivity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base of every scene: takes the engine, activity, camera and vertex buffer manager from
 * ResourcesManager. SceneManager calls createScene once it shows the scene, so a scene that is
 * only constructed stays empty.
 */
public abstract class BaseScene extends Scene {
	protected Engine engine;
	protected GameActivity activity;
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;

	public BaseScene() {
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();

	public abstract void onPause();

	public abstract void onResume();
}
