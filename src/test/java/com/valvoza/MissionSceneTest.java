/*
 * Checks the mission screen, reached through the menu and the first weapon. It covers the level in
 * the HUD, scrolling the frame row, which missions start locked, the unlock dialog with its level
 * checks, starting a game with a chosen weapon and mission, and going back. Unlocks depend on the
 * level taken from the experience that openMissions stores, and on boolean flags in preferences.
 */
package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;

import com.valvoza.manager.SceneManager.SceneType;
import com.valvoza.zombietomb.R;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MissionSceneTest extends GameTestBase {

	/** Frame N's centre: the first at 230, then one every 282. */
	private static float frame(int n) {
		return 230 + (n - 1) * 282;
	}

	/** Experience that WeaponScene turns into levels 14, 15, 24 and 25. */
	private static final int LEVEL_14 = 14900, LEVEL_15 = 16900, LEVEL_24 = 45900, LEVEL_25 = 50900;

	private void openMissions(int exp) {
		activity.getSharedPreferences("expPref", Context.MODE_PRIVATE).edit().putInt("currExp", exp).commit();
		// The experience is stored before the scenes are built; the taps are Play and then the
		// first weapon frame.
		run(2.5);
		tap(400, 200);
		tap(230, 240);
		assertEquals(SceneType.SCENE_MISSION, scene().getSceneType());
	}

	private Entity overlay(int n) {
		// Maps overlay n to child 2n - 1, so overlay 1 is child 1 and overlay 3 is child 5.
		return scene().getChildren().get(2 * n - 1);
	}

	private boolean locked(String file, String key) {
		// A missing flag counts as locked.
		return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, true);
	}

	@Test
	public void hudShowsTheStoredLevel() {
		openMissions(LEVEL_15);
		assertEquals("Level : 15", ((Text) resources.camera.getHUD().getChildren().get(0)).getText().toString());
	}

	@Test
	public void framesScrollSidewaysWithinTheRow() {
		openMissions(0);
		// Drags along y 430 scroll the camera; even a drag far to the left stops with the camera's
		// left edge between 200 and 276, that is 230 + 3 * 282 - 800.
		touch(MotionEvent.ACTION_DOWN, 400, 430);
		touch(MotionEvent.ACTION_MOVE, 300, 430);
		touch(MotionEvent.ACTION_MOVE, 200, 430);
		assertTrue(resources.camera.getXMin() > 0);
		for (int x = 100; x >= -1500; x -= 100) {
			touch(MotionEvent.ACTION_MOVE, x, 430);
		}
		touch(MotionEvent.ACTION_UP, -1500, 430);
		assertTrue(resources.camera.getXMin() > 200);
		assertTrue(resources.camera.getXMin() <= 230 + 3 * 282 - 800);
	}

	@Test
	public void aDragReleasedOverAFrameOnlyScrolls() {
		openMissions(LEVEL_15);
		assertDragsOverItemsOnlyScroll(SceneType.SCENE_MISSION);
	}

	@Test
	public void onlyTheFirstMissionIsOpenUntilTheFlagsSayOtherwise() {
		// Only the third mission's flag is cleared, so the second keeps its overlay, while the
		// first shows none from the start.
		activity.getSharedPreferences("tMission", Context.MODE_PRIVATE).edit().putBoolean("f3", false).commit();
		openMissions(0);
		assertFalse(overlay(1).isVisible());
		assertTrue(overlay(2).isVisible());
		assertFalse(overlay(3).isVisible());
	}

	private AlertDialog unlockDialog(int n) {
		// Frame 3's centre, 794, lies at the screen's edge, so the tap is held at 760, still
		// inside that frame.
		tap(Math.min(frame(n), 760), 240);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unlock", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.mission_message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void yesUnlocksAMissionAtItsLevel() {
		openMissions(LEVEL_25);
		// At level 25, Yes unlocks mission 2 under sMission f2 and mission 3 under tMission f3,
		// with no toast.
		press(unlockDialog(2), AlertDialog.BUTTON_POSITIVE);
		assertFalse(overlay(2).isVisible());
		assertFalse(locked("sMission", "f2"));
		press(unlockDialog(3), AlertDialog.BUTTON_POSITIVE);
		assertFalse(overlay(3).isVisible());
		assertFalse(locked("tMission", "f3"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private void assertRefusedBelowItsLevel(int exp, int mission, String file, String key) {
		openMissions(exp);
		press(unlockDialog(mission), AlertDialog.BUTTON_POSITIVE);
		// Below the mission's level, Yes only shows the level_low toast; the overlay and the flag
		// stay. Levels 14 and 24 show the thresholds are 15 and 25.
		assertEquals(activity.getString(R.string.level_low), ShadowToast.getTextOfLatestToast());
		assertTrue(overlay(mission).isVisible());
		assertTrue(locked(file, key));
	}

	@Test
	public void yesBelowLevel25KeepsTheThirdMissionLocked() {
		assertRefusedBelowItsLevel(LEVEL_24, 3, "tMission", "f3");
	}

	@Test
	public void yesBelowLevel15KeepsTheSecondMissionLocked() {
		assertRefusedBelowItsLevel(LEVEL_14, 2, "sMission", "f2");
	}

	@Test
	public void cancelClosesTheUnlockDialog() {
		openMissions(LEVEL_25);
		AlertDialog dialog = unlockDialog(2);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertTrue(overlay(2).isVisible());
	}

	@Test
	public void anUnlockedMissionStartsTheGameWithItsResources() {
		// Weapon 2 and mission 2 are unlocked beforehand; 512 is the second weapon frame's centre.
		activity.getSharedPreferences("sWeapon", Context.MODE_PRIVATE).edit().putBoolean("f2", false).commit();
		activity.getSharedPreferences("sMission", Context.MODE_PRIVATE).edit().putBoolean("f2", false).commit();
		run(2.5);
		tap(400, 200);
		tap(512, 240);
		assertEquals(2, resources.getWepCode());
		// Copies the mission frames before leaving, since their textures are checked once the game
		// has loaded.
		List<TextureRegion> frames = frames(resources.missionColumns, resources.missionLockedColumns);
		tap(frame(2), 240);
		assertUnloaded(frames);
		assertEquals(SceneType.SCENE_GAME, scene().getSceneType());
		assertEquals(2, resources.getMissionCode());
		// Entering the game unloads weapon textures, releases the menu music and loads the game,
		// monster, weapon and bullet resources, with the second weapon's shot sound.
		assertFalse(resources.wepBackground.getTexture().isLoadedToHardware());
		assertNull(resources.menuMusic);
		assertTrue(resources.mBackgroundBack.getTexture().isLoadedToHardware());
		assertTrue(resources.gameMonsterTextureRegion.getTexture().isLoadedToHardware());
		assertEquals(422, resources.weaponRegion.getWidth(), 0);
		assertTrue(resources.bulletRegion.getTexture().isLoadedToHardware());
		assertEquals("sfx/thirdBlast_sound.mp3", resources.shotSound.getAssetPath());
	}

	@Test
	public void backReturnsToTheMenuWithItsMusicPlaying() {
		openMissions(0);
		// Back from missions reloads the menu and its music.
		back();
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertTrue(resources.menuMusic.isPlaying());
	}
}
