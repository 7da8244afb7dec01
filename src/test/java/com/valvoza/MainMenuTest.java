/*
 * Checks the main menu's buttons after the splash: Play to the weapon scene, Help's dialog and
 * what its buttons start, Scores and back, back on the menu itself, and leaving the app. Every
 * test starts on the menu, because launch waits out the splash timer first.
 */
package com.valvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.valvoza.manager.SceneManager.SceneType;

import java.security.Permission;

import org.andengine.audio.music.Music;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends GameTestBase {

	@Override
	public void launch() {
		super.launch();
		run(2.5);
	}

	@Test
	public void playOpensTheWeaponSceneWithTheMenuMusicPlaying() {
		Music music = resources.menuMusic;
		tap(400, 200);
		assertEquals(SceneType.SCENE_WEAPON, scene().getSceneType());
		// Menu textures are unloaded and weapon ones loaded, yet the same menu music object plays
		// on.
		assertFalse(resources.play_button.getTexture().isLoadedToHardware());
		assertTrue(resources.coinRegion.getTexture().isLoadedToHardware());
		assertEquals(7, resources.columns.size());
		assertSame(music, resources.menuMusic);
		assertTrue(music.isPlaying());
	}

	private AlertDialog openHelp() {
		tap(100, 150);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Help", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(com.valvoza.zombietomb.R.string.help_button_text), shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		return dialog;
	}

	@Test
	public void helpOkWritesToSupport() {
		press(openHelp(), AlertDialog.BUTTON_POSITIVE);
		// OK offers a mail to support through a chooser; the subject joins the device id and the
		// build fields with "x".
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals("Support Request: " + String.join("x", id, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
				"" + Build.VERSION.SDK_INT, Build.BRAND, Build.VERSION.INCREMENTAL, Build.PRODUCT), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void helpOkOpensTheStudioPageWhereNoAppTakesTheMail() {
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio-blog.example/"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "a.browser";
		browser.activityInfo.name = "Browser";
		// With activity checking on and only the studio page resolvable, the mail chooser cannot
		// start, and the page opens instead.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
		shadowOf(activity.getApplication()).checkActivities(true);
		press(openHelp(), AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://studio-blog.example/", started.getDataString());
	}

	@Test
	public void helpCancelClosesTheDialog() {
		AlertDialog dialog = openHelp();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
	}

	@Test
	public void scoresShowsTheSavedGoldAndBackReturnsWithTheMusicPlayingOn() {
		// Scores shows the saved gold; back leaves the menu textures and music untouched, since
		// the scores scene never unloaded them.
		activity.getSharedPreferences("money", Context.MODE_PRIVATE).edit().putInt("currentMoney", 1234).commit();
		Music music = resources.menuMusic;
		tap(400, 80);
		assertEquals(SceneType.SCENE_SCORES, scene().getSceneType());
		Text gold = (Text) resources.camera.getHUD().getChildren().get(0);
		assertEquals("Gold: 1234", gold.getText().toString());
		back();
		assertEquals(SceneType.SCENE_MENU, scene().getSceneType());
		assertSame(music, resources.menuMusic);
		assertTrue(music.isPlaying());
		assertTrue(resources.play_button.getTexture().isLoadedToHardware());
	}

	/**
	 * Carries System.exit's status out as an exception, so the test JVM keeps running.
	 */
	private static class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void backStopsTheMusicAndEndsTheApp() {
		Music music = resources.menuMusic;
		// Turns System.exit into ExitTrapped; checkPermission allows everything else, including
		// removing this manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			back();
			fail("System.exit was not called");
		} catch (ExitTrapped exit) {
			assertEquals(0, exit.status);
		} finally {
			System.setSecurityManager(null);
		}
		// Back on the menu stops its music and exits with status 0.
		assertFalse(music.isPlaying());
	}

	@Test
	public void leavingAndReturningPausesAndResumesTheMusic() {
		// Leaving pauses the music and stops the engine; returning resumes both.
		controller.pause();
		assertFalse(resources.menuMusic.isPlaying());
		assertFalse(activity.getEngine().isRunning());
		controller.resume();
		assertNotNull(resources.menuMusic);
		assertTrue(resources.menuMusic.isPlaying());
		assertTrue(activity.getEngine().isRunning());
	}
}
