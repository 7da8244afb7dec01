/*
 * Shows a sideways-scrolling shop of weapon columns where the player picks an unlocked weapon to
 * start a mission, or buys a locked one with coins once their level is high enough. createScene
 * reads coins, experience and seven per-weapon lock flags from SharedPreferences, works out and
 * stores the level, then builds the background, touch detectors, HUD and columns. Each column is a
 * sprite with a lock overlay at the same spot. The scroll detector moves the camera between mMinX
 * and mMaxX, and mScrolling keeps a drag from counting as a tap. Buying goes through an Android
 * dialog whose confirm button writes the lock flag, deducts the price through weaponPrice and
 * hides the overlay.
 */
package com.valvoza.scenes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;
import com.valvoza.zombietomb.R;

import java.util.LinkedList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;

/**
 * Acts as its own scroll, scene-touch and click listener: onSceneTouchEvent passes every raw touch
 * to both detectors, while the column sprites handle taps in their own onAreaTouched.
 */
public class WeaponScene extends BaseScene implements ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	/**
	 * Subtracted from the right edge reached after the last column to get mMaxX, so scrolling
	 * stops once that edge fits in an 800-wide view.
	 */
	private static final int CAMERA_WIDTH = 800;

	private Sprite background;

	private int currentLevel, current_EXP;
	/**
	 * Experience needed to reach each level; createScene sets them and compares current_EXP
	 * against them in ascending order.
	 */
	private int LEVEL_2_EXP, LEVEL_3_EXP, LEVEL_4_EXP, LEVEL_5_EXP, LEVEL_6_EXP, LEVEL_7_EXP, LEVEL_8_EXP,
			LEVEL_9_EXP, LEVEL_10_EXP, LEVEL_11_EXP, LEVEL_12_EXP, LEVEL_13_EXP, LEVEL_14_EXP,
			LEVEL_15_EXP, LEVEL_16_EXP, LEVEL_17_EXP, LEVEL_18_EXP, LEVEL_19_EXP, LEVEL_20_EXP, LEVEL_21_EXP,
			LEVEL_22_EXP, LEVEL_23_EXP, LEVEL_24_EXP, LEVEL_25_EXP, LEVEL_26_EXP, LEVEL_27_EXP, LEVEL_28_EXP,
			LEVEL_29_EXP, LEVEL_30_EXP;

	private SurfaceScrollDetector mScrollDetector;
	/**
	 * Horizontal camera offset from its starting position, and the range it may take; createScene
	 * zeroes all three and createFrames sets mMaxX after placing the columns.
	 */
	private float mMinX, mMaxX, mCurrentX;
	// True from the start of a scroll until its finger lifts, so a column ignores that release.
	private boolean mScrolling;
	private ClickDetector mClickDetector;

	public int weaponCODE;

	int iItem;
	/**
	 * Gap between columns: the first column's centre sits at PADDING + 150, and each later one is
	 * PADDING + 2 plus the column width further right.
	 */
	protected static int PADDING;
	int Purchased, LOCKED, UNLOCKED;
	/**
	 * Item number (1 to 7) of the most recently released column or overlay; -1 until the first
	 * tap.
	 */
	private int iItemClicked;

	/**
	 * Coin balance loaded from the "money" preferences; weaponPrice lowers it and writes it back.
	 */
	private int money;

	private Sprite moneySprite;

	/**
	 * HUD labels that stay fixed on screen while the camera scrolls, because they hang on gameHUD
	 * rather than on the scene.
	 */
	private Text moneyText, levelText;

	Sprite sprite;
	Sprite locked;

	HUD gameHUD;

	/**
	 * Lock state per weapon, true meaning still locked; item n reads lockedn, and column index x
	 * maps to item x + 1.
	 */
	boolean locked1, locked2, locked3, locked4, locked5, locked6, locked7;

	private LinkedList lockeds;

	/**
	 * Localized strings read once in createScene and reused by every purchase dialog and toast.
	 */
	private String message, title, weaponName, yes_btn, no_btn, stats, power,
			bullets, speed, dont_have_money, defense;

	@Override
	public void createScene() {
		message = activity.getResources().getString(R.string.buy_box_message);
		title = activity.getResources().getString(R.string.box_title);
		yes_btn = activity.getResources().getString(R.string.yes_btn);
		no_btn = activity.getResources().getString(R.string.no_btn);
		stats = activity.getResources().getString(R.string.weapon_stats);
		power = activity.getResources().getString(R.string.weapon_power);
		bullets = activity.getResources().getString(R.string.weapon_bullets);
		speed = activity.getResources().getString(R.string.weapon_speed);
		dont_have_money = activity.getResources().getString(R.string.dont_have_money);
		defense = activity.getResources().getString(R.string.weapon_defense);

		// Mode 0 is Context.MODE_PRIVATE; with no stored key the balance starts at 0 coins.
		SharedPreferences moneyPrefs = activity.getSharedPreferences("money", 0);
		money = moneyPrefs.getInt("currentMoney", 0);

		SharedPreferences expPrefs = activity.getSharedPreferences("expPref", 0);
		// Missing experience reads as 0, which lands in level 1 below.
		current_EXP = expPrefs.getInt("currExp", 0);

		// The thresholds must rise, because the chain below picks the range that contains
		// current_EXP: for example, 2500 is at least 2400 but below 2700, so the player is level
		// 4, and anything from 100000 up is level 30.
		LEVEL_2_EXP = 600;
		LEVEL_3_EXP = 1400;
		LEVEL_4_EXP = 2400;
		LEVEL_5_EXP = 2700;
		LEVEL_6_EXP = 4000;
		LEVEL_7_EXP = 5400;
		LEVEL_8_EXP = 6600;
		LEVEL_9_EXP = 7900;
		LEVEL_10_EXP = 9200;
		LEVEL_11_EXP = 10500;
		LEVEL_12_EXP = 11900;
		LEVEL_13_EXP = 13400;
		LEVEL_14_EXP = 14900;
		LEVEL_15_EXP = 16900;
		LEVEL_16_EXP = 19100;
		LEVEL_17_EXP = 21600;
		LEVEL_18_EXP = 24300;
		LEVEL_19_EXP = 27200;
		LEVEL_20_EXP = 30200;
		LEVEL_21_EXP = 33600;
		LEVEL_22_EXP = 37400;
		LEVEL_23_EXP = 41400;
		LEVEL_24_EXP = 45900;
		LEVEL_25_EXP = 50900;
		LEVEL_26_EXP = 56900;
		LEVEL_27_EXP = 63900;
		LEVEL_28_EXP = 71900;
		LEVEL_29_EXP = 82900;
		LEVEL_30_EXP = 100000;
		// levels
		if (current_EXP < LEVEL_2_EXP)
			currentLevel = 1;
		else if (current_EXP >= LEVEL_2_EXP && current_EXP < LEVEL_3_EXP)
			currentLevel = 2;
		else if (current_EXP >= LEVEL_3_EXP && current_EXP < LEVEL_4_EXP)
			currentLevel = 3;
		else if (current_EXP >= LEVEL_4_EXP && current_EXP < LEVEL_5_EXP)
			currentLevel = 4;
		else if (current_EXP >= LEVEL_5_EXP && current_EXP < LEVEL_6_EXP)
			currentLevel = 5;
		else if (current_EXP >= LEVEL_6_EXP && current_EXP < LEVEL_7_EXP)
			currentLevel = 6;
		else if (current_EXP >= LEVEL_7_EXP && current_EXP < LEVEL_8_EXP)
			currentLevel = 7;
		else if (current_EXP >= LEVEL_8_EXP && current_EXP < LEVEL_9_EXP)
			currentLevel = 8;
		else if (current_EXP >= LEVEL_9_EXP && current_EXP < LEVEL_10_EXP)
			currentLevel = 9;
		else if (current_EXP >= LEVEL_10_EXP && current_EXP < LEVEL_11_EXP)
			currentLevel = 10;
		else if (current_EXP >= LEVEL_11_EXP && current_EXP < LEVEL_12_EXP)
			currentLevel = 11;
		else if (current_EXP >= LEVEL_12_EXP && current_EXP < LEVEL_13_EXP)
			currentLevel = 12;
		else if (current_EXP >= LEVEL_13_EXP && current_EXP < LEVEL_14_EXP)
			currentLevel = 13;
		else if (current_EXP >= LEVEL_14_EXP && current_EXP < LEVEL_15_EXP)
			currentLevel = 14;
		else if (current_EXP >= LEVEL_15_EXP && current_EXP < LEVEL_16_EXP)
			currentLevel = 15;
		else if (current_EXP >= LEVEL_16_EXP && current_EXP < LEVEL_17_EXP)
			currentLevel = 16;
		else if (current_EXP >= LEVEL_17_EXP && current_EXP < LEVEL_18_EXP)
			currentLevel = 17;
		else if (current_EXP >= LEVEL_18_EXP && current_EXP < LEVEL_19_EXP)
			currentLevel = 18;
		else if (current_EXP >= LEVEL_19_EXP && current_EXP < LEVEL_20_EXP)
			currentLevel = 19;
		else if (current_EXP >= LEVEL_20_EXP && current_EXP < LEVEL_21_EXP)
			currentLevel = 20;
		else if (current_EXP >= LEVEL_21_EXP && current_EXP < LEVEL_22_EXP)
			currentLevel = 21;
		else if (current_EXP >= LEVEL_22_EXP && current_EXP < LEVEL_23_EXP)
			currentLevel = 22;
		else if (current_EXP >= LEVEL_23_EXP && current_EXP < LEVEL_24_EXP)
			currentLevel = 23;
		else if (current_EXP >= LEVEL_24_EXP && current_EXP < LEVEL_25_EXP)
			currentLevel = 24;
		else if (current_EXP >= LEVEL_25_EXP && current_EXP < LEVEL_26_EXP)
			currentLevel = 25;
		else if (current_EXP >= LEVEL_26_EXP && current_EXP < LEVEL_27_EXP)
			currentLevel = 26;
		else if (current_EXP >= LEVEL_27_EXP && current_EXP < LEVEL_28_EXP)
			currentLevel = 27;
		else if (current_EXP >= LEVEL_28_EXP && current_EXP < LEVEL_29_EXP)
			currentLevel = 28;
		else if (current_EXP >= LEVEL_29_EXP && current_EXP < LEVEL_30_EXP)
			currentLevel = 29;
		else if (current_EXP >= LEVEL_30_EXP)
			currentLevel = 30;

		// The derived level is rewritten under "levelPref"/"level" every time this scene is
		// created, so the stored value follows the experience just read.
		SharedPreferences levelPrefs = activity.getSharedPreferences("levelPref", 0);
		SharedPreferences.Editor levelEditor = levelPrefs.edit();
		levelEditor.putInt("level", currentLevel);
		// commit writes synchronously before returning, unlike apply.
		levelEditor.commit();

		mCurrentX = 0.0f;// The current x position of the camera
		mMinX = 0.0f;// The farthest left the camera can go
		// Stays 0 until createFrames computes the real limit from the column layout.
		mMaxX = 0.0f;

		iItemClicked = -1;

		PADDING = 80;

		LOCKED = 1;
		UNLOCKED = 2;
		Purchased = 3;

		lockeds = new LinkedList();

		// The first weapon defaults to unlocked (false) when its key is absent, and the other six
		// default to locked (true); each flag lives in its own preferences file.
		SharedPreferences fPref = activity.getSharedPreferences("fWeapon", 0);
		locked1 = fPref.getBoolean("f1", false);

		SharedPreferences sPref = activity.getSharedPreferences("sWeapon", 0);
		locked2 = sPref.getBoolean("f2", true);

		SharedPreferences tPref = activity.getSharedPreferences("tWeapon", 0);
		locked3 = tPref.getBoolean("f3", true);

		SharedPreferences fPrefs = activity.getSharedPreferences("fourthWeapon", 0);
		locked4 = fPrefs.getBoolean("f4", true);

		SharedPreferences ffPref = activity.getSharedPreferences("fifthWeapon", 0);
		locked5 = ffPref.getBoolean("f5", true);

		SharedPreferences sxPref = activity.getSharedPreferences("sixthWeapon", 0);
		locked6 = sxPref.getBoolean("f6", true);

		SharedPreferences ssPref = activity.getSharedPreferences("sevWeapon", 0);
		locked7 = ssPref.getBoolean("f7", true);

		// Order matters: createText creates gameHUD, which createHUDSprites attaches the coin icon
		// to, and createFrames needs the camera height and the resource manager's column lists.
		createBackground();
		prepareScene();
		createText();
		createHUDSprites();
		createFrames();
	}

	private void prepareScene() {
		// Detectors
		registerUpdateHandler(new FPSLogger());
		// Both detectors report back to this scene, but they only see touches because
		// onSceneTouchEvent forwards them.
		mScrollDetector = new SurfaceScrollDetector(this);
		mClickDetector = new ClickDetector(this);
		setOnSceneTouchListener(this);
		// Binding keeps later move and up events going to the area that received the down event,
		// even if the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	@Override
	public void onBackKeyPressed() {
		// Music is stopped, released and dropped only if it is playing. Paused music stays
		// referenced.
		if (resourcesManager.menuMusic != null) {
			if (resourcesManager.menuMusic.isPlaying()) {
				resourcesManager.menuMusic.stop();
				resourcesManager.menuMusic.release();
				resourcesManager.menuMusic = null;
			}
		}
		// Returns to the menu through the scene manager once the music has been handled.
		SceneManager.getInstance().loadMenuSceneAfterWeapon(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_WEAPON;
	}

	@Override
	public void disposeScene() {
		// Undoes what this scene changed on shared objects: it removes the HUD, moves the camera
		// back to its centred start after any scrolling, and empties the resource manager's column
		// and lock-overlay lists.
		camera.setHUD(null);
		camera.setCenter(camera.getWidth() / 2, camera.getHeight() / 2);
		resourcesManager.columns.removeAll(resourcesManager.columns);
		resourcesManager.lockedColumns.removeAll(resourcesManager.lockedColumns);
	}

	private void createBackground() {
		// Centring the sprite at half its texture size puts its lower-left corner at the origin.
		background = new Sprite(resourcesManager.wepBackground.getWidth() / 2,
				resourcesManager.wepBackground.getHeight() / 2, resourcesManager.wepBackground, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering softens colour banding in the background image.
				pGLState.enableDither();
			}
		};
		// Black clear colour and change rate 5; adding the sprite at parallax factor 0 means the
		// automatic scrolling does not move this layer.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, background));
		setBackground(autoParallaxBackground);
	}

	private void createText() {
		gameHUD = new HUD();

		// In AndEngine the initial string fixes the text's capacity, so "0123456789" allows at
		// most 10 characters, and the real value replaces it on the next line.
		moneyText = new Text(155, 410, resourcesManager.loadingFont, "0123456789", vbom);
		moneyText.setAnchorCenter(0.f, 0.f);
		moneyText.setText("" + money);
		moneyText.setScale(0.6f);
		gameHUD.attachChild(moneyText);

		levelText = new Text(400, 410, resourcesManager.loadingFont, "0123456789", vbom);
		levelText.setAnchorCenter(0.f, 0.f);
		// "Level : " is 8 characters, so a two-digit level such as 30 exactly fills the
		// 10-character capacity.
		levelText.setText("Level : " + currentLevel);
		levelText.setScale(0.6f);
		gameHUD.attachChild(levelText);

		// Attaching the HUD to the camera keeps money and level in place while onScroll moves the
		// camera.
		camera.setHUD(gameHUD);
	}

	private void createHUDSprites() {
		// Coin icon drawn just left of moneyText, which starts at x 155.
		moneySprite = new Sprite(130, 425, resourcesManager.coinRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		moneySprite.setScale(0.7f);
		gameHUD.attachChild(moneySprite);
	}

	@Override
	public void onPause() {
		// Pauses only while playing; a missing or stopped track is left alone.
		if (resourcesManager.menuMusic != null) {
			if (resourcesManager.menuMusic.isPlaying()) {
				resourcesManager.menuMusic.pause();
			}
		}
	}

	@Override
	public void onResume() {
		if (resourcesManager.menuMusic != null) {
			// After onBackKeyPressed has stopped and dropped the music, the null check skips this,
			// so nothing restarts.
			if (resourcesManager.menuMusic.isPlaying() == false) {
				resourcesManager.menuMusic.play();
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
		// Returning true marks every scene touch as handled after both detectors have seen it.
		mClickDetector.onTouchEvent(pSceneTouchEvent);
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		// Drops the whole step rather than clamping it: with mMaxX at 1404 and mCurrentX at 1400,
		// a drag of -10 would give 1410, so it is ignored and the camera stays 4 short of the end.
		if (mCurrentX - pDistanceX < mMinX || mCurrentX - pDistanceX > mMaxX) {
			return;
		}

		// A negative distance (finger moving left) moves the camera centre right to reveal later
		// columns, and mCurrentX tracks the total offset.
		camera.offsetCenter(-pDistanceX, 0);
		mCurrentX -= pDistanceX;

		// If the camera's left edge has passed world x 0, the tracked offset is reset to 0.
		if (camera.getXMin() < 0) {
			camera.offsetCenter(0, 0);
			mCurrentX = 0;
		}
	}

	@Override
	public void onScrollStarted(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		mScrolling = true;
	}

	@Override
	public void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		mScrolling = false;
	}

	/**
	 * Left empty; taps are handled by each column's own onAreaTouched instead.
	 */
	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID, float pX, float pY) {
	}

	private void createFrames() {

		// The first column is centred 230 in from the left edge and halfway up the camera.
		int spriteX = PADDING + 150;
		float spriteY = camera.getHeight() / 2;

		iItem = 1;
		// Builds one column per entry in columns and reads lockedColumns at the same index, so
		// lockedColumns must be at least as long. After disposeScene empties both lists, nothing
		// is drawn here until they hold entries again.
		for (int x = 0; x < resourcesManager.columns.size(); x++) {

			// A final copy of the item number, because the anonymous sprites read it later, after
			// iItem has moved on.
			final int itemToLoad = iItem;
			sprite = new Sprite(spriteX, spriteY, resourcesManager.columns.get(x), vbom) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {

					// The column and its overlay share a position and both handlers test the lock
					// flag, so a tap starts a mission only for unlocked weapons and offers a
					// purchase only for locked ones.
					if (pSceneTouchEvent.isActionUp() && !mScrolling) {
						iItemClicked = itemToLoad;
						// Item numbers above 7 match no branch, so such a column does nothing when
						// tapped.
						if (itemToLoad == 1 && locked1 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 2 && locked2 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 3 && locked3 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 4 && locked4 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 5 && locked5 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 6 && locked6 == false) {
							loadWeapon(itemToLoad);
						} else if (itemToLoad == 7 && locked7 == false) {
							loadWeapon(itemToLoad);
						}
						// Logs the item number on every released tap, whether or not a mission was
						// loaded.
						Log.d("BUG", itemToLoad + "");
					}

					if (pSceneTouchEvent.isActionDown()) {
						// Clearing between the two registrations leaves one 1-second scale from
						// 1.2 back to 1.0, so repeated presses restart the pulse instead of
						// stacking modifiers.
						registerEntityModifier(new ScaleModifier(1.0f, 1.2f, 1.0f));
						clearEntityModifiers();
						registerEntityModifier(new ScaleModifier(1.0f, 1.2f, 1.0f));
					}
					// Returns whatever the base sprite returns, so this handler does not consume
					// the touch by itself.
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			// Lock overlay placed at the column's spot; it is attached after the column, so it
			// draws on top and hides it until the weapon is bought.
			locked = new Sprite(spriteX, spriteY, resourcesManager.lockedColumns.get(x), vbom) {
				@Override
				public void onAttached() {
					super.onAttached();
				}

				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp() && !mScrolling) {

						iItemClicked = itemToLoad;
						// The first weapon unlocks at no cost and without a dialog, by flipping
						// both the stored flag and the field.
						if (itemToLoad == 1 && locked1 == true) {
							SharedPreferences fWPrefs = activity.getSharedPreferences("fWeapon", 0);
							SharedPreferences.Editor fEditor = fWPrefs.edit();
							fEditor.putBoolean("f1", false);
							fEditor.commit();
							locked1 = false;
						} else if (itemToLoad == 2 && locked2 == true) {
							// weaponName is a shared field set here and read when the Runnable
							// builds the dialog title.
							weaponName = "Blastershot";
							// Posted with runOnUiThread so the AlertDialog is built and shown on
							// the Android UI thread, whatever thread delivers the touch.
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									// Joins the localized message with this weapon's bullets,
									// power, speed and a fixed defense bonus of +50, one stat per
									// line.
									mBuildDialog.setMessage(message + bullets + " : " + blastershotBullets + "\n"
											+ power + " : " + blastershotPower + "\n" + speed + " : " + blastershotSpeed + "\n" + defense + " : " + "+50" + "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Checked when the button is pressed, not when the
											// dialog opened: the player needs at least 7200 coins,
											// a still-locked weapon and level 3 or higher.
											if (money >= SECONDWEAPON_PRICE && locked2 == true
													&& currentLevel >= 3) {
												// Unqualified setVisible resolves to the enclosing
												// overlay sprite, so hiding it reveals the
												// purchasable column underneath.
												setVisible(false);
												SharedPreferences sWPrefs = activity.getSharedPreferences(
														"sWeapon", 0);
												SharedPreferences.Editor fEditor = sWPrefs.edit();
												fEditor.putBoolean("f2", false);
												fEditor.commit();

												// The flag is committed first, then weaponPrice
												// deducts and saves the coins and refreshes
												// moneyText.
												weaponPrice(SECONDWEAPON_PRICE);
												locked2 = false;
											} else if (money < SECONDWEAPON_PRICE && locked2 == true
													|| currentLevel < 3) {
												// A low balance and a low level show the same
												// not-enough-money message.
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									// Back or a tap outside also dismisses the dialog without
									// buying.
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						} else if (itemToLoad == 3 && locked3 == true) {
							weaponName = "Undead Blaster";
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									mBuildDialog.setMessage(message + bullets + " : " + undeadblasterBullets + "\n"
											+ power + " : " + undeadblasterPower + "\n" + speed + " : " + undeadblasterSpeed+ "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Same flow as the second weapon, with a price of
											// 27450 coins and a level 8 requirement.
											if (money >= THIRDWEAPON_PRICE && locked3 == true
													&& currentLevel >= 8) {
												setVisible(false);
												SharedPreferences tWPrefs = activity.getSharedPreferences(
														"tWeapon", 0);
												SharedPreferences.Editor fEditor = tWPrefs.edit();
												fEditor.putBoolean("f3", false);
												fEditor.commit();

												weaponPrice(THIRDWEAPON_PRICE);
												locked3 = false;

											} else if (money < THIRDWEAPON_PRICE && locked3 == true
													|| currentLevel < 8) {
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						} else if (itemToLoad == 4 && locked4 == true) {
							weaponName = "Ironweaver";
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									mBuildDialog.setMessage(message + bullets + " : " + ironweaverBullets + "\n"
											+ power + " : " + ironweaverPower + "\n" + speed + " : " + ironweaverSpeed + "\n" +
											defense + " : " + "+250" + "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Same flow, with a price of 35000 coins, level 12 and
											// a +250 defense line in the message.
											if (money >= FOURTHWEAPON_PRICE && locked4 == true
													&& currentLevel >= 12) {
												setVisible(false);
												SharedPreferences fWPrefs = activity.getSharedPreferences(
														"fourthWeapon", 0);
												SharedPreferences.Editor fEditor = fWPrefs.edit();
												fEditor.putBoolean("f4", false);
												fEditor.commit();

												weaponPrice(FOURTHWEAPON_PRICE);
												locked4 = false;

											} else if (money < FOURTHWEAPON_PRICE && locked4 == true
													|| currentLevel < 12) {
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						} else if (itemToLoad == 5 && locked5 == true) {
							weaponName = "Gladiator's Rifle";
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									mBuildDialog.setMessage(message + bullets + " : " + gladiatorsrifleBullets + "\n"
											+ power + " : " + gladiatorsriflePower + "\n" + speed + " : " + gladiatorsrifleSpeed + "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Same flow, with a price of 48200 coins and level 15.
											if (money >= FIFTHWEAPON_PRICE && locked5 == true
													&& currentLevel >= 15) {
												setVisible(false);
												SharedPreferences fWPrefs = activity.getSharedPreferences(
														"fifthWeapon", 0);
												SharedPreferences.Editor fEditor = fWPrefs.edit();
												fEditor.putBoolean("f5", false);
												fEditor.commit();

												weaponPrice(FIFTHWEAPON_PRICE);
												locked5 = false;

											} else if (money < FIFTHWEAPON_PRICE && locked5 == true
													|| currentLevel < 15) {
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						} else if (itemToLoad == 6 && locked6 == true) {
							weaponName = "Zombinator";
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									mBuildDialog.setMessage(message + bullets + " : " + zombinatorBullets + "\n"
											+ power + " : " + zombinatorPower + "\n" + speed + " : " + zombinatorSpeed + "\n"
											 + defense + " : " + "+300" + "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Same flow, with a price of 85000 coins, level 22 and
											// +300 defense.
											if (money >= SIXTHWEAPON_PRICE && locked6 == true
													&& currentLevel >= 22) {
												setVisible(false);
												SharedPreferences sxPref = activity.getSharedPreferences(
														"sixthWeapon", 0);
												SharedPreferences.Editor sEditor = sxPref.edit();
												sEditor.putBoolean("f6", false);
												sEditor.commit();

												weaponPrice(SIXTHWEAPON_PRICE);
												locked6 = false;

											} else if (money < SIXTHWEAPON_PRICE && locked6 == true
													|| currentLevel < 22) {
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						} else if (itemToLoad == 7 && locked7 == true) {
							weaponName = "Brainator";
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);
									mBuildDialog.setTitle(title + " " + weaponName + " ?");
									mBuildDialog.setMessage(message + bullets + " : " + brainatorBullets + "\n"
											+ power + " : " + brainatorPower + "\n" + speed + " : " + brainatorSpeed + "\n"
											+ defense + " : " + "+400" + "\n");
									mBuildDialog.setPositiveButton(yes_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											// Same flow, with a price of 140000 coins and the top
											// level, 30.
											if (money >= LASTWEAPON_PRICE && locked7 == true
													&& currentLevel >= 30) {
												setVisible(false);
												SharedPreferences sevPref = activity.getSharedPreferences(
														"sevWeapon", 0);
												SharedPreferences.Editor sevEditor = sevPref.edit();
												sevEditor.putBoolean("f7", false);
												sevEditor.commit();

												weaponPrice(LASTWEAPON_PRICE);
												locked7 = false;

											} else if (money < LASTWEAPON_PRICE && locked7 == true
													|| currentLevel < 30) {
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(activity, dont_have_money, Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
									mBuildDialog.setNegativeButton(no_btn, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
									mBuildDialog.setCancelable(true);
									final AlertDialog myDialog = mBuildDialog.create();
									myDialog.show();
								}
							});
						}
					}

					if (pSceneTouchEvent.isActionDown()) {
						this.registerEntityModifier(new ScaleModifier(1.0f, 1.2f, 1.0f));
						clearEntityModifiers();
						this.registerEntityModifier(new ScaleModifier(1.0f, 1.2f, 1.0f));
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			// Hides the overlay of each weapon that is already unlocked; each condition also tests
			// x, so only the branch for the current index can match.
			if (locked1 == false && x == 0) {

				locked.setVisible(false);
			} else if (locked2 == false && x == 1) {
				locked.setVisible(false);
			} else if (locked3 == false && x == 2) {
				locked.setVisible(false);
			} else if (locked4 == false && x == 3) {
				locked.setVisible(false);
			} else if (locked5 == false && x == 4) {
				locked.setVisible(false);
			} else if (locked6 == false && x == 5) {
				locked.setVisible(false);
			} else if (locked7 == false && x == 6) {
				locked.setVisible(false);
			}

			iItem++;
			// The column is attached before its overlay so the overlay draws above it; both are
			// registered so each receives touches.
			attachChild(sprite);
			attachChild(locked);

			registerTouchArea(sprite);
			registerTouchArea(locked);

			// Step to the next centre: with a 200-wide column, 230 becomes 230 + 80 + 2 + 200 =
			// 512.
			spriteX = (int) (spriteX + (PADDING + 2 + sprite.getWidth()));
		}
		// Seven 200-wide columns end with spriteX at 230 + 7 × 282 = 2204, giving mMaxX = 2204 −
		// 800 = 1404.
		mMaxX = spriteX - CAMERA_WIDTH;
	}

	private void loadWeapon(int iWeapon) {
		// -1 is the no-selection value that iItemClicked starts with, so it never loads a mission.
		if (iWeapon != -1) {

			// The weapon number is stored on the resource manager before switching scenes, so the
			// mission scene can read it.
			resourcesManager.setWepCode(iWeapon);
			SceneManager.getInstance().loadMissionScene(engine);
		}

	}

	/**
	 * Each price is compared against money in its dialog and then passed to weaponPrice for the
	 * deduction.
	 */
	private final int SECONDWEAPON_PRICE = 7200, THIRDWEAPON_PRICE = 27450, FOURTHWEAPON_PRICE = 35000, FIFTHWEAPON_PRICE = 48200,
			SIXTHWEAPON_PRICE = 85000, LASTWEAPON_PRICE = 140000;

	// stats
    private final int blastershotPower = 10, undeadblasterPower = 20, ironweaverPower = 30, gladiatorsriflePower = 30, zombinatorPower = 30;
    private int brainatorPower = 30;
	/**
	 * Stats used only to build the purchase dialog text.
	 */
	private final int blastershotBullets = 4, undeadblasterBullets = 5, ironweaverBullets = 2, gladiatorsrifleBullets = 3,
            zombinatorBullets = 6, brainatorBullets = 8;
    private final int blastershotSpeed = 20, undeadblasterSpeed = 30, ironweaverSpeed = 17, gladiatorsrifleSpeed = 25,
            zombinatorSpeed = 40, brainatorSpeed = 40;

	private void weaponPrice(int price) {
		// Deducts only when affordable: 10000 coins minus 7200 leaves 2800, which is written under
		// "money"/"currentMoney". A smaller balance leaves everything unchanged.
		if (money >= price) {
			money = money - price;

			SharedPreferences moneyPrefs = activity.getSharedPreferences("money", 0);
			SharedPreferences.Editor edit = moneyPrefs.edit();
			edit.putInt("currentMoney", money);
			edit.commit();
			// Refreshes the HUD balance, which fits the 10-character capacity set in createText.
			moneyText.setText("" + money);
		}
	}
}
