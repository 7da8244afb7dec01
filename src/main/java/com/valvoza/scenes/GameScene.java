/*
 * Runs one wave-based shooter level as a single reused AndEngine scene: the player drags to aim a
 * gun and fire, while monsters spawn at the right edge and move left. createScene sets per-mission
 * and per-weapon values: coin rewards, travel-time ranges, hit points, magazine size and
 * cooldowns. It also reads the saved reach point and experience, builds the HUD and the pause and
 * game-over views, then registers the detect handler on the engine. When the GO! fade on the HUD
 * ends, a repeating timer starts. It calls createMonsterSprite and moves waves forward. Each
 * frame, detect handles monsters that escape, bullet hits, rewards and magazine refills. Touches
 * and spawns put new sprites on pending lists, and detect merges them into the live lists after
 * its pass. Money and experience go back to SharedPreferences from the pause menu's exit and when
 * the game-over view opens.
 */
package com.valvoza.scenes;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;
import com.valvoza.pool.MonstersPool;
import com.valvoza.pool.ProjectilesPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

public class GameScene extends BaseScene implements IOnSceneTouchListener {
	/**
	 * Built when the class loads and handed out by getInstance, so field values set in one session
	 * stay until createScene or a counter overwrites them.
	 */
	private static final GameScene INSTANCE = new GameScene();

	// ----------------------[ GAME VARIABLES ] --------------------------- //
	private HUD gameHUD;
	/**
	 * HUD texts that addScore, addCoin, reduceHealth and setBulletsText rewrite after each change
	 * to their value.
	 */
	private Text scoreText, healthText, expText, moneyText, bulletsText;
	private Sprite healthSprite, gameOverBox, moneySprite,totemSprite;
	private AnimatedSprite monsterSprite, rotZombieSprite, greenZombieSprite, dogZombieSprite, dutchmanZombieSprite, explosionSprite;
	/**
	 * pauseScene is built once per createScene; displayGameOverText builds a new gameOverScene
	 * each time it runs.
	 */
	private CameraScene pauseScene, gameOverScene;
	private AnalogOnScreenControl analogOnScreenControl;

	/**
	 * createMonsterSprite replaces monstersPool on every spawn with a pool for the current kind's
	 * texture, and onSceneTouchEvent replaces projectilesPool on every shot; detect recycles into
	 * whichever instance is current.
	 */
	MonstersPool monstersPool;
	ProjectilesPool projectilesPool;
	
	// Sprites
	private Sprite machine, soldier, tower;
	Sprite resumeButton,exitButton;
	private Sprite exitButtonGO;
	
	// Monster Type and their drop and exp
	private int currentZombie;
	/**
	 * Travel-time range in seconds for the monster being spawned, copied from the pair of the kind
	 * chosen in createMonsterSprite.
	 */
	float minDuration;
	float maxDuration;
	/**
	 * Per-kind travel-time ranges, from the spawn x to fully off the left edge; smaller values
	 * mean faster monsters. createScene sets them per mission, and createMonsterSprite shortens
	 * some of them as waves repeat.
	 */
	private float redMinDuration;
	private float redMaxDuration;
	private float greenMinDuration;
	private float greenMaxDuration;
	private float rotMinDuration;
	private float rotMaxDuration;
	private float dogMinDuration;
	private float dogMaxDuration;
	private float dutchMinDuration;
	private float dutchMaxDuration;
	/**
	 * Coins granted on a kill of each kind; only the mission decides them.
	 */
	private int redZombieCoin;
	private int greenZombieCoin;
	private int rotZombieCoin;
	private int dogZombieCoin;
	private int dutchZombieCoin;
	
	// Monster Exp
	private int redZomExp;
	/**
	 * Experience granted per kill; createMonsterSprite raises a kind's value by 2 when its wave
	 * number advances, up to a cap per kind.
	 */
	private int greenZomExp;
	private int rotZomExp;
	private int dogZomExp;
	private int dutchZomExp;
	
	// Sprite Lists
	private LinkedList targetLL, projectileLL;
	/**
	 * New monsters and bullets wait on these lists and are merged into targetLL and projectileLL
	 * after detect's loops finish, so the live lists are never changed while detect iterates them.
	 */
	private LinkedList targetsToBeAdded, projectilesToBeAdded;
	public Sprite bullet;
	/**
	 * Shots left in the magazine: onSceneTouchEvent takes one per shot, and detect refills it to
	 * the weapon's size once it is empty and the reload time has passed.
	 */
	private int bulletsAmount;
	/**
	 * Magazine sizes by weapon code 1 to 6; every other code uses the seventh size.
	 */
	private int FIRSTWEAPON_BULLETS, FIFTHWEAPON_BULLETS, SECONDWEAPON_BULLETS, THIRDWEAPON_BULLETS,
	FOURTHWEAPON_BULLETS, SEVENTHWEAPON_BULLETS,SIXTHWEAPON_BULLETS;

	// Other
	PhysicsHandler physicsHandler;
	/**
	 * Start position of the latest bullet, written on each shot.
	 */
	public float canX, canY;
	FPSLogger fps;
	Float corner;
	float timerValue;
	float mEffectSpawnDelay;
	int mCounter,experience;
	/**
	 * Monsters on screen: the spawn timer adds one per spawn, and detect removes one when a
	 * monster escapes left or is killed. A finished wave only gives way to the next when this is
	 * at or below zero.
	 */
	int mMonstersAlive = 0;
	int currentLevel,currentExperience;
	float realY;
	Rectangle rect;

	/**
	 * mTimePassed counts spawn-timer ticks in the current wave and returns to 0 when the next wave
	 * starts; levelTimer counts all ticks.
	 */
	int mTimePassed, levelTimer;
	private TimerHandler spriteTimerHandler;
	/**
	 * Hit points given to each new monster of that kind; bullets take away gunHealthReduce per
	 * hit.
	 */
	int dogZombieHP;
	int dutchmanHP;
	int greenZombieHP;
	int rotZombieHP;
	/**
	 * Counts how often a kind's wave number has advanced without a speed cut; when the count
	 * reaches 3 (2 for red in missions 2 and 3), that kind gains one HP and the count restarts.
	 */
	int redZombieHpIncrease;
	int rotZombieHpIncrease;
	int dogZombieHpIncrease;
	int dutchZombieHpIncrease;
	// Zombie Waves
	int redMonsterWave = 1;
	/**
	 * Wave number at which each kind spawns. When the current wave has passed one of these
	 * numbers, createMonsterSprite adds 5 to it. In wave 2, for example, the first spawn finds 2
	 * past redMonsterWave 1 and moves it to 6.
	 */
	int greenZombieWave = 2;
	int rotZombieWave = 3;
	int dogZombieWave = 4;
	int dutchmanZombieWave = 5;
	int wave, secondLevelExp, thirdLevelExp;
	/**
	 * Reload and between-shot delays in milliseconds, each scaled by its Mod factor before being
	 * compared with the time since lastFire. lastFire starts at 0, so the first shot is never held
	 * back.
	 */
	private long cooldown, cooldownBetweenShoot;
	private float cooldownMod, cooldownBetweenShootMod = 0.5f;
	private long lastFire = 0;
	/**
	 * Set only by displayGameOverText; while true, the back key, the pause button and onPause no
	 * longer show the pause view, and onDie does nothing.
	 */
	private boolean gameOverDisplayed = false;
	// ---------------------------------------------------------------------
	
	// ----------------------[ MISSION VARIABLES ]-----------------
	private int reachPoint, totemCoinsDrops;
	/**
	 * Wrapper entity of the latest shot, replaced on every shot; removeEntityBullets reads this
	 * field when its runnable runs, not when it is queued.
	 */
	Entity bulletEntity;
	Entity object;
	public float monsterPositionX;
	private float monsterPositionY;
	int maxY,yBullet;
	int redMonstersHealth = 50;
	int blueMonstersHealth = 100;
	int minY;
	int monstersLeft;
	int monstersToBeSpawned;	
	int nextLevelMonsterReach;
	/**
	 * Player health, set by weapon in createHUD and lowered by reduceHealth; detect ends the game
	 * once it is at or below 0 while removing a monster.
	 */
	private int health;
	int monsterCounter, nextLevelReachScore;
	/**
	 * Hit points one bullet takes from a monster, set by weapon code.
	 */
	int gunHealthReduce;
	/**
	 * Height at which the last monster was spawned, drawn at random in createMonsterSprite.
	 */
	public int y;
	
	boolean stop = false;
	boolean timer = false;
	boolean playSound = true;
	// --------------------------------------------------------------------

	private int score = 0;
	/**
	 * Running coin total, loaded from preferences in createHUD; it is only persisted through
	 * saveMoney.
	 */
	private int money;

	/**
	 * Builds the level. All value tables must be filled before the create* calls, and detect is
	 * registered last, so its first frame already sees lists, HUD and values in place.
	 */
	@Override
	public void createScene() {
		// Every touch on this scene then reaches onSceneTouchEvent, which aims and fires the gun.
		this.setOnSceneTouchListener(this);
		registerUpdateHandler(new FPSLogger());

		// Seconds between spawns during red waves for missions 1 to 3; timerValue is the
		// green-wave interval, which createMonsterSprite lowers by 0.1 per advance while it is
		// above 0.4.
		firstMission_redZombie_timerValue = 1.5f;
		secondMission_redZombie_timerValue = 1.4f;
		thirdMission_redZombie_timerValue = 1.3f;
		timerValue = 0.8f;
		
		// A missionCode other than 1, 2 or 3 matches no branch in any of these tables and leaves
		// the fields as they were.
		if (resourcesManager.missionCode == 1) {
			redZombieCoin = 43;
			greenZombieCoin = 53;
			rotZombieCoin = 53;
			dogZombieCoin = 43;
			dutchZombieCoin = 63;
		} else if (resourcesManager.missionCode == 2) {
			redZombieCoin = 45;
			greenZombieCoin = 55;
			rotZombieCoin = 55;
			dogZombieCoin = 46;
			dutchZombieCoin = 65;
		} else if (resourcesManager.missionCode == 3) {
			redZombieCoin = 50;
			greenZombieCoin = 60;
			rotZombieCoin = 60;
			dogZombieCoin = 55;
			dutchZombieCoin = 70;
		}

		// For example, a mission 1 red monster takes between 4 and 5.5 seconds to cross; mission 3
		// narrows this to 2.8 to 3.5 seconds.
		if (resourcesManager.missionCode == 1) {
			redMinDuration = 4;
			redMaxDuration = 5.5f;

			greenMinDuration = 3.8f;
			greenMaxDuration = 4.5f;

			rotMinDuration = 7f;
			rotMaxDuration = 9f;

			dogMinDuration = 3;
			dogMaxDuration = 4.5f;

			dutchMinDuration = 6;
			dutchMaxDuration = 8;

		} else if (resourcesManager.missionCode == 2) {
			redMinDuration = 3;
			redMaxDuration = 4.5f;

			greenMinDuration = 3.8f;
			greenMaxDuration = 4.5f;

			rotMinDuration = 7f;
			rotMaxDuration = 9f;

			dogMinDuration = 2f;
			dogMaxDuration = 3.5f;

			dutchMinDuration = 5f;
			dutchMaxDuration = 7f;

		} else if (resourcesManager.missionCode == 3) {
			redMinDuration = 2.8f;
			redMaxDuration = 3.5f;
			
			greenMinDuration = 2.8f;
			greenMaxDuration = 3.5f;

			rotMinDuration = 5f;
			rotMaxDuration = 7f;

			dogMinDuration = 2f;
			dogMaxDuration = 2.5f;

			dutchMinDuration = 4f;
			dutchMaxDuration = 6f;

		}

		redMonsterHP_DETECT = 1;

		// With weapon 1 taking 1 HP per hit, a mission 1 rot zombie at 2 HP needs two hits and a
		// red one needs one.
		if (resourcesManager.missionCode == 1) {
			redMonsterHP = 1;
			greenZombieHP = 1;
			rotZombieHP = 2;
			dogZombieHP = 1;
			dutchmanHP = 2;
		} else if (resourcesManager.missionCode == 2) {
			redMonsterHP = 2;
			greenZombieHP = 1;
			rotZombieHP = 3;
			dogZombieHP = 2;
			dutchmanHP = 3;
		} else if (resourcesManager.missionCode == 3) {
			redMonsterHP = 3;
			greenZombieHP = 2;
			rotZombieHP = 4;
			dogZombieHP = 3;
			dutchmanHP = 4;
		}

		redZombieHpIncrease = 0;
		rotZombieHpIncrease = 0;

		// Fresh lists per createScene, so sprites from an earlier session on this singleton are
		// not carried into the new one.
		targetLL = new LinkedList();
		targetsToBeAdded = new LinkedList();
		projectileLL = new LinkedList();
		projectilesToBeAdded = new LinkedList();

		// Wave 1 matches redMonsterWave's starting value, so the first spawns are red.
		wave = 1;
		mTimePassed = 0;
		levelTimer = 0;
		currentZombie = 0; // 1 = Red zombie - 2 = Green zombie - 3 = Rot zombie - 4 = Dog zombie - 5 = Dutchman zombie

		redZomExp = 5;
		greenZomExp = 10;
		rotZomExp = 20;
	    dogZomExp = 15;
		dutchZomExp = 25;

		FIRSTWEAPON_BULLETS = 4;
		SECONDWEAPON_BULLETS = 5;
		THIRDWEAPON_BULLETS = 4;
		FOURTHWEAPON_BULLETS = 2;
		FIFTHWEAPON_BULLETS = 3;
		SIXTHWEAPON_BULLETS = 6;
		SEVENTHWEAPON_BULLETS = 8;

		// Weapon codes 1 to 6 are matched one by one; any other code gets the seventh magazine and
		// 3 damage per hit.
		if (resourcesManager.getWepCode() == 1) {
			bulletsAmount = FIRSTWEAPON_BULLETS;
			gunHealthReduce = 1;
		} else if (resourcesManager.getWepCode() == 2) {
			bulletsAmount = SECONDWEAPON_BULLETS;
			gunHealthReduce = 1;
		} else if (resourcesManager.getWepCode() == 3) {
			bulletsAmount = THIRDWEAPON_BULLETS;
			gunHealthReduce = 2;
		} else if (resourcesManager.getWepCode() == 4) {
			bulletsAmount = FOURTHWEAPON_BULLETS;
			gunHealthReduce = 2;
		} else if (resourcesManager.getWepCode() == 5) {
			bulletsAmount = FIFTHWEAPON_BULLETS;
			gunHealthReduce = 2;
		} else if (resourcesManager.getWepCode() == 6) {
			bulletsAmount = SIXTHWEAPON_BULLETS;
			gunHealthReduce = 3;
		} else {
			bulletsAmount = SEVENTHWEAPON_BULLETS;
			gunHealthReduce = 3;
		}
        
		// The reach point defaults to 1000 when nothing has been saved. Each mission keeps it
		// under its own key, and totemCoinsDrops is the bonus paid each time the score reaches it.
		SharedPreferences reachPrefs = activity.getSharedPreferences("reachPoint", Context.MODE_PRIVATE);
		if (resourcesManager.missionCode == 1) {
			reachPoint = reachPrefs.getInt("point", 1000);
			totemCoinsDrops = 250;
		} else if (resourcesManager.missionCode == 2) {
			reachPoint = reachPrefs.getInt("sPoint", 1000);
			totemCoinsDrops = 450;
		} else if (resourcesManager.missionCode == 3) {
			reachPoint = reachPrefs.getInt("tPoint", 1000);
			totemCoinsDrops = 650;
		}
		// Experience carries over between sessions: addExp adds to this value and saveExp writes
		// it back under the same key.
		SharedPreferences xpPref = activity.getSharedPreferences("expPref", Context.MODE_PRIVATE);
		currentExperience = xpPref.getInt("currExp", 0);

		// --------- Load Functions
		createBackground();
		// Order matters: createHUD reads bulletsAmount and reachPoint, set above, and builds
		// gameHUD, which createHUDSprites attaches to.
		createHUD();
		createShootMachine();
		createSoldier();
		createHUDSprites();
		createPauseSprites();
		createPauseScene();
		createGameOverText();

		secondLevelExp = 100;
		thirdLevelExp = 150;

		// For example, weapon 2 fires at most every 1000 * 0.5 = 500 ms and reloads 2200 * 0.5 =
		// 1100 ms after its last shot.
		if (resourcesManager.getWepCode() == 1) { // first weapon
			cooldown = 1400;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1000;
			cooldownBetweenShootMod = 0.5f;
		} else if (resourcesManager.getWepCode() == 2) {// second weapon
			cooldown = 2200;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1000;
			cooldownBetweenShootMod = 0.5f;
		} else if (resourcesManager.getWepCode() == 3) { // third weapon
			cooldown = 1200;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1000;
			cooldownBetweenShootMod = 0.5f;

		} else if (resourcesManager.getWepCode() == 4) { // fourth
			cooldown = 1700;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1500;
			cooldownBetweenShootMod = 0.5f;
		}else if (resourcesManager.getWepCode() == 5) { // fifth
			cooldown = 1300;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1300;
			cooldownBetweenShootMod = 0.5f;
			
		}else if (resourcesManager.getWepCode() == 6) { // sixth
			cooldown = 1200;
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1000;
			cooldownBetweenShootMod = 0.5f;
		} else {
			cooldown = 1200; // seventh
			cooldownMod = 0.5f;
			cooldownBetweenShoot = 1000;
			cooldownBetweenShootMod = 0.5f;
		}

				// ---Register Collision Detection
		
		resourcesManager.activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				engine.registerUpdateHandler(detect);
			}
		});
		
		
	}


	int redMonsterHP_DETECT;
	/**
	 * Per-frame game logic. For each target it handles an escape or removal, tests the target
	 * against every live bullet, grants rewards on a kill and refills the magazine. The pending
	 * lists are merged only after all loops end.
	 */
	IUpdateHandler detect = new IUpdateHandler() {
		@Override
		public void reset() {
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// targetLL is raw, so the casts assume every entry is an AnimatedSprite with HP, which
			// is all that createMonsterSprite adds.
			Iterator<Sprite> targets = targetLL.iterator();
			AnimatedSprite _target;
			boolean hit = false;
			while (targets.hasNext()) {
				_target = (AnimatedSprite) targets.next();
				// A monster is fully past the left edge once its x is at or below minus its width,
				// the end point of its MoveXModifier. The player then loses health.
				if (_target.getX() <= -_target.getWidth()) {
					mMonstersAlive--;
					// The penalty follows currentZombie, the kind of the last spawn, not the kind
					// of this target: 55 for red, 65 green, 90 rot, 70 dog, 100 dutchman.
					if (currentZombie == 1) {
						reduceHealth(55);
					} else if (currentZombie == 2) {
						reduceHealth(65);
					} else if (currentZombie == 3) {
						reduceHealth(90);
					} else if (currentZombie == 4) {
						reduceHealth(70);
					} else if (currentZombie == 5) {
						reduceHealth(100);
					}
				}
				// Also removes killed monsters once their fall takes y to minus their height.
				// Health is checked here, so game over starts on the same frame an escape takes it
				// to 0 or below.
				if (_target.getX() <= -_target.getWidth() || _target.getY() <= -_target.getHeight()) {
					monstersPool.recyclePoolItem(_target);
					targets.remove();
					if (health <= 0) {
						onDie();
					}
				}

				Sprite _projectile;
				Iterator<Sprite> projectiles = projectileLL.iterator();

				while (projectiles.hasNext()) {
					_projectile = projectiles.next();
					// A bullet is dropped once it passes the right edge or leaves vertically by
					// more than its height.
					if (_projectile.getX() >= camera.getWidth() || _projectile.getY() >= (camera.getHeight() + _projectile.getHeight())
							|| _projectile.getY() <= -_projectile.getHeight()) {
						// Detaching the parent also removes the per-shot wrapper entity from the
						// scene, along with the bullet inside it.
						_projectile.getParent().detachSelf();
						projectilesPool.recyclePoolItem(_projectile);
						projectiles.remove();
					} else if (_target.collidesWith(_projectile) && !_target.getUserData().equals("killed")) {
						_projectile.getParent().detachSelf();
						projectilesPool.recyclePoolItem(_projectile);
						projectiles.remove();
						if (_target.getUserData().equals("alive")) {
							// Both "alive" and "blue" markers lose gunHealthReduce per hit;
							// createMonsterSprite only ever sets "alive".
							_target.setHP(_target.getHP() - gunHealthReduce);
						} else if (_target.getUserData().equals("blue")) {
							_target.setHP(_target.getHP() - gunHealthReduce);
						}

						if (_target.getHP() <= 0) {
							hit = true;
						}
						// One hit per target per frame; the remaining bullets are tested against
						// this target on the next frame.
						break;
					} else {
						// Runs in the branch for bullets that neither left the screen nor hit, so
						// it only happens while a target and a bullet both exist. Example: with
						// reach 1000 and score 1005, the totem bonus is paid, reach becomes 2000,
						// and that value is saved under the mission's key.
						if (score >= reachPoint) {
							if (resourcesManager.missionCode == 1) {
								reachPoint = reachPoint + 1000;
								addCoin(totemCoinsDrops);
							} else if (resourcesManager.missionCode == 2) {
								reachPoint = reachPoint + 1000;
								addCoin(totemCoinsDrops);
							} else if (resourcesManager.missionCode == 3) {
								reachPoint = reachPoint + 1000;
								addCoin(totemCoinsDrops);
							}

							// The placeholder string sets the Text's character capacity; the real
							// bonus has the same length in every mission.
							final Text text = new Text(camera.getWidth() / 2, camera.getHeight() / 2,
									resourcesManager.loadingFont, "+ 450 !", vbom);
							text.setAnchorCenter(0, 0);
							text.setText("+ " + totemCoinsDrops + " !");
							text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
							gameHUD.attachChild(text);

							// The bonus label fades over 2 seconds and its listener then detaches
							// it from the HUD.
							final FadeOutModifier fadeOut = new FadeOutModifier(2f);
							text.registerEntityModifier(fadeOut);
							IEntityModifier.IEntityModifierListener fadeOutListener = new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

								}

								@Override
								public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
									text.detachSelf();

								}
							};
							fadeOut.addModifierListener(fadeOutListener);

							SharedPreferences reachPrefs = activity.getSharedPreferences("reachPoint",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = reachPrefs.edit();

							if (resourcesManager.missionCode == 1) {
								edit.putInt("point", reachPoint);
							} else if (resourcesManager.missionCode == 2) {
								edit.putInt("sPoint", reachPoint);
							} else if (resourcesManager.missionCode == 3) {
								edit.putInt("tPoint", reachPoint);
							}

							// commit writes synchronously on this thread, so the new reach point
							// is on disk before the frame goes on.
							edit.commit();
						}

						// Bullets still overlapping the gun sprite are hidden, so they first show
						// past it.
						if (_projectile.collidesWith(machine)) {
							_projectile.setVisible(false);
						} else {
							_projectile.setVisible(true);
						}

					}

				}

				// Clearing modifiers stops the leftward move; the "killed" marker makes the target
				// ignore bullets, and a 1 second fall to minus its height brings it to the removal
				// check above on a later frame.
				if (hit) {
					_target.clearEntityModifiers();
					_target.setUserData("killed");
					MoveYModifier fallDown = new MoveYModifier(1, _target.getY(), -_target.getHeight());
					_target.registerEntityModifier(fallDown);

					// The three mission branches grant the same score and experience; only the
					// coin values set in createScene differ. Example: a red kill in mission 2
					// gives 45 coins, 5 experience at first, and 5 points.
					if (resourcesManager.missionCode == 1) {
						if (currentZombie == 1) {
							addCoin(redZombieCoin);
							addExp(redZomExp);
							addScore(5);
						} else if (currentZombie == 2) {
							addCoin(greenZombieCoin);
							addExp(greenZomExp);
							addScore(10);
						} else if (currentZombie == 3) {
							addCoin(rotZombieCoin);
							addExp(rotZomExp);
							addScore(20);
						} else if (currentZombie == 4) {
							addCoin(dogZombieCoin);
							addExp(dogZomExp);
							addScore(25);
						} else if (currentZombie == 5) {
							addCoin(dutchZombieCoin);
							addExp(dutchZomExp);
							addScore(30);
						}
					} else if (resourcesManager.missionCode == 2) {
						if (currentZombie == 1) {
							addCoin(redZombieCoin);
							addExp(redZomExp);
							addScore(5);
						} else if (currentZombie == 2) {
							addCoin(greenZombieCoin);
							addExp(greenZomExp);
							addScore(10);
						} else if (currentZombie == 3) {
							addCoin(rotZombieCoin);
							addExp(rotZomExp);
							addScore(20);
						} else if (currentZombie == 4) {
							addCoin(dogZombieCoin);
							addExp(dogZomExp);
							addScore(25);
						} else if (currentZombie == 5) {
							addCoin(dutchZombieCoin);
							addExp(dutchZomExp);
							addScore(30);
						}
					} else if (resourcesManager.missionCode == 3) {
						if (currentZombie == 1) {
							addCoin(redZombieCoin);
							addExp(redZomExp);
							addScore(5);
						} else if (currentZombie == 2) {
							addCoin(greenZombieCoin);
							addExp(greenZomExp);
							addScore(10);
						} else if (currentZombie == 3) {
							addCoin(rotZombieCoin);
							addExp(rotZomExp);
							addScore(20);
						} else if (currentZombie == 4) {
							addCoin(dogZombieCoin);
							addExp(dogZomExp);
							addScore(25);
						} else if (currentZombie == 5) {
							addCoin(dutchZombieCoin);
							addExp(dutchZomExp);
							addScore(30);
						}
					}
					// Counting the kill here lets the spawn timer see the wave as cleared.
					mMonstersAlive--;
					hit = false;
				}
				
				// This runs once per target per frame, so the magazine refills only while a target
				// is on the list. The refill waits cooldown * cooldownMod after the last shot: weapon
				// 1 gives 1400 * 0.5 = 700 ms.
				if (bulletsAmount <= 0) {
					long elapsed = System.currentTimeMillis() - lastFire;
					if (elapsed > cooldown * cooldownMod) {
						if (resourcesManager.getWepCode() == 1) {
							bulletsAmount = FIRSTWEAPON_BULLETS;
						} else if (resourcesManager.getWepCode() == 2) {
							bulletsAmount = SECONDWEAPON_BULLETS;
						} else if (resourcesManager.getWepCode() == 3) {
							bulletsAmount = THIRDWEAPON_BULLETS;
						} else if (resourcesManager.getWepCode() == 4) {
							bulletsAmount = FOURTHWEAPON_BULLETS;
						}else if (resourcesManager.getWepCode() == 5) {
							bulletsAmount = FIFTHWEAPON_BULLETS;
						}else if (resourcesManager.getWepCode() == 6) {
							bulletsAmount = SIXTHWEAPON_BULLETS;
						} else {
							bulletsAmount = SEVENTHWEAPON_BULLETS;
						}
						setBulletsText(bulletsAmount);
					}
				}
			}
			// Merged after iteration so the iterators above were never invalidated by a spawn or
			// shot from another thread during the pass.
			projectileLL.addAll(projectilesToBeAdded);
			projectilesToBeAdded.clear();
			targetLL.addAll(targetsToBeAdded);
			targetsToBeAdded.clear();
		}
	};

	/**
	 * Shows the pause view and stops spawning. The child scene blocks updates and touches of this
	 * scene but keeps drawing it; the engine keeps running, so detect still runs.
	 */
	@Override
	public void onBackKeyPressed() {
		if (engine.isRunning() && !gameOverDisplayed) {
			this.setChildScene(pauseScene, false, true, true);
			engine.unregisterUpdateHandler(spriteTimerHandler);
		}

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	/**
	 * Removes the HUD, recenters the camera and unregisters detect.
	 */
	@Override
	public void disposeScene() {
		camera.setHUD(null);
		camera.setCenter(camera.getWidth() / 2, camera.getHeight() / 2);
		engine.unregisterUpdateHandler(detect);
		nextLevelReachScore = 100;
		wave = 0;
		playSound = false;
	}

	private void createHUD() {
		// Text objects get "0123456789" as placeholder, which limits them to ten characters; the
		// score text's placeholder gives it seventeen.
		gameHUD = new HUD();

		// Health Text

		healthText = new Text(100, 415, resourcesManager.loadingFont, "0123456789", vbom);
		healthText.setAnchorCenter(0, 0);
		// Starting health by weapon: 550 for code 2, 750 for 4, 800 for 6, 900 for 7, and 500 for
		// any other code.
		if (resourcesManager.wepCode == 2) {
			health = 550;
		}else if (resourcesManager.wepCode == 4) {
			health = 750;
		} else if (resourcesManager.wepCode == 6) {
			health = 800;
		} else if (resourcesManager.wepCode == 7) {
			health = 900;
		}else {
		health = 500;
		}
		healthText.setText(health + "");
		healthText.setScale(0.4f);
		gameHUD.attachChild(healthText);

		// Money Text
		moneyText = new Text(230, 415, resourcesManager.loadingFont, "0123456789", vbom);
		moneyText.setAnchorCenter(0, 0);
		// Money is the persisted total from earlier sessions, so coins earned here add onto it.
		SharedPreferences moneyPrefs = activity.getSharedPreferences("money", Context.MODE_PRIVATE);
		money = moneyPrefs.getInt("currentMoney", 0);
		moneyText.setText(money + "");
		moneyText.setScale(0.4f);
		gameHUD.attachChild(moneyText);

		// ----------------------CREATE BULLETS TEXT

		bulletsText = new Text(350, 415, resourcesManager.loadingFont, "0123456789", vbom);
		bulletsText.setAnchorCenter(0, 0);
		bulletsText.setText(bulletsAmount + "");
		bulletsText.setScale(0.4f);
		gameHUD.attachChild(bulletsText);

		// Score Text
		scoreText = new Text(415, 415, resourcesManager.loadingFont, "Score: 0123456789", vbom);
		// The score is shown against the current reach point, e.g. "120 / 1000".
		scoreText.setAnchorCenter(0, 0);
		scoreText.setText(score + " / " + reachPoint);
		scoreText.setScale(0.4f);
		gameHUD.attachChild(scoreText);

		// The GO! label fades over 2 seconds; its listener then detaches it and creates the spawn
		// timer, so no monster spawns before the fade ends.
		final Text text = new Text(camera.getWidth() / 2, camera.getHeight() / 2, resourcesManager.loadingFont, "GO!",
				vbom);
		text.setAnchorCenter(0, 0);
		text.setText("GO!");
		text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gameHUD.attachChild(text);

		final FadeOutModifier fadeOut = new FadeOutModifier(2f);
		text.registerEntityModifier(fadeOut);
		IEntityModifier.IEntityModifierListener fadeOutListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				text.detachSelf();
				createSpriteSpawnTimeHandler();
			}
		};
		fadeOut.addModifierListener(fadeOutListener);

		camera.setHUD(gameHUD);

	}

	/**
	 * Adds points and redraws the score text with the current reach point.
	 */
	private void addScore(int i) {
		score += i;
		scoreText.setText(score + " / " + reachPoint);
	}

	private void setBulletsText(int bullets) {
		bulletsText.setText(bullets + "");
	}

	/**
	 * Changes only the in-memory total; saveMoney persists it.
	 */
	private void addCoin(int coin) {
		money += coin;
		moneyText.setText(money + "");
	}

	/**
	 * Not shown on the HUD; saveExp persists it.
	 */
	private void addExp(int exp) {
		currentExperience += exp;
	}

	/**
	 * Health may go below zero; detect checks it when it removes a monster.
	 */
	private void reduceHealth(int i) {
		health -= i;
		healthText.setText(health + "");
	}

	private void createPauseSprites() {
	}

	private void createGameOverScene() {
	}

	/**
	 * Builds the pause view once. The buttons are children of the box, so their positions are
	 * relative to it and the box's 0.4 scale applies to them as well.
	 */
	private void createPauseScene() {
		pauseScene = new CameraScene(camera);

		// Every sprite here overrides preDraw to turn on dithering before it is drawn.
		final Sprite box = new Sprite(400, 225, resourcesManager.boxTextureRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		box.setScale(0.4f);

		 resumeButton = new Sprite(900, 500, resourcesManager.resumeTextureRegion,
				vbom) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// clearChildScene gives updates and touches back to this scene; engine.start
				// undoes the stop in onPause and does nothing harmful if the engine is already
				// running.
				if (pSceneTouchEvent.isActionUp()) {
					// Restarts the engine and the spawn timer that pausing removed. Before the GO!
					// fade has ended there is no timer yet, and the fade's end registers it.
					clearChildScene();
					engine.start();
					if (spriteTimerHandler != null) {
						engine.registerUpdateHandler(spriteTimerHandler);
					}
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			;

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		 exitButton = new Sprite(400, 500, resourcesManager.exitTextureRegion,
				vbom) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Saves money and experience before leaving, since this scene's values are not
				// written anywhere else on this path.
				if (pSceneTouchEvent.isActionUp()) {
					saveMoney(money);
					saveExp(currentExperience);
					SceneManager.getInstance().loadMenuScene(engine);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			;

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		resumeButton.setScale(0.4f);
		exitButton.setScale(0.4f);
		box.attachChild(resumeButton);
		box.attachChild(exitButton);
		// Touch areas are registered on pauseScene, the child scene that receives touches while
		// the pause view is shown.
		pauseScene.registerTouchArea(resumeButton);
		pauseScene.registerTouchArea(exitButton);
		pauseScene.attachChild(box);
		pauseScene.setBackgroundEnabled(false);
	}


	/**
	 * Attaches the icons next to the HUD texts and the pause button; createHUD must run first so
	 * gameHUD exists.
	 */
	private void createHUDSprites() {

		healthSprite = new Sprite(75, 425, resourcesManager.heartRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		
		moneySprite = new Sprite(205, 425, resourcesManager.coinRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		Sprite bulletSprite = new Sprite(340, 425, resourcesManager.bulletRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		bulletSprite.setRotation(-70);
		moneySprite.setScale(0.6f);

		totemSprite = new Sprite(400, 425, resourcesManager.first_totemTextureRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		gameHUD.attachChild(totemSprite);

		gameHUD.attachChild(healthSprite);
		gameHUD.attachChild(moneySprite);
		gameHUD.attachChild(bulletSprite);

		Sprite pauseSprite = new Sprite(750, 425, resourcesManager.pauseButtonRegion, vbom) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts on touch down, under the same conditions as the back key, so it cannot
				// pause over the game-over view.
				if (pSceneTouchEvent.isActionDown() && engine.isRunning() && !gameOverDisplayed) {
					GameScene.this.setChildScene(pauseScene, false, true, true);
					engine.unregisterUpdateHandler(spriteTimerHandler);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

		};
		gameHUD.attachChild(pauseSprite);

		// Without this registration the HUD would not route touches to the pause button.
		gameHUD.registerTouchArea(pauseSprite);

	}

	private void createBackground() {
		final Sprite rBg = new Sprite(resourcesManager.mBackgroundBack.getWidth() / 2,
				resourcesManager.mBackgroundBack.getHeight() / 2, resourcesManager.mBackgroundBack, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		};

		// The only layer has a parallax factor of 0, so despite the speed of 5 the background
		// stays still.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0f, rBg));

		setBackground(autoParallaxBackground);
	}

	private void createSoldier() {
		// The soldier follows the gun's rotation in onSceneTouchEvent.
		soldier = new Sprite(85, 245, resourcesManager.soldierTextureRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		soldier.setScale(0.6f);
		attachChild(soldier);

	}

	int redMonsterHP, greenZombieHpIncrease;

	int shootX;
	/**
	 * Spawns one monster of the kind whose wave number equals the current wave. It creates a pool
	 * with that kind's texture, takes the travel-time range and height range, advances the first
	 * wave number the wave has passed together with its difficulty, then places, animates and
	 * moves the monster and queues it for detect.
	 */
	private void createMonsterSprite() {

		// Every kind spawns at the same x, worked out from the red texture's width.
		monsterPositionX = camera.getWidth() - resourcesManager.gameMonsterTextureRegion.getWidth() / 2;
		monsterPositionY = camera.getHeight() - resourcesManager.gameMonsterTextureRegion.getHeight() / 2;

		Random rand = new Random();

		// If the wave matches no number, the final branch takes the dutchman's texture and values.
		if (wave == redMonsterWave) {
			monstersPool = new MonstersPool(resourcesManager.gameMonsterTextureRegion);
			minY = 130;
			// Red monsters use the texture height for the upper bound; green, rot and dog use 130
			// below the camera top, and the dutchman a fixed 280.
			maxY = (int) (camera.getHeight() - resourcesManager.gameMonsterTextureRegion.getHeight());
			minDuration = redMinDuration;
			maxDuration = redMaxDuration;
			currentZombie = 1;

		} else if (wave == greenZombieWave) {
			monstersPool = new MonstersPool(resourcesManager.greenZombieTextureRegion);
			minY = 130;
			maxY = (int) (camera.getHeight() - 130);

			minDuration = greenMinDuration;
			maxDuration = greenMaxDuration;

			currentZombie = 2;

		} else if (wave == rotZombieWave) {
			monstersPool = new MonstersPool(resourcesManager.rotZombieTextureRegion);
			minY = 130;
			maxY = (int) (camera.getHeight() - 130);

			minDuration = rotMinDuration;
			maxDuration = rotMaxDuration;

			currentZombie = 3;

		} else if (wave == dogZombieWave) {
			monstersPool = new MonstersPool(resourcesManager.zombieDogTextureRegion);
			minY = 130;
			maxY = (int) (camera.getHeight() - 130);

			minDuration = dogMinDuration;
			maxDuration = dogMaxDuration;

			currentZombie = 4;
		} else {
			monstersPool = new MonstersPool(resourcesManager.dutchmanZombieTextureRegion);
			minY = 130;
			maxY = 280;

			minDuration = dutchMinDuration;
			maxDuration = dutchMaxDuration;

			currentZombie = 5;
		}
		// Only the first wave number the current wave has passed moves on, one per call. Its kind
		// then gets faster or tougher and gains 2 experience per kill, up to a cap.
		if (wave > redMonsterWave) {
			redMonsterWave = redMonsterWave + 5;
			if (resourcesManager.missionCode == 1) {
				// Mission 1 red: while min is above 2 and max above 3.5, both drop by 0.4 (4 to
				// 5.5 becomes 3.6 to 5.1). Otherwise every third advance adds one HP.
				if (redMinDuration > 2) {
					if (redMaxDuration > 3.5) {
						redMinDuration = redMinDuration - 0.4f;
						redMaxDuration = redMaxDuration - 0.4f;
					} else {
						redZombieHpIncrease++;
						if (redZombieHpIncrease == 3) {
							redMonsterHP++;
							redZombieHpIncrease = 0;
						}
					}
				} else {
					redZombieHpIncrease++;
					if (redZombieHpIncrease == 3) {
						redMonsterHP++;
						redZombieHpIncrease = 0;
					}
				}

				if (redZomExp < 20) {
					redZomExp += 2;
				}

			} else if (resourcesManager.missionCode == 2) {
				if (redMinDuration > 1.7f) {
					if (redMaxDuration > 2.4f) {
						redMinDuration = redMinDuration - 0.7f;
						redMaxDuration = redMaxDuration - 0.7f;
					} else {
						redZombieHpIncrease++;
						if (redZombieHpIncrease == 2) {
							redMonsterHP++;
							redZombieHpIncrease = 0;
						}
					}
				} else {
					redZombieHpIncrease++;
					if (redZombieHpIncrease == 2) {
						redMonsterHP++;
						redZombieHpIncrease = 0;
					}
				}

				if (redZomExp < 30) {
					redZomExp += 2;
				}

			} else if (resourcesManager.missionCode == 3) {
				if (redMinDuration > 2.2f) {
					if (redMaxDuration > 2.7f) {
						redMinDuration = redMinDuration - 0.2f;
						redMaxDuration = redMaxDuration - 0.2f;
					} else {
						redZombieHpIncrease++;
						if (redZombieHpIncrease == 2) {
							redMonsterHP++;
							redZombieHpIncrease = 0;
						}
					}
				} else {
					redZombieHpIncrease++;
					if (redZombieHpIncrease == 2) {
						redMonsterHP++;
						redZombieHpIncrease = 0;
					}
				}

				if (redZomExp < 40) {
					redZomExp += 2;
				}
			}
		} else if (wave > greenZombieWave) {
			greenZombieWave = greenZombieWave + 5;

			// Shortens the green spawn interval by 0.1 per advance while it is above 0.4.
			if (timerValue > 0.4f) {
				timerValue = timerValue - 0.1f;
			}

			if (resourcesManager.missionCode == 1) {
				if (greenMinDuration > 2) {
					if (greenMaxDuration >= 3.5) {
						greenMinDuration = greenMinDuration - 0.5f;
						greenMaxDuration = greenMaxDuration - 0.5f;
					} else {
						greenZombieHpIncrease++;
						if (greenZombieHpIncrease == 3) {
							greenZombieHP++;
							greenZombieHpIncrease = 0;
						}
					}
				} else {
					greenZombieHpIncrease++;
					if (greenZombieHpIncrease == 3) {
						greenZombieHP++;
						greenZombieHpIncrease = 0;
					}
				}

				if (greenZomExp < 30) {
					greenZomExp += 2;
				}

			} else if (resourcesManager.missionCode == 2) {
				if (greenMinDuration > 2) {
					if (greenMaxDuration >= 3.5) {
						greenMinDuration = greenMinDuration - 0.5f;
						greenMaxDuration = greenMaxDuration - 0.5f;
					} else {
						greenZombieHpIncrease++;
						if (greenZombieHpIncrease == 3) {
							greenZombieHP++;
							greenZombieHpIncrease = 0;
						}
					}
				} else {
					greenZombieHpIncrease++;
					if (greenZombieHpIncrease == 3) {
						greenZombieHP++;
						greenZombieHpIncrease = 0;
					}
				}

				if (greenZomExp < 35) {
					greenZomExp += 2;
				}

			} else if (resourcesManager.missionCode == 3) {
				if (greenMinDuration > 2) {
					if (greenMaxDuration >= 3.5) {
						greenMinDuration = greenMinDuration - 0.5f;
						greenMaxDuration = greenMaxDuration - 0.5f;
					} else {
						greenZombieHpIncrease++;
						if (greenZombieHpIncrease == 3) {
							greenZombieHP++;
							greenZombieHpIncrease = 0;
						}
					}
				} else {
					greenZombieHpIncrease++;
					if (greenZombieHpIncrease == 3) {
						greenZombieHP++;
						greenZombieHpIncrease = 0;
					}
				}

				if (greenZomExp < 35) {
					greenZomExp += 2;
				}
			}
		} else if (wave > rotZombieWave) {
			rotZombieWave = rotZombieWave + 5;

			if (rotZomExp < 40) {
				rotZomExp += 2;
			}

			// Rot zombies gain one HP every third advance, whatever the mission.
			rotZombieHpIncrease++;
			if (rotZombieHpIncrease == 3) {
				rotZombieHP++;
				rotZombieHpIncrease = 0;
			}

			// Rot zombies only start getting faster once their HP reaches 5, and only while min is
			// above 4 and max above 5.5.
			if (rotZombieHP >= 5) {
				if (rotMinDuration > 4) {
					if (rotMaxDuration > 5.5) {
						rotMinDuration = rotMinDuration - 0.2f;
						rotMaxDuration = rotMaxDuration - 0.2f;
					}
				}
			}

		} else if (wave > dogZombieWave) {
			dogZombieWave = dogZombieWave + 5;

			// Dog zombies lose 0.6 seconds from both bounds while min is above 1.8 and max above
			// 3.5; after that they gain HP every third advance.
			if (dogMinDuration > 1.8f) {
				if (dogMaxDuration > 3.5) {
					dogMinDuration = dogMinDuration - 0.6f;
					dogMaxDuration = dogMaxDuration - 0.6f;
				} else {
					dogZombieHpIncrease++;
					if (dogZombieHpIncrease == 3) {
						dogZombieHP++;
						dogZombieHpIncrease = 0;
					}
				}
			} else {
				dogZombieHpIncrease++;
				if (dogZombieHpIncrease == 3) {
					dogZombieHP++;
					dogZombieHpIncrease = 0;
				}
			}
			if (dogZomExp < 35) {
				dogZomExp += 2;
			}

		} else if (wave > dutchmanZombieWave) {
			dutchmanZombieWave = dutchmanZombieWave + 5;

			// The dutchman follows the rot zombie's pattern: HP every third advance, and speed
			// only once HP reaches 5.
			dutchZombieHpIncrease++;
			if (dutchZombieHpIncrease == 3) {
				dutchmanHP++;
				dutchZombieHpIncrease = 0;
			}

			if (dutchmanHP >= 5) {
				if (dutchMinDuration > 4) {
					if (dutchMaxDuration > 5.5) {
						dutchMinDuration = dutchMinDuration - 0.2f;
						dutchMaxDuration = dutchMaxDuration - 0.2f;
					}
				}
			}
			if (dutchZomExp < 45) {
				dutchZomExp += 2;
			}
		}

		// Random.nextInt needs rangeY above zero, so maxY must stay above minY 130. Example: maxY
		// 280 gives y from 130 to 279.
		int rangeY = maxY - minY;
		y = rand.nextInt(rangeY) + minY;

		// HP, scale and sound branch on the wave numbers after the advance step above.
		monsterSprite = monstersPool.obtainPoolItem();
		monsterSprite.setX(monsterPositionX);
		monsterSprite.setY(y);
		if (wave == redMonsterWave) {
			monsterSprite.setScale(0.6667f);
			monsterSprite.setHP(redMonsterHP);
		} else if (wave == greenZombieWave) {
			monsterSprite.setScale(0.6667f);
			monsterSprite.setHP(greenZombieHP);
		} else if (wave == rotZombieWave) {
			monsterSprite.setScale(0.6667f);
			monsterSprite.setHP(rotZombieHP);
		} else if (wave == dogZombieWave) {
			monsterSprite.setScale(0.6667f);
			monsterSprite.setHP(dogZombieHP);
		} else {
			monsterSprite.setScale(0.6667f);
			monsterSprite.setHP(dutchmanHP);
		}

		attachChild(monsterSprite);

		if (wave == redMonsterWave) {
			monsterSprite.animate(100);
			resourcesManager.monster_growl.play();
		} else if (wave == greenZombieWave) {
			monsterSprite.animate(100);
			resourcesManager.greenZombie_growl.play();
		} else if (wave == rotZombieWave) {
			monsterSprite.animate(100);
			resourcesManager.rotZombie_growl.play();
		} else if (wave == dogZombieWave) {
			monsterSprite.animate(70);
			resourcesManager.dogZombie_growl.play();
		} else {
			monsterSprite.animate(30);
			resourcesManager.dutchman_growl.play();
		}

		// Example: mission 1 red with nextFloat 0.5 gives 4 + 0.5 * 1.5 = 4.75 seconds.
		float rangeDuration = maxDuration - minDuration;
		float actualDuration = rand.nextFloat() * rangeDuration + minDuration;

		// The move ends at minus the monster's width, the exact x at which detect counts it as
		// escaped.
		final MoveXModifier mod = new MoveXModifier(actualDuration, monsterSprite.getX(), -monsterSprite.getWidth());

		monsterSprite.registerEntityModifier(mod.deepCopy());

		// Only the "alive" marker lets bullets damage it; detect switches it to "killed" on death.
		monsterSprite.setUserData("alive");
		
		// Queued rather than added to targetLL, because detect may be iterating that list.
		targetsToBeAdded.add(monsterSprite);
	}

	float firstMission_redZombie_timerValue,secondMission_redZombie_timerValue,thirdMission_redZombie_timerValue;
	/**
	 * Creates the spawn timer. The first tick comes after 3 seconds; each spawn then sets the
	 * interval for the next tick by kind.
	 */
	private void createSpriteSpawnTimeHandler() {
		mEffectSpawnDelay = 3f;
		// This repeating timer is registered on the engine, not on the scene, so a modal child
		// scene does not halt it. Pause and game over unregister it explicitly, and resume
		// registers it again. Made while the game is paused, it waits for resume.
		spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mTimePassed++;
				levelTimer++;
				// Wave length in ticks depends on the weapon group: codes up to 3, codes 4 and 5,
				// and codes above 5. Negating wave makes it match no kind, so spawning stops.
				// Example: weapon 1 ends a red wave at tick 25.
				if (resourcesManager.wepCode <= 3) {
					if (wave == redMonsterWave) {
						if (mTimePassed == 25) {
							wave *= -1;
						}
					} else if (wave == greenZombieWave) {
						if (mTimePassed == 25) {
							wave *= -1;
						}
					} else if (wave == rotZombieWave) {
						if (mTimePassed == 10) {
							wave *= -1;
						}
					} else if (wave == dogZombieWave) {
						if (mTimePassed == 15) {
							wave *= -1;
						}
					} else if (wave == dutchmanZombieWave) {
						if (mTimePassed == 10) {
							wave *= -1;
						}
					}
				} else if (resourcesManager.wepCode >= 4 && resourcesManager.wepCode <= 5) {
					if (wave == redMonsterWave) {
						if (mTimePassed == 25) {
							wave *= -1;
						}
					} else if (wave == greenZombieWave) {
						if (mTimePassed == 15) {
							wave *= -1;
						}
					} else if (wave == rotZombieWave) {
						if (mTimePassed == 15) {
							wave *= -1;
						}
					} else if (wave == dogZombieWave) {
						if (mTimePassed == 20) {
							wave *= -1;
						}
					} else if (wave == dutchmanZombieWave) {
						if (mTimePassed == 20) {
							wave *= -1;
						}
					}
				} else if (resourcesManager.wepCode > 5) {
					if (wave == redMonsterWave) {
						if (mTimePassed == 25) {
							wave *= -1;
						}
					} else if (wave == greenZombieWave) {
						if (mTimePassed == 25) {
							wave *= -1;
						}
					} else if (wave == rotZombieWave) {
						if (mTimePassed == 20) {
							wave *= -1;
						}
					} else if (wave == dogZombieWave) {
						if (mTimePassed == 20) {
							wave *= -1;
						}
					} else if (wave == dutchmanZombieWave) {
						if (mTimePassed == 20) {
							wave *= -1;
						}
					}
				}

				// A negative wave means the wave is over; the next one starts once all monsters are gone
				if (wave < 0 && mMonstersAlive <= 0) {
					// After two ticks with no live monsters, -wave + 1 gives the next wave (-1
					// becomes 2), and the tick count restarts.
					mWaveCoolDown++;
					if (mWaveCoolDown == 2) {
						wave *= -1;
						wave++;
						mTimePassed = 0;
						mWaveCoolDown = 0;

					}
				}

				// Red waves space spawns by the mission's value (1.5 seconds in mission 1), green
				// by timerValue, and the other kinds by 1 second.
				if (wave == redMonsterWave) {
					createMonsterSprite();

					mMonstersAlive++;
					if (resourcesManager.missionCode == 1) {
						spriteTimerHandler.setTimerSeconds(firstMission_redZombie_timerValue);
					} else if (resourcesManager.missionCode == 2) {
						spriteTimerHandler.setTimerSeconds(secondMission_redZombie_timerValue);
					}else if (resourcesManager.missionCode == 3) {
						spriteTimerHandler.setTimerSeconds(thirdMission_redZombie_timerValue);
					}
				} else if (wave == greenZombieWave) {
					createMonsterSprite();

					mMonstersAlive++;
					spriteTimerHandler.setTimerSeconds(timerValue);
				} else if (wave == rotZombieWave) {
					createMonsterSprite();

					mMonstersAlive++;
					spriteTimerHandler.setTimerSeconds(1f);
				} else if (wave == dogZombieWave) {
					createMonsterSprite();

					mMonstersAlive++;
					spriteTimerHandler.setTimerSeconds(1f);
				} else if (wave == dutchmanZombieWave) {
					createMonsterSprite();

					mMonstersAlive++;
					spriteTimerHandler.setTimerSeconds(1f);
				}
			}
		});
		if (!hasChildScene()) {
			engine.registerUpdateHandler(spriteTimerHandler);
		}
	}

	int mWaveCoolDown;

	/**
	 * The detach is posted to the update thread, while the list entry is removed at once; the
	 * iterator must be the one that just returned _sprite.
	 */
	private void removeSpriteMonster(final Sprite _sprite, Iterator it) {
		resourcesManager.activity.runOnUpdateThread(new Runnable() {
			public void run() {
				detachChild(_sprite);
			}
		});
		it.remove();
	}

	/**
	 * The entity read inside the runnable is whatever bulletEntity holds when the runnable runs.
	 */
	private void removeEntityBullets(final Sprite _entity, Iterator it) {

		resourcesManager.activity.runOnUpdateThread(new Runnable() {
			public void run() {
				bulletEntity.detachChild(_entity);
			}
		});
		it.remove();
	}

	/**
	 * Builds the gun, sizes it by weapon and registers it as a touch area; onSceneTouchEvent aims
	 * it.
	 */
	private void createShootMachine() {

		machine = new Sprite(115, 245, resourcesManager.weaponRegion, vbom) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

		};
		if (resourcesManager.getWepCode() <= 3) {
			machine.setSize(60, 25);
		} else if (resourcesManager.getWepCode() == 4) {
			machine.setSize(70, 20);
		} else {
			machine.setSize(70, 25);
		}
		// The constructor position is overwritten here, so the gun sits at 115, 255.
		machine.setPosition(115, 255);

		physicsHandler = new PhysicsHandler(machine);
		machine.registerUpdateHandler(physicsHandler);
		// The rotation center sits at the middle of the gun's left edge, so the gun turns about
		// its rear end.
		machine.setRotationCenter(0, 0.5f);
		

		attachChild(machine);
		registerTouchArea(machine);

	}

	/**
	 * Unlike the back key, this also stops the engine, halting detect and every update until the
	 * resume button starts it again.
	 */
	@Override
	public void onPause() {
		if (engine.isRunning() && !gameOverDisplayed) {
			this.setChildScene(pauseScene, false, true, true);
			engine.stop();
			engine.unregisterUpdateHandler(spriteTimerHandler);

		}

	}

	@Override
	public void onResume() {

	}

	/**
	 * Builds the game-over sprites once; displayGameOverText attaches them. The exit here only
	 * loads the menu, because money and experience were saved when the view opened.
	 */
	private void createGameOverText() {
		exitButtonGO = new Sprite(250, 200, resourcesManager.exitTextureRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					SceneManager.getInstance().loadMenuScene(engine);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		gameOverBox = new Sprite(400, 225, resourcesManager.gameOverboxTextureRegion, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

	}

	/**
	 * Shows the game-over view and stops spawning only while the engine runs, but always saves and
	 * sets the flag, so later escapes cannot open it again.
	 */
	private void displayGameOverText() {
		gameOverScene = new CameraScene(camera);
		camera.setChaseEntity(null);

		exitButtonGO.setScale(0.2f);

		gameOverScene.attachChild(gameOverBox);
		gameOverBox.attachChild(exitButtonGO);
		gameOverScene.registerTouchArea(exitButtonGO);

		gameOverScene.setBackgroundEnabled(false);

		if (engine.isRunning()) {
			this.setChildScene(gameOverScene, false, true, true);
			engine.unregisterUpdateHandler(spriteTimerHandler);
		}
		saveMoney(money);
		saveExp(currentExperience);
		gameOverDisplayed = true;
	}

	/**
	 * Guards against opening the game-over view more than once.
	 */
	private void onDie() {
		if (!gameOverDisplayed) {
			displayGameOverText();
		}
	}

	/**
	 * Overwrites the stored total with the in-memory one and commits synchronously.
	 */
	private void saveMoney(int coins) {
		SharedPreferences moneyPrefs = activity.getSharedPreferences("money", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = moneyPrefs.edit();
		editor.putInt("currentMoney", coins);
		editor.commit();
	}

	/**
	 * Overwrites the stored experience with the session's running total.
	 */
	private void saveExp(int exp) {
		SharedPreferences expPrefs = activity.getSharedPreferences("expPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor expEdit = expPrefs.edit();
		expEdit.putInt("currExp", exp);
		expEdit.commit();
	}

	

	public static GameScene getInstance() {
		return INSTANCE;
	}


	/**
	 * Aims and fires. Touch down and move events turn the gun toward the finger; a shot needs
	 * bullets and the between-shot delay. Returns true for those events and false for all others.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
		boolean moved = false;

		if (pSceneTouchEvent.isActionMove() || pSceneTouchEvent.isActionDown()) {
			// atan2 takes dX first, so the angle is measured from the vertical axis. A touch
			// straight to the right gives 90 degrees, then 91, then a rotation of 1.
			float dX = pSceneTouchEvent.getX() - machine.getX();
			float dY = pSceneTouchEvent.getY() - machine.getY();
			float angle = (float) Math.atan2(dX, dY);

			float degrees = MathUtils.radToDeg(angle) + 1;
			machine.setRotation(degrees - 90);
			soldier.setRotation(machine.getRotation());
			
			// The gun and soldier are kept between -54 and 84 degrees.
			if (machine.getRotation() >= 84) {
				machine.setRotation(84);
				soldier.setRotation(84);
			}
			
			if (machine.getRotation() <= -54) {
				machine.setRotation(-54);
				soldier.setRotation(-54);
			}
			
			//**** SPAWN BULLET
			
			long sElapsed = System.currentTimeMillis() - lastFire;
			// A shot needs a loaded magazine and cooldownBetweenShoot * cooldownBetweenShootMod
			// since the last shot, e.g. 1000 * 0.5 = 500 ms for weapon 1.
			if (bulletsAmount > 0) {
				if (sElapsed > cooldownBetweenShoot * cooldownBetweenShootMod) {
					
					// Each shot gets its own wrapper entity at the gun, rotated like it and
					// attached to the current scene; the bullet is its child, so it inherits that
					// rotation.
					bulletEntity = new Entity(machine.getX()-machine.getHeight(), machine.getY());
					bulletEntity.setRotation(machine.getRotation());
					SceneManager.getInstance().getCurrentScene().attachChild(bulletEntity);

					float y2 = (float) (machine.getSceneCenterCoordinates()[1] + (machine.getWidth() / 2 * Math.sin(machine.getRotation())));
					
					realY = (float) Math.toRadians(y2);
					
				
					float[] spriteCoordinates = machine.convertLocalCoordinatesToSceneCoordinates(machine.getX(),machine.getY());
					
					canX = (float) Math.toRadians(spriteCoordinates[0]);
					canY = (float) Math.toRadians(spriteCoordinates[1]);
				
					// A new pool per shot; detect recycles into whichever pool is current when the
					// bullet is dropped.
					projectilesPool = new ProjectilesPool(
							resourcesManager.bulletRegion);
						
						bullet = projectilesPool.obtainPoolItem();
						bullet.setX(canX);
						bullet.setY(canY);
						bullet.setScale(0.7f);
						
						bulletEntity.attachChild(bullet);
					
				// Queued for detect to merge after its pass, so the live list is not changed
				// mid-iteration.
				projectilesToBeAdded.add(bullet);

					// Spends a bullet and stamps lastFire, which both the shot delay and detect's
					// reload timer read.
					bulletsAmount--;
					lastFire = System.currentTimeMillis();
					setBulletsText(bulletsAmount);
					resourcesManager.shotSound.play();

				}
			}

			moved = true;
		}
		return moved;
	}
}
