package com.valvoza;

import com.valvoza.manager.SceneManager.SceneType;

import org.junit.Test;

/** The README's start command: runs the game in its host and prints what the screen shows. */
public class StartGame extends GameTestBase {

	@Test
	public void start() {
		SceneType shown = null;
		for (int millis = 0; millis <= 3000; millis += 100) {
			if (scene().getSceneType() != shown) {
				shown = scene().getSceneType();
				System.out.println("At " + millis + " ms the screen shows " + shown);
			}
			run(0.1);
		}
		System.out.println("Menu music playing: " + resources.menuMusic.isPlaying() + ", looping: " + resources.menuMusic.isLooping());
	}
}
