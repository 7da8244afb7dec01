/*
 * Loads and releases the textures, font, music and sounds for each screen of the game through one
 * shared instance that prepareManager must fill with the engine, activity, camera and vertex
 * buffer manager before any load runs. Each screen has a load method and an unload method that
 * releases the atlases the load kept in private fields, while public region, font and sound fields
 * are what other code reads. wepCode and missionCode are read when the game assets load and pick
 * the weapon, bullet, shot sound, background and enemy sheets. The texture factory's asset base
 * path is a single shared setting, so each loader sets its folder before creating regions, and the
 * order of calls decides which folder a loader without its own setting reads from.
 */
package com.valvoza.manager;

import android.graphics.Color;

import com.valvoza.zombietomb.GameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Private atlas fields keep the backing textures so the matching unload can release them. Region
 * fields stay assigned after their atlas is unloaded, except splash_region, which its unload sets
 * to null.
 */
public class ResourcesManager {

	// Background
	public ITextureRegion mBackgroundFront;
	public ITextureRegion mBackgroundBack;
	public TextureRegion lockedWeaponRegion;

	//weapon texture
	public int wepCode=0;
	/**
	 * wepCode above and missionCode pick assets at game load. wepCode 1 to 6 each have a branch,
	 * and any other value, including the default 0, falls to the AK-47 assets. missionCode has
	 * branches only for 1, 2 and 3, so the default 0 matches none of them.
	 */
	public int missionCode=0;
	/**
	 * Atlas for the weapon image chosen by wepCode; replaced on each loadShootingMachine call and
	 * released by unLoadGameResources.
	 */
	private BitmapTextureAtlas weaponTexture;
	/**
	 * Count of weapon frames: loadWeaponFrames reads frame1.png to frame7.png and locked1.png to
	 * locked7.png, adding 14 atlases to framesAtlases.
	 */
	int frameItems=7;
	/**
	 * Region lists filled in asset order: columns and lockedColumns by loadWeaponFrames,
	 * missionColumns and missionLockedColumns by loadMissionGraphics. The unload methods release
	 * only atlases, so these lists keep their entries.
	 */
	public List<TextureRegion> columns = new ArrayList<TextureRegion>();
	public List<TextureRegion> lockedColumns = new ArrayList<TextureRegion>();
	public List<TextureRegion> missionColumns = new ArrayList<TextureRegion>();
	public List<TextureRegion> missionLockedColumns = new ArrayList<TextureRegion>();
	// Game Scene Objects
	public TiledTextureRegion blueGameMonsterTextureRegion;

	public ITextureRegion boxTextureRegion;
	public ITextureRegion gameOverboxTextureRegion;
// weapons///////////////

	public ITextureRegion pauseButtonRegion;
	public ITextureRegion weaponRegion;
	public ITextureRegion bulletRegion;
	public ITextureRegion heartRegion;
	public ITextureRegion coinRegion;
	public TextureRegion weaponFramesTextureRegion;
	public ITextureRegion first_totemTextureRegion;
	public ITextureRegion resumeTextureRegion;
	public ITextureRegion exitTextureRegion;
	public ITextureRegion wepBackground;
	private BitmapTextureAtlas mBackgroundBackAtlas;
	private BitmapTextureAtlas pauseButtonAtlas;
	private BitmapTextureAtlas resumeTextureAtlas;
	private BitmapTextureAtlas exitTextureAtlas;
	private BitmapTextureAtlas boxTextureAtlas;
	private BitmapTextureAtlas gameOverboxTextureAtlas;

	private BitmapTextureAtlas bulletTexture;
	private BitmapTextureAtlas heartTexture;
	private BitmapTextureAtlas coinTexture;
	/**
	 * Written by both the weapon and the mission frame loops, so after either one it references
	 * the last unlocked-frame atlas that loop made.
	 */
	private BitmapTextureAtlas weaponFramesTextureAtlas;
	private BitmapTextureAtlas first_totemTextureAtlas;

	//background textures
	private BitmapTextureAtlas MENU_mBackGroundFrontAtlas;
	public ITextureRegion MENU_mBackgroundFront;
	private BitmapTextureAtlas wepBackgroundAtlas;
	/**
	 * Reassigned in both locked-image loops, like weaponFramesTextureAtlas; lockedWeaponRegion
	 * likewise holds only the last locked region made.
	 */
	private BitmapTextureAtlas lockedWeaponAtlas;
	// Every weapon or mission frame atlas loaded, released together by the matching unload.
	private List<BitmapTextureAtlas> framesAtlases = new ArrayList<BitmapTextureAtlas>();

	//fonts
	public Font loadingFont;


	//menu texture

	public ITextureRegion play_button;
	public ITextureRegion scores_button;
	public ITextureRegion help_button;
	public ITextureRegion exit_button;
	/**
	 * Buildable atlas: its regions are placed by the packer when build runs, not at fixed
	 * coordinates like the other atlases here.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	private BitmapTextureAtlas helpTextureAtlas;
	private BitmapTextureAtlas menuBackgroundAtlas;
	public ITextureRegion menuBackground;

//sound
	public Music menuMusic;
    /**
     * The five growls come from loadGameAudio; shotSound is chosen by wepCode in
     * loadShootingMachine and is the only sound unLoadGameResources clears.
     */
    public Sound shotSound,rotZombie_growl,dogZombie_growl,greenZombie_growl,monster_growl,dutchman_growl;

	//sprite texture

	public ITextureRegion splash_region;
	private BitmapTextureAtlas splashTextureAtlas;
	private BitmapTextureAtlas gameMonsterTextureAtlas;
	public TiledTextureRegion gameMonsterTextureRegion;
	private BuildableBitmapTextureAtlas monsterTextureAtlas;
	public TiledTextureRegion monsterTextureRegion;
	private BitmapTextureAtlas soldierTextureAtlas;
	public ITextureRegion soldierTextureRegion;

	private BitmapTextureAtlas greenZombieTextureAtlas;
	public TiledTextureRegion greenZombieTextureRegion;

	private BitmapTextureAtlas rotZombieTextureAtlas;
	public TiledTextureRegion rotZombieTextureRegion;

	private BitmapTextureAtlas blueGameMonsterTextureAtlas;

	private BitmapTextureAtlas zombieDogTextureAtlas;
	public TiledTextureRegion zombieDogTextureRegion;

	private BitmapTextureAtlas dutchmanZombieTextureAtlas;
	public TiledTextureRegion dutchmanZombieTextureRegion;

	//camera variables

	public Camera camera;

	//engine
	public Engine engine;

	public GameActivity activity;


	//vertex buffer
	public VertexBufferObjectManager vbom;


	//Singleton instance of Resources Manager

	private static final ResourcesManager INSTANCE = new ResourcesManager();


	/**
	 * Load necessary graphics for Splash scene
	 */
	public void loadSplashScreen()
	{
		// The base path applies to every later createFromAsset call until another loader changes
		// it, so it is set before the region is created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// logoz.png is placed at (0, 0), so this 500x207 atlas bounds the image size.
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 500, 207, TextureOptions.BILINEAR);
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "logoz.png", 0, 0);
		splashTextureAtlas.load();
	}
	public void unLoadSplashScreen()
	{
		// Pairs with loadSplashScreen, the only place splashTextureAtlas is assigned, so this must
		// follow it.
		splashTextureAtlas.unload();
		splash_region = null;
	}
	/**
	 * Graphics, then music, then the font; every step reads activity, so prepareManager must
	 * already have run.
	 */
	public void loadMenuResources()
	{
		loadMenuGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}
	private void loadMenuGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		play_button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play_button.png");
		scores_button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "scores_button.png");

        try {
			// Packs play_button and scores_button with no border spacing, 1 pixel between sources
			// and no padding. If packing throws, load is skipped and the exception is only logged,
			// so both regions stay assigned to an atlas that is never loaded.
			this.menuTextureAtlas.build( new BlackPawnTextureAtlasBuilder < IBitmapTextureAtlasSource,BitmapTextureAtlas>(0, 1, 0));
		menuTextureAtlas.load();
      } catch (Exception e) {
			Debug.e(e);
		}

		// The help button sits at (0, 0) of its own 800x480 atlas and is still read from
		// gfx/menu/, since the base path set at the start of this method is unchanged.
		helpTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);

		help_button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpTextureAtlas, activity.getAssets(), "help_button.png", 0, 0);

		helpTextureAtlas.load();
		// Switches the base path to gfx/game/, which stays in effect after this method returns.
		loadMenuBackground();

	}
	private void loadMenuBackground()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		menuBackgroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		menuBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBackgroundAtlas, activity.getAssets(), "menu_bg.png", 0, 0);
		menuBackgroundAtlas.load();
	}
	/**
	 * Releases only the three menu atlases; loadingFont and menuMusic stay loaded. Each field is
	 * dereferenced without a null check, so loadMenuResources must have run first.
	 */
	public void unLoadMenuResources()
	{
		menuTextureAtlas.unload();
		menuTextureAtlas = null;
		menuBackgroundAtlas.unload();
		menuBackgroundAtlas = null;
		helpTextureAtlas.unload();
		helpTextureAtlas=null;
	}
	private void loadMenuAudio()
	{
		// Music has its own base path, separate from the texture factory's.
		MusicFactory.setAssetBasePath("sfx/");
    try 
	{
		// Any exception is printed and swallowed, leaving menuMusic as it was: null on the first
		// load, otherwise the earlier track.
		menuMusic = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "background_music.mp3");

	} catch (Exception ex){
		ex.printStackTrace();
	}

	}
	private void loadMenuFonts()
	{
		FontFactory.setAssetBasePath("font/");
		final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 50, antialiased, fill colour (179, 241, 224) and a 2-pixel black stroke, drawn into
		// the 256x256 premultiplied-alpha texture above. The font it replaces is unloaded first.
		if (loadingFont != null){
			loadingFont.unload();
		}
		loadingFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "loading_font.ttf", 50, true, Color.rgb(179, 241, 224),2,Color.BLACK);
		loadingFont.load();
	}
	/*****************************************************************
	 * Weapon selection resources
	 */
	private void loadWeaponGraphics()
	{
		// Coin, then frames, then background; the coin atlas made here is the one
		// unLoadWeaponResources releases first, unless a later loadCoinSprite call replaced it.
		loadCoinSprite();
		loadWeaponFrames();
		loadWeaponBackground();

	}
	private void loadWeaponAudio()
	{

	}
	/**
	 * Builds the same stroke font as loadMenuFonts in a new 256x256 texture, unloading whichever
	 * loadingFont is current first, so one copy stays loaded.
	 */
	private void loadWeaponFonts()
	{
		FontFactory.setAssetBasePath("font/");
		final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		if (loadingFont != null){
			loadingFont.unload();
		}
		loadingFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "loading_font.ttf", 50, true, Color.rgb(179, 241, 224),2,Color.BLACK);
		loadingFont.load();
	}

	private void loadWeaponFrames()
	{
		 // Both the unlocked frames and the locked images in this method are read from
		 // gfx/weapons/.
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/weapons/");

        // Each frame gets its own 350x200 atlas. After the loop, the atlas field holds only the
        // most recent one, while the lists keep every region and framesAtlases every atlas.
        // Entries are appended and never cleared here, so index 0 of columns holds frame1.png only
        // when the list starts empty.
        for(int i=1;i<=frameItems;i++)
        {

			this.weaponFramesTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 350, 200, TextureOptions.BILINEAR);
			this.weaponFramesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.weaponFramesTextureAtlas, activity.getAssets(), "frame"+i+".png", 0, 0);
			// Loads through the engine's texture manager rather than atlas.load(), so engine must
			// have been set by prepareManager.
			this.engine.getTextureManager().loadTexture(this.weaponFramesTextureAtlas);
			framesAtlases.add(this.weaponFramesTextureAtlas);
			columns.add(weaponFramesTextureRegion);
        }

			// Same pattern for locked1.png to locked7.png; with both lists starting empty,
			// lockedColumns index i and columns index i hold images with the same number, i + 1.
			for(int x=1;x<=frameItems;x++)
		{

			this.lockedWeaponAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 350, 200, TextureOptions.BILINEAR);
			this.lockedWeaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.lockedWeaponAtlas, activity.getAssets(), "locked"+x+".png", 0, 0);
			this.engine.getTextureManager().loadTexture(this.lockedWeaponAtlas);
			framesAtlases.add(this.lockedWeaponAtlas);
			lockedColumns.add(lockedWeaponRegion);
		}


	}
	/**
	 * Count of missions: three unlocked and three locked images, so loadMissionGraphics adds six
	 * atlases to framesAtlases.
	 */
	int missionItems=3;
	/**
	 * Loads the mission background and frames. It writes the same background and frame fields as
	 * the weapon loads, so whichever screen loaded last owns them.
	 */
	public void loadMissionResources()
	{

		loadMissionGraphics();
		loadMissionFonts();

	}
	private void loadMissionGraphics(){

		// Same weapBackground.png as the weapon screen, loaded into a new atlas that replaces
		// wepBackgroundAtlas.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		this.wepBackgroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		this.wepBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.wepBackgroundAtlas, activity.getAssets(), "weapBackground.png", 0, 0);
		wepBackgroundAtlas.load();

		// From here on the folder is gfx/missions/, so locked1.png to locked3.png come from that
		// folder, not from the weapons one.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/missions/");

		for(int i=1;i<=missionItems;i++)
		{

			// Reuses the weapon frame fields; only missionColumns and framesAtlases keep each
			// mission atlas.
			this.weaponFramesTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 350, 200, TextureOptions.BILINEAR);
			this.weaponFramesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.weaponFramesTextureAtlas, activity.getAssets(), "unlocked"+i+".png", 0, 0);
			this.engine.getTextureManager().loadTexture(this.weaponFramesTextureAtlas);
			framesAtlases.add(this.weaponFramesTextureAtlas);
			missionColumns.add(weaponFramesTextureRegion);
		}

		for(int x=1;x<=missionItems;x++)
		{

			this.lockedWeaponAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 350, 200, TextureOptions.BILINEAR);
			this.lockedWeaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.lockedWeaponAtlas, activity.getAssets(), "locked"+x+".png", 0, 0);
			this.engine.getTextureManager().loadTexture(this.lockedWeaponAtlas);
			framesAtlases.add(this.lockedWeaponAtlas);
			missionLockedColumns.add(lockedWeaponRegion);
		}
	}
	private void loadMissionFonts()
	{

	}
	/**
	 * Same image and atlas size as the background in loadMissionGraphics, stored in the same two
	 * fields.
	 */
	private void loadWeaponBackground()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		this.wepBackgroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		this.wepBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.wepBackgroundAtlas, activity.getAssets(), "weapBackground.png", 0, 0);

		wepBackgroundAtlas.load();

	}

	/**
	 * Entry point for the weapon screen; the empty audio step changes nothing, and the font step
	 * replaces loadingFont.
	 */
	public void loadWeaponResources()
	{
		loadWeaponGraphics();
		loadWeaponAudio();
		loadWeaponFonts();
	}

	/**
	 * coinTexture comes from loadCoinSprite, called in loadWeaponGraphics. wepBackgroundAtlas is
	 * the same field loadMissionGraphics assigns, so this releases whichever of the two loads ran
	 * last. Calling this before loadWeaponResources throws a NullPointerException on the first
	 * unload. Every frame atlas in framesAtlases is released too.
	 */
	public void unLoadWeaponResources()
	{
		coinTexture.unload();
		coinTexture = null;
		unLoadFramesAtlases();

		this.weaponFramesTextureAtlas.unload();
		weaponFramesTextureAtlas = null;
		wepBackgroundAtlas.unload();
		wepBackgroundAtlas = null;
		lockedWeaponAtlas.unload();
		lockedWeaponAtlas = null;
	}
	/**
	 * Unloads every frame atlas from both the weapon and the mission loads, then empties the list
	 * so a later call does not unload them again. The region lists are left as they are.
	 */
	private void unLoadFramesAtlases()
	{
		for (BitmapTextureAtlas atlas : framesAtlases) {
			atlas.unload();
		}
		framesAtlases.clear();
	}
	/**
	 * Releases the background atlas shared with the weapon screen and all frame atlases;
	 * wepBackgroundAtlas must be non-null, so a background load must have run since the last
	 * unload.
	 */
	public void unLoadMissionResources()
	{
		wepBackgroundAtlas.unload();
		wepBackgroundAtlas = null;
		unLoadFramesAtlases();
		// The music is stopped, released and the reference cleared only while it is playing. A
		// paused or stopped track stays assigned.
		if (menuMusic != null){
			if (menuMusic.isPlaying()){
				menuMusic.stop();
				menuMusic.release();
				menuMusic = null;
			}
		}
	}
	/**
	 * Audio, then the empty font step, then graphics. The graphics read wepCode and missionCode,
	 * so both must be set before this call.
	 */
	public void loadGameResources()
	{

		loadGameAudio();
		loadGameFonts();
		loadGameGraphics();
	}
	private void loadGameGraphics()
	{

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");


		// Example: missionCode 2 loads stage2.png into a new 800x480 atlas. A value outside 1 to 3
		// skips all three branches and leaves mBackgroundBackAtlas as it was, so the load below
		// runs on the previous atlas, or on null after unLoadGameResources.
		if(missionCode==1)
		{
			mBackgroundBackAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
			mBackgroundBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundBackAtlas, activity.getAssets(), "stage.png", 0, 0);
		}else if(missionCode==2)
		{
			mBackgroundBackAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
			mBackgroundBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundBackAtlas, activity.getAssets(), "stage2.png", 0, 0);
		}else if(missionCode==3)
		{
			mBackgroundBackAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
			mBackgroundBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundBackAtlas, activity.getAssets(), "stage3.png", 0, 0);
		}
		mBackgroundBackAtlas.load();

		//Pause button
		pauseButtonAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 48, 48, TextureOptions.BILINEAR);
		// A 48x48 atlas holds the pause button at (0, 0).
		pauseButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pauseButtonAtlas, activity.getAssets(), "pause_button.png", 0, 0);
		pauseButtonAtlas.load();

		// Each helper below sets its own base path except loadTotems, which reads from gfx/game/
		// only because loadCoinSprite, just before it, left that path; moving it right after
		// loadShootingMachine would make it read gfx/game/weapons/.
		loadGameGraphicsMonster();
		loadShootingMachine();
		loadBullets();
		loadHealthHeart();
		loadCoinSprite();
		loadTotems();
		loadDialog();
	}

	private void loadGameFonts()
	{

	}
	private void loadGameAudio()
	{

		SoundFactory.setAssetBasePath("sfx/");

		try 
		{
			// Each creation can throw IOException; the first failure skips the remaining growls,
			// which keep their earlier values, and is only printed.
			greenZombie_growl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "greenZombie_growl.mp3");
			monster_growl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "monster_growl.mp3");
			rotZombie_growl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "rotZombie.wav");
			dogZombie_growl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "dogZombie.mp3");
			dutchman_growl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "dutchman.mp3");

		} 
		catch (IOException e) {
			e.printStackTrace();
		}

	}
	private void loadGameGraphicsMonster()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// The sheet at (0, 0) is split into 10 equal frames across one row.
		gameMonsterTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1194, 98, TextureOptions.BILINEAR);
		// Each enemy sheet has one file per mission: no suffix for mission 1, 1 for mission 2, 2
		// for mission 3. Outside 1 to 3 the region keeps its earlier value while the new atlas
		// holds no image.
		if(missionCode==1)
		{
			gameMonsterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMonsterTextureAtlas, activity.getAssets(), "monster.png", 0, 0, 10, 1); 
		}else if(missionCode==2)
		{
			gameMonsterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMonsterTextureAtlas, activity.getAssets(), "monster1.png", 0, 0, 10, 1); 
		}else if(missionCode==3)
		{
			gameMonsterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMonsterTextureAtlas, activity.getAssets(), "monster2.png", 0, 0, 10, 1); 
		}

		gameMonsterTextureAtlas.load();

		// The soldier image is the same for every mission.
		soldierTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 158, 169, TextureOptions.BILINEAR);
		soldierTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(soldierTextureAtlas, activity.getAssets(), "soldierTest.png", 0, 0);
		soldierTextureAtlas.load();

		/*****************************************************************green zombie************************************************/
		greenZombieTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1643, 116, TextureOptions.BILINEAR);
		// The green zombie, zombie dog and rot zombie sheets are each 11 frames in one row, in
		// atlases 1643 pixels wide with heights that differ per sheet.
		if(missionCode==1)
		{
			greenZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(greenZombieTextureAtlas, activity.getAssets(), "greenZombie.png", 0, 0, 11, 1); 
		}else if(missionCode==2)
		{
			greenZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(greenZombieTextureAtlas, activity.getAssets(), "greenZombie1.png", 0, 0, 11, 1); 
		}else if(missionCode==3)
		{
			greenZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(greenZombieTextureAtlas, activity.getAssets(), "greenZombie2.png", 0, 0, 11, 1); 
		}

		greenZombieTextureAtlas.load();

		/**************************************************************** Zombie dog***************************************************************/
		zombieDogTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1643, 66, TextureOptions.BILINEAR);
		if(missionCode==1)
		{
			zombieDogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(zombieDogTextureAtlas, activity.getAssets(), "zombieDog.png", 0, 0, 11, 1); 
		}else if(missionCode==2)
		{
			zombieDogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(zombieDogTextureAtlas, activity.getAssets(), "zombieDog1.png", 0, 0, 11, 1); 
		}else if(missionCode==3)
		{
			zombieDogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(zombieDogTextureAtlas, activity.getAssets(), "zombieDog2.png", 0, 0, 11, 1); 
		}


		zombieDogTextureAtlas.load();

		/****************************************************rot zombie*********************************************************************************/
		rotZombieTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1643, 104, TextureOptions.BILINEAR);
		if(missionCode==1)
		{ 
			rotZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(rotZombieTextureAtlas, activity.getAssets(), "rotZombie.png", 0, 0, 11, 1); 
		}else if(missionCode==2)
		{ 
			rotZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(rotZombieTextureAtlas, activity.getAssets(), "rotZombie1.png", 0, 0, 11, 1); 
		}else if(missionCode==3)
		{
			rotZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(rotZombieTextureAtlas, activity.getAssets(), "rotZombie2.png", 0, 0, 11, 1); 
		}
		rotZombieTextureAtlas.load();

		/****************************************************************dutchman****************************************************************/
		dutchmanZombieTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 476, 1048, TextureOptions.BILINEAR);
		// The dutchman sheet is a grid of 4 columns by 8 rows, 32 frames, in a 476x1048 atlas.
		if(missionCode==1)
		{ 
			dutchmanZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dutchmanZombieTextureAtlas, activity.getAssets(), "dutchman.png", 0, 0, 4, 8); 
		}else if(missionCode==2)
		{
			dutchmanZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dutchmanZombieTextureAtlas, activity.getAssets(), "dutchman1.png", 0, 0, 4, 8); 
		}else if(missionCode==3)
		{
			dutchmanZombieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dutchmanZombieTextureAtlas, activity.getAssets(), "dutchman2.png", 0, 0, 4, 8); 
		}
		dutchmanZombieTextureAtlas.load();
	}


	private void loadShootingMachine()
	{

		// Weapon images are read from gfx/game/weapons/ and shot sounds from sfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/weapons/");

		SoundFactory.setAssetBasePath("sfx/");

		// Codes map to images as 1 t1.png, 2 t3.png, 3 t2.png, 4 t5.png, 5 t4.png, 6 m16.png and
		// any other code ak47.png, each with its own atlas size and sound. A failed sound load is
		// printed and shotSound keeps its earlier value, which is null after unLoadGameResources.
		if(wepCode==1){

			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 246, 125, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "t1.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "pistol.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}


		}else if(wepCode==2){
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 422, 155, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "t3.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "thirdBlast_sound.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}else if(wepCode==3){
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 269, 174, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "t2.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "undead_shot.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}else if(wepCode==4){
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 833, 179, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "t5.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "ironweaver_sound.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}else if(wepCode==5){
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 700, 209, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "t4.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "gladiator_sound.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}else if(wepCode==6){
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 887, 272, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "m16.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "m16_sound.mp3");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			weaponTexture = new BitmapTextureAtlas(activity.getTextureManager(), 879, 245, TextureOptions.BILINEAR);
			weaponRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(weaponTexture, activity.getAssets(), "ak47.png", 0, 0);

			try 
			{
				shotSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "ak47_shot.wav");

			} 
			catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Every branch, the final else included, assigns weaponTexture, so this loads the atlas
		// just created.
		weaponTexture.load();
	}
	private void loadBullets()
	{

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// Codes 1 to 6 each pick a bullet image. 5 shares bullet4.png with 4, and 6 shares
		// bullet3.png with 3. Every other code, as in loadShootingMachine, gets the AK-47's
		// bullet7.png. The atlas is 25x25 in every branch.
		if(wepCode==1){
			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet1.png", 0, 0);
		}else if(wepCode==2){

			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet2.png", 0, 0);
		}else if(wepCode==3){

			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet3.png", 0, 0);
		}else if(wepCode==4){

			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet4.png", 0, 0);
		}else if(wepCode==5){

			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet4.png", 0, 0);
		}

		else if(wepCode==6){

			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet3.png", 0, 0);
		}else {
			bulletTexture = new BitmapTextureAtlas(activity.getTextureManager(), 25, 25, TextureOptions.BILINEAR);
			bulletRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bulletTexture, activity.getAssets(), "bullet7.png", 0, 0);
		}

		bulletTexture.load();
	}
	private void loadHealthHeart()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// An 80x46 atlas holds heart.png at (0, 0).
		heartTexture = new BitmapTextureAtlas(activity.getTextureManager(), 80, 46, TextureOptions.BILINEAR);
		heartRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(heartTexture, activity.getAssets(), "heart.png", 0, 0);

		heartTexture.load();


	}
	private void loadCoinSprite()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// Each call makes a new coin atlas and overwrites coinTexture; the weapon and game loads
		// both call this, and each matching unload releases whichever atlas is current.
		coinTexture = new BitmapTextureAtlas(activity.getTextureManager(), 60, 60, TextureOptions.BILINEAR);
		coinRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(coinTexture, activity.getAssets(), "coin.png", 0, 0);

		coinTexture.load();
	}
	private void loadTotems()
	{
		// No base path is set here; the folder is whatever the previous loader left, gfx/game/
		// when called from loadGameGraphics.
		first_totemTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 33, 46, TextureOptions.BILINEAR);
		first_totemTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(first_totemTextureAtlas, activity.getAssets(), "first_totem.png", 0, 0);

		first_totemTextureAtlas.load();

	}
	private void loadDialog()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// The dialog atlases are created without TextureOptions, so they use the library's default
		// options rather than the bilinear filtering used elsewhere.
		resumeTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),600, 600);
		resumeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resumeTextureAtlas, activity.getAssets(), "resume.png", 0, 0);

		resumeTextureAtlas.load();


		exitTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),600, 600);
		exitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(exitTextureAtlas, activity.getAssets(), "exit.png", 0, 0);

		exitTextureAtlas.load();



		// The 1200x1200 atlas holds box.png at (0, 0); gameover_box.png below gets a 480x480 one.
		boxTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1200, 1200);
		boxTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(boxTextureAtlas, activity.getAssets(), "box.png",0,0);
		boxTextureAtlas.load();


		gameOverboxTextureAtlas=new BitmapTextureAtlas(activity.getTextureManager(),480,480);
		gameOverboxTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameOverboxTextureAtlas, activity.getAssets(), "gameover_box.png",0,0);
		gameOverboxTextureAtlas.load();


	}

	/**
	 * Expects every atlas from loadGameResources to be present; each is unloaded and then cleared.
	 * Sounds from loadGameAudio are kept, and only shotSound is cleared.
	 */
	public void unLoadGameResources()
	{

		mBackgroundBackAtlas.unload();
		mBackgroundBackAtlas = null;
		this.gameMonsterTextureAtlas.unload();
		this.gameMonsterTextureAtlas  = null;

		this.soldierTextureAtlas.unload();
		this.soldierTextureAtlas  = null;

		this.greenZombieTextureAtlas.unload();
		this.greenZombieTextureAtlas  = null;

		this.rotZombieTextureAtlas.unload();
		this.rotZombieTextureAtlas  = null;

		this.zombieDogTextureAtlas.unload();
		this.zombieDogTextureAtlas  = null;

		this.dutchmanZombieTextureAtlas.unload();
		this.dutchmanZombieTextureAtlas  = null;

		resumeTextureAtlas.unload();
		resumeTextureAtlas = null;
		exitTextureAtlas.unload();
		exitTextureAtlas = null;
		boxTextureAtlas.unload();
		boxTextureAtlas = null;
		gameOverboxTextureAtlas.unload();
		gameOverboxTextureAtlas=null;


		// weaponTexture and bulletTexture belong to the wepCode chosen at load; the next
		// loadGameResources makes new ones for the code current then.
		this.weaponTexture.unload();
		weaponTexture  = null;

		this.bulletTexture.unload();
		bulletTexture = null;

		this.heartTexture.unload();
		this.heartTexture = null;

		this.first_totemTextureAtlas.unload();
		this.first_totemTextureAtlas = null;

		this.coinTexture.unload();
		this.coinTexture = null;

		pauseButtonAtlas.unload();
		pauseButtonAtlas = null;

		this.shotSound = null;

	}


	/**
	 * All three steps are empty, so this and unLoadScoreResources load and release nothing.
	 */
	public void loadScoresResources()
	{

		loadScoresAudio();
		loadScoresFonts();
		loadScoresGraphics();
	}
	public void unLoadScoreResources()
	{

	}
	private void loadScoresFonts()
	{

	}
	private void loadScoresAudio()
	{

	}
	private void loadScoresGraphics()
	{


	}




	/**
	 * Must run before any load method: every loader reads activity for its texture manager, assets
	 * or sound and music managers, and the frame loaders also use engine. Calling it again
	 * replaces the references on the same instance.
	 */
	public static void prepareManager(Engine engine, GameActivity activity,Camera camera,VertexBufferObjectManager vbom)
	{

		getInstance().engine=engine;
		getInstance().activity=activity;
		getInstance().camera=camera;
		getInstance().vbom=vbom;

	}
	/**
	 * The instance is created when the class initialises, so this never returns null.
	 */
	public static ResourcesManager getInstance()
	{
		return INSTANCE;

	}

	public int getWepCode(){
		return wepCode;
	}
	/**
	 * Any int is stored; loadShootingMachine treats every value other than 1 to 6 as the AK-47,
	 * and loadBullets gives those values bullet7.png.
	 */
	public void setWepCode(int code){
		this.wepCode=code;
	}
	public int getMissionCode(){
		return missionCode;
	}
	/**
	 * Any int is stored, but only 1, 2 and 3 have game assets.
	 */
	public void setMissionCode(int code){
		this.missionCode=code;
	}

}
