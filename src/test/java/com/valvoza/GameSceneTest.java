/*
 * Plays the game scene end to end through the menu, weapon and mission screens. It checks the GO
 * text, monster waves, aiming and firing, the magazine, rewards and saved preferences, pausing,
 * game over and the green wave. Helpers read HUD texts by index and find monsters among the
 * scene's children by their user data, "alive" or "killed". step and shootAt share lastX, so a
 * monster's walking speed can be measured before shootAt leads the target. run advances the
 * engine's clock, so shootAt also sleeps for the timers that run on the wall clock.
 */
package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valvoza.manager.SceneManager.SceneType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class GameSceneTest extends GameTestBase {

	/**
	 * Same speed that ProjectilesPool gives its bullets; shootAt divides the distance from the
	 * muzzle to the target by it to get the flight time.
	 */
	private static final float BULLET_SPEED = 600;
	/** Where bullets leave the gun, and the gun's centre that aiming is measured from. */
	private static final float MUZZLE_X = 93, MUZZLE_Y = 262, GUN_X = 115, GUN_Y = 255;

	/**
	 * Each walking monster's x before the latest step, filled by step and read by shootAt.
	 */
	private final Map<AnimatedSprite, Float> lastX = new HashMap<AnimatedSprite, Float>();
	/**
	 * Wall-clock time of the last shootAt tap; it is zero at first, so the first shot needs no
	 * wait.
	 */
	private long lastShot;

	/** From the menu: weapon 1, then the mission. */
	private void startGame(int mission) {
		run(2.5);
		tap(400, 200);
		tap(230, 240);
		// Mission frames sit 282 apart starting at 230, so mission 2 is tapped at 512 and mission
		// 3 at 794.
		tap(230 + (mission - 1) * 282, 240);
		assertEquals(SceneType.SCENE_GAME, scene().getSceneType());
	}

	/**
	 * Scans only the game scene's direct children, in attach order; a monster counts when its user
	 * data equals the given state.
	 */
	private List<AnimatedSprite> monsters(String state) {
		List<AnimatedSprite> found = new ArrayList<AnimatedSprite>();
		for (Entity child : scene().getChildren()) {
			if (child instanceof AnimatedSprite && state.equals(child.getUserData())) {
				found.add((AnimatedSprite) child);
			}
		}
		return found;
	}

	private String hud(int index) {
		// HUD texts by attach order: 0 health, 1 coins, 2 bullets, 3 score, with the GO text at 4
		// and later texts after it.
		return ((Text) resources.camera.getHUD().getChildren().get(index)).getText().toString();
	}

	private String health() {
		return hud(0);
	}

	private String coins() {
		return hud(1);
	}

	private String bullets() {
		return hud(2);
	}

	private String score() {
		return hud(3);
	}

	/** Runs the game until a walking monster is at or left of x, and returns it. */
	private AnimatedSprite waitForMonster(float x) {
		// At most 200 steps, that is 20 seconds of play, before the test fails.
		for (int i = 0; i < 200; i++) {
			for (AnimatedSprite monster : monsters("alive")) {
				if (monster.getX() <= x) {
					return monster;
				}
			}
			step();
		}
		throw new AssertionError("no monster came");
	}

	/** A tenth of a second of play, noting how far each monster walked. */
	private void step() {
		// Positions are taken before the run, so afterwards lastX holds where each monster was a
		// tenth of a second earlier.
		for (AnimatedSprite monster : monsters("alive")) {
			lastX.put(monster, monster.getX());
		}
		run(0.1);
	}

	/**
	 * Touches where the monster will be when a bullet gets there, once the magazine and the shot
	 * cooldown allow (both count real time).
	 */
	private void shootAt(AnimatedSprite monster) throws InterruptedException {
		// An empty magazine refills after about 750 ms of real time; the short run lets a frame
		// pass before firing.
		if ("0".equals(bullets())) {
			Thread.sleep(750);
			run(0.02);
		}
		// This fresh step puts the monster in lastX, so the get below cannot return null.
		step();
		long wait = 550 - (System.currentTimeMillis() - lastShot);
		if (wait > 0) {
			Thread.sleep(wait);
		}
		// Leftward speed in pixels a second: a monster that moved from 520 to 505 in one step
		// gives 150.
		float speed = (lastX.get(monster) - monster.getX()) / 0.1f;
		float x = monster.getX(), y = monster.getY();
		// Each round takes the flight time to the last guess and moves the monster on by that
		// time. For a monster at x 500, y 262 walking at 150, the first guess is 500 - 150 * 407 /
		// 600, about 398, and the rounds settle near 418.6, where x = 500 - 0.25 * (x - 93).
		for (int i = 0; i < 5; i++) {
			float seconds = (float) Math.hypot(x - MUZZLE_X, y - MUZZLE_Y) / BULLET_SPEED;
			x = monster.getX() - speed * seconds;
		}
		// The game aims from the gun's centre but bullets leave from the muzzle, so the tap is
		// placed at the gun's centre plus the muzzle-to-target vector, which gives the bullet that
		// direction.
		tap(GUN_X + x - MUZZLE_X, GUN_Y + y - MUZZLE_Y);
		lastShot = System.currentTimeMillis();
	}

	private void kill(AnimatedSprite monster) throws InterruptedException {
		// Up to three shots, each followed by up to 1.5 seconds of play, stopping as soon as the
		// monster is marked killed.
		for (int shot = 0; shot < 3 && "alive".equals(monster.getUserData()); shot++) {
			shootAt(monster);
			for (int i = 0; i < 15 && "alive".equals(monster.getUserData()); i++) {
				run(0.1);
			}
		}
		assertEquals("killed", monster.getUserData());
	}

	private AnimatedSprite killFirstMonster() throws InterruptedException {
		AnimatedSprite monster = waitForMonster(500);
		kill(monster);
		return monster;
	}

	/** How many update handlers the engine runs every frame. */
	private int engineHandlers() throws ReflectiveOperationException {
		// Reads the engine's private handler list by reflection, so a finished game can be shown
		// to leave no handlers behind.
		Field handlers = Engine.class.getDeclaredField("mUpdateHandlers");
		handlers.setAccessible(true);
		return ((List<?>) handlers.get(activity.getEngine())).size();
	}

	private int saved(String file, String key) {
		return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
	}

	@Test
	public void goFadesThenRedMonstersWalkInGrowlAndCostHealthAtTheLeftEdge() {
		startGame(1);
		Text go = (Text) resources.camera.getHUD().getChildren().get(4);
		assertEquals("GO!", go.getText().toString());
		run(1);
		assertTrue(go.getAlpha() > 0.3f && go.getAlpha() < 0.7f);
		run(1.1);
		assertEquals(0, go.getAlpha(), 0);
		// No monster appears before 4.9 seconds of play; after that, the scene is polled every 20
		// ms until the first one walks in.
		run(2.8);
		assertTrue(monsters("alive").isEmpty());
		while (monsters("alive").isEmpty()) {
			run(0.02);
		}
		List<AnimatedSprite> walking = monsters("alive");
		assertEquals(1, walking.size());
		AnimatedSprite red = walking.get(0);
		assertSame(resources.gameMonsterTextureRegion, red.getTextureRegion());
		assertTrue(red.getY() >= 130 && red.getY() < 480 - resources.gameMonsterTextureRegion.getHeight());
		assertTrue(red.getX() < 800 - resources.gameMonsterTextureRegion.getWidth() / 2);
		// run moves the Android uptime clock, so spawned measures play time rather than real time.
		float spawned = SystemClock.uptimeMillis();
		run(1.4);
		assertEquals(1, resources.monster_growl.getPlayCount());
		run(0.2);
		assertEquals(2, resources.monster_growl.getPlayCount());
		// Health stays 500 while the monster walks; reaching the left edge removes it and costs
		// 55, between 4 and 5.6 seconds after spawning.
		while (red.getParent() != null && SystemClock.uptimeMillis() - spawned < 6000) {
			assertEquals("500", health());
			run(0.02);
		}
		float crossing = (SystemClock.uptimeMillis() - spawned) / 1000f;
		assertTrue(crossing >= 4 && crossing < 5.6);
		assertEquals("445", health());
	}

	@Test
	public void aTouchTurnsTheGunAndSoldierAndFiresTowardIt() throws InterruptedException {
		startGame(1);
		Sprite gun = (Sprite) scene().getChildren().get(0);
		Sprite soldier = (Sprite) scene().getChildren().get(1);
		// A touch 200 right and 200 up from the gun's centre turns the gun and soldier to -44 and
		// fires, leaving 3 of 4 bullets.
		touch(MotionEvent.ACTION_DOWN, GUN_X + 200, GUN_Y + 200);
		assertEquals(-44, gun.getRotation(), 0.01);
		assertEquals(-44, soldier.getRotation(), 0.01);
		assertEquals("3", bullets());
		// The bullet rides inside a turned entity, last among the scene's children, so its scene
		// coordinates trace the flight: 0.5 seconds at 600 is 300 pixels on a slope of tan 44
		// degrees.
		Entity turned = scene().getChildren().get(scene().getChildren().size() - 1);
		Sprite bullet = (Sprite) turned.getChildren().get(0);
		float[] from = bullet.getSceneCenterCoordinates();
		run(0.5);
		float[] to = bullet.getSceneCenterCoordinates();
		assertEquals(300, Math.hypot(to[0] - from[0], to[1] - from[1]), 15);
		assertEquals(Math.tan(Math.toRadians(44)), (to[1] - from[1]) / (to[0] - from[0]), 0.02);
		// A move straight above the gun leaves both at -54 and fires nothing, since the 550 ms
		// cooldown has not passed; after the sleep, a move fires too.
		touch(MotionEvent.ACTION_MOVE, GUN_X, 470);
		assertEquals(-54, gun.getRotation(), 0);
		assertEquals(-54, soldier.getRotation(), 0);
		assertEquals("3", bullets());
		Thread.sleep(550);
		touch(MotionEvent.ACTION_MOVE, GUN_X + 5, 10);
		assertEquals(84, gun.getRotation(), 0);
		assertEquals(84, soldier.getRotation(), 0);
		assertEquals("2", bullets());
	}

	@Test
	public void aMagazineHoldsFourShotsAndRefillsAfterTheReloadTime() throws InterruptedException {
		startGame(1);
		waitForMonster(800);
		for (int shot = 3; shot >= 0; shot--) {
			Thread.sleep(550);
			tap(700, 470);
			assertEquals("" + shot, bullets());
		}
		// A fifth tap with no bullets left fires nothing; about 750 ms after the fourth shot, the
		// magazine is full again.
		Thread.sleep(550);
		tap(700, 470);
		run(0.05);
		assertEquals("0", bullets());
		Thread.sleep(200);
		run(0.05);
		assertEquals("4", bullets());
		tap(700, 470);
		assertEquals("3", bullets());
	}

	@Test
	public void aKilledMonsterFallsAndPaysAndExitSavesTheRewards() throws InterruptedException {
		startGame(1);
		AnimatedSprite red = killFirstMonster();
		// A red kill pays 43 coins and 5 points, shown against the default threshold of 1000.
		assertEquals("43", coins());
		assertEquals("5 / 1000", score());
		run(1.2);
		assertNull(red.getParent());
		assertEquals("500", health());
		// Back opens the pause box, and its button at 320, 245 exits to the menu, saving the coins
		// and experience.
		back();
		tap(320, 245);
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertEquals(43, saved("money", "currentMoney"));
		assertEquals(5, saved("expPref", "currExp"));
	}

	@Test
	public void reachingTheScoreThresholdPaysTheTotemAndRaisesIt() throws InterruptedException {
		activity.getSharedPreferences("reachPoint", Context.MODE_PRIVATE).edit().putInt("point", 5).commit();
		startGame(1);
		assertEquals("0 / 5", score());
		killFirstMonster();
		// Counts the HUD texts first, so the bonus text added after them can be found by index.
		int texts = resources.camera.getHUD().getChildren().size();
		shootAt(waitForMonster(800));
		run(0.1);
		// The 250 bonus comes on top of the kill's 43, and the saved threshold rises by 1000 to
		// 1005 while the HUD still shows 5.
		assertEquals("" + (43 + 250), coins());
		assertEquals("+ 250 !", hud(texts));
		assertEquals("5 / 5", score());
		assertEquals(1005, saved("reachPoint", "point"));
	}

	private AnimatedSprite firstMonster() {
		startGame(1);
		run(5.2);
		return monsters("alive").get(0);
	}

	/** Resume on the pause box: the monster walks on from x and the next one comes. */
	private void resume(AnimatedSprite red, float x) {
		tap(520, 245);
		assertNull(scene().getChildScene());
		run(1.4);
		assertTrue(red.getX() < x);
		assertEquals(2, monsters("alive").size());
	}

	@Test
	public void pauseStopsTheWavesUntilResumeAndExitGoesToTheMenu() {
		AnimatedSprite red = firstMonster();
		back();
		Scene pause = scene().getChildScene();
		assertNotNull(pause);
		float x = red.getX();
		run(3);
		assertEquals(1, monsters("alive").size());
		assertEquals(x, red.getX(), 0);
		resume(red, x);
		// The HUD button at 750, 425 shows the same pause scene again rather than a new one.
		tap(750, 425);
		assertSame(pause, scene().getChildScene());
		x = red.getX();
		run(2);
		assertEquals(2, monsters("alive").size());
		assertEquals(x, red.getX(), 0);
		tap(320, 245);
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertTrue(resources.menuMusic.isPlaying());
	}

	@Test
	public void pausingWhileGoFadesHoldsTheWavesUntilResume() {
		startGame(1);
		// Pausing at once, and again half a second after resuming, must hold the waves through the
		// GO fade too.
		back();
		run(1);
		tap(520, 245);
		run(0.5);
		back();
		run(5);
		assertTrue(monsters("alive").isEmpty());
		tap(520, 245);
		run(3.2);
		assertEquals(1, monsters("alive").size());
	}

	@Test
	public void leavingTheAppPausesTheGameAndResumeWorksOnReturn() {
		AnimatedSprite red = firstMonster();
		// Leaving the app shows the pause box and stops the engine; on return the engine runs, but
		// the game stays paused until Resume.
		controller.pause();
		assertNotNull(scene().getChildScene());
		assertFalse(activity.getEngine().isRunning());
		controller.resume();
		assertTrue(activity.getEngine().isRunning());
		float x = red.getX();
		run(2);
		assertEquals(x, red.getX(), 0);
		resume(red, x);
	}

	@Test
	public void healthAtZeroEndsTheGameOnceAndANewGameCanBePlayed() throws Exception {
		activity.getSharedPreferences("money", Context.MODE_PRIVATE).edit().putInt("currentMoney", 100).commit();
		startGame(1);
		run(0.1);
		int handlers = engineHandlers();
		killFirstMonster();
		// After one kill, the rest walk through until health runs out and a child scene appears,
		// within 40 seconds.
		for (int i = 0; i < 400 && scene().getChildScene() == null; i++) {
			run(0.1);
		}
		Scene gameOver = scene().getChildScene();
		assertNotNull(gameOver);
		assertTrue(Integer.parseInt(health()) <= 0);
		assertEquals(143, saved("money", "currentMoney"));
		assertEquals(5, saved("expPref", "currExp"));
		// Game over shows only once: ten more seconds, back and the pause button all leave the
		// same child scene.
		run(10);
		assertSame(gameOver, scene().getChildScene());
		back();
		tap(750, 425);
		assertSame(gameOver, scene().getChildScene());
		tap(410, 245);
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		startGame(1);
		run(0.1);
		// Equal counts show the finished game left no update handlers on the engine.
		assertEquals(handlers, engineHandlers());
		assertEquals("143", coins());
		waitForMonster(800);
	}

	@Test
	public void theGreenWaveFollowsACleanedRedWaveAndPaysMore() throws InterruptedException {
		startGame(1);
		AnimatedSprite green = null;
		// Up to 900 rounds: kill each red monster once it passes x 600, until the first walking
		// monster is green.
		for (int i = 0; i < 900 && green == null; i++) {
			List<AnimatedSprite> walking = monsters("alive");
			if (!walking.isEmpty() && walking.get(0).getTextureRegion() == resources.greenZombieTextureRegion) {
				green = walking.get(0);
			} else if (!walking.isEmpty() && walking.get(0).getX() < 600) {
				kill(walking.get(0));
			} else {
				step();
			}
		}
		assertNotNull(green);
		assertEquals(24, resources.monster_growl.getPlayCount());
		assertEquals(1, resources.greenZombie_growl.getPlayCount());
		run(1.7);
		assertEquals(3, resources.greenZombie_growl.getPlayCount());
		int coins = Integer.parseInt(coins());
		int score = Integer.parseInt(score().split(" ")[0]);
		kill(green);
		// A green kill pays 53 coins and 10 points, against 43 and 5 for a red one.
		assertEquals(coins + 53, Integer.parseInt(coins()));
		assertEquals(score + 10, Integer.parseInt(score().split(" ")[0]));
	}
}
