/*
 * Drives the weapon-selection scene through the running game. openWeapons saves coins and
 * experience into shared preferences, waits out the splash, taps the menu and checks that the
 * weapon scene shows. Tests then read the camera's HUD texts, the scene's children, the
 * preferences, Robolectric's latest dialog and toast, and the shared resources object. Buying
 * weapon 2 costs 7200 coins and needs 1400 experience, so the refusal tests sit one coin and one
 * point below those.
 */
package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.valvoza.manager.SceneManager.SceneType;
import com.valvoza.zombietomb.R;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WeaponSceneTest extends GameTestBase {

	/** Column N's centre: the first at 230, then one every 282. */
	private static float column(int n) {
		// column(1) is 230 and column(2) is 512, the x values used to tap the first and second
		// weapon at y 240.
		return 230 + (n - 1) * 282;
	}

	private void openWeapons(int money, int exp) {
		// Both values are committed before the scene opens, because the HUD texts shown there
		// already reflect them.
		activity.getSharedPreferences("money", Context.MODE_PRIVATE).edit().putInt("currentMoney", money).commit();
		activity.getSharedPreferences("expPref", Context.MODE_PRIVATE).edit().putInt("currExp", exp).commit();
		// 2.5 seconds lets the splash give way to the menu, as StartGameTest checks, so the tap at
		// 400, 200 lands on the menu.
		run(2.5);
		tap(400, 200);
		assertEquals(SceneType.SCENE_WEAPON, scene().getSceneType());
	}

	private String hudText(int index) {
		// HUD child 0 is the coin text and child 1 the level text; the cast fails if a non-Text
		// child comes first.
		return ((Text) resources.camera.getHUD().getChildren().get(index)).getText().toString();
	}

	private int money() {
		return activity.getSharedPreferences("money", Context.MODE_PRIVATE).getInt("currentMoney", -1);
	}

	/** The sprite drawn over column N while its weapon is locked. */
	private Entity overlay(int n) {
		// Column 1's overlay is child 1 and column 2's is child 3, so the scene's children must
		// keep this order.
		return scene().getChildren().get(2 * n - 1);
	}

	@Test
	public void hudShowsCoinsAndTheLevelOfTheSavedExperience() {
		openWeapons(321, 2500);
		assertEquals("321", hudText(0));
		assertEquals("Level : 4", hudText(1));
		// The level worked out from 2500 experience is also saved under levelPref.
		assertEquals(4, activity.getSharedPreferences("levelPref", Context.MODE_PRIVATE).getInt("level", 0));
	}

	private void drag(float fromX, float toX) {
		drag(fromX, toX, 430);
	}

	@Test
	public void columnsScrollSidewaysWithinTheRow() {
		openWeapons(0, 0);
		// A rightward drag from the start leaves the camera's left edge at 0, so the row cannot
		// scroll before the first column.
		drag(200, 700);
		assertEquals(0, resources.camera.getXMin(), 0);
		drag(790, 10);
		float scrolled = resources.camera.getXMin();
		assertTrue(scrolled > 200);
		for (int i = 0; i < 6; i++) {
			drag(790, 10);
		}
		assertTrue(resources.camera.getXMin() > scrolled);
		// However many drags are made, the left edge stays within 230 + 7 * 282 - 800 = 1404.
		assertTrue(resources.camera.getXMin() <= 230 + 7 * 282 - 800);
	}

	@Test
	public void aDragReleasedOverAColumnOnlyScrolls() {
		openWeapons(8000, 1400);
		assertDragsOverItemsOnlyScroll(SceneType.SCENE_WEAPON);
	}

	@Test
	public void anUnlockedColumnChoosesTheWeaponAndOpensTheMissions() {
		openWeapons(0, 0);
		// The frames are captured first, because leaving the scene empties both lists, as checked
		// below.
		List<TextureRegion> frames = frames(resources.columns, resources.lockedColumns);
		tap(column(1), 240);
		assertEquals(SceneType.SCENE_MISSION, scene().getSceneType());
		assertEquals(1, resources.getWepCode());
		assertUnloaded(frames);
		assertFalse(resources.coinRegion.getTexture().isLoadedToHardware());
		assertTrue(resources.wepBackground.getTexture().isLoadedToHardware());
		assertEquals(3, resources.missionColumns.size());
		assertEquals(0, resources.columns.size());
		assertEquals(0, resources.lockedColumns.size());
		back();
		// After back, the same menu tap reaches a weapon scene rebuilt with 7 columns and 14
		// children, the count that index 2n-1 needs for column 7.
		tap(400, 200);
		assertEquals(SceneType.SCENE_WEAPON, scene().getSceneType());
		assertEquals(7, resources.columns.size());
		assertEquals(14, scene().getChildren().size());
	}

	@Test
	public void theFirstWeaponUnlocksForFree() {
		activity.getSharedPreferences("fWeapon", Context.MODE_PRIVATE).edit().putBoolean("f1", true).commit();
		openWeapons(0, 0);
		assertTrue(overlay(1).isVisible());
		tap(column(1), 240);
		// The free unlock clears f1 and shows no buy dialog, even with 0 coins.
		assertFalse(activity.getSharedPreferences("fWeapon", Context.MODE_PRIVATE).getBoolean("f1", true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private AlertDialog buySecondWeapon() {
		tap(column(2), 240);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unlock Blastershot ?", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Bullets : 4\nPower : 10\nSpeed : 20\nDefense : +50"));
		return dialog;
	}

	@Test
	public void yesBuysALockedWeaponWithEnoughCoinsAndLevel() {
		openWeapons(8000, 1400);
		assertTrue(overlay(2).isVisible());
		press(buySecondWeapon(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(overlay(2).isVisible());
		assertFalse(activity.getSharedPreferences("sWeapon", Context.MODE_PRIVATE).getBoolean("f2", true));
		// 8000 falling to 800 shows that weapon 2 costs 7200 coins, taken from both the saved
		// money and the HUD text.
		assertEquals(800, money());
		assertEquals("800", hudText(0));
		tap(column(2), 240);
		assertEquals(SceneType.SCENE_MISSION, scene().getSceneType());
		assertEquals(2, resources.getWepCode());
	}

	private void assertRefused(int money) {
		assertEquals(activity.getString(R.string.dont_have_money), ShadowToast.getTextOfLatestToast());
		assertTrue(overlay(2).isVisible());
		assertTrue(activity.getSharedPreferences("sWeapon", Context.MODE_PRIVATE).getBoolean("f2", true));
		assertEquals(money, money());
		assertEquals("" + money, hudText(0));
	}

	@Test
	public void yesWithTooFewCoinsChangesNothing() {
		// 7199 is one coin short of the 7200 price.
		openWeapons(7199, 1400);
		press(buySecondWeapon(), AlertDialog.BUTTON_POSITIVE);
		assertRefused(7199);
	}

	@Test
	public void yesWithEnoughCoinsButTooLowALevelChangesNothing() {
		// 1399 is one point below the 1400 experience the purchase needs.
		openWeapons(8000, 1399);
		press(buySecondWeapon(), AlertDialog.BUTTON_POSITIVE);
		assertRefused(8000);
	}

	@Test
	public void noClosesTheBuyDialog() {
		openWeapons(8000, 1400);
		AlertDialog dialog = buySecondWeapon();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(overlay(2).isVisible());
		assertEquals(8000, money());
	}

	@Test
	public void backReturnsToTheMenuWithItsMusicPlaying() {
		openWeapons(0, 0);
		back();
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertTrue(resources.menuMusic.isPlaying());
		assertTrue(resources.play_button.getTexture().isLoadedToHardware());
	}
}
