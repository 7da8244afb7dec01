/*
 * Checks the first seconds after start-up. The splash shows with the engine running and is still
 * there after run(1). After a further run(1.5), the menu is the engine's current scene and its
 * music plays on a loop.
 */
package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.manager.SceneManager.SceneType;

import org.junit.Test;

public class StartGameTest extends GameTestBase {

	@Test
	public void splashGivesWayToTheMainMenuWithItsMusicLooping() {
		assertEquals(SceneType.SCENE_SPLASH, scene().getSceneType());
		assertTrue(activity.getEngine().isRunning());
		run(1);
		assertEquals(SceneType.SCENE_SPLASH, scene().getSceneType());
		run(1.5);
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertEquals(scene(), activity.getEngine().getScene());
		assertTrue(resources.menuMusic.isPlaying());
		assertTrue(resources.menuMusic.isLooping());
	}
}
