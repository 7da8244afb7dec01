package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** Stand-in for AndEngine's CameraScene: a scene laid out in the camera's own space. */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
	}

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
