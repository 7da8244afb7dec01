/*
 * Shows a horizontally scrollable row of mission frames, each drawn twice at one spot: the mission
 * picture with a locked overlay on top. Three preference flags are read in createScene before
 * createFrames runs, and createFrames hides the overlay of each unlocked mission. Tapping an
 * overlay unlocks mission 1 at once, or opens a dialog that unlocks mission 2 or 3 when the stored
 * level reaches 15 or 25. Every scene touch goes to a click detector and a scroll detector, and
 * the scroll callbacks move the camera inside [mMinX, mMaxX] and set mScrolling, so the lift that
 * ends a drag opens or unlocks nothing. Tapping an unlocked frame stores its mission code and asks
 * the scene manager for the game scene.
 */
package com.valvoza.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;
import com.valvoza.zombietomb.R;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.util.GLState;

public class MissionScene extends BaseScene implements  ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener{

	/**
	 * mCurrentX is the camera's horizontal offset from where it started, kept between mMinX (0)
	 * and mMaxX, and mMaxX is set only after createFrames has laid out every frame.
	 */
	private float mCurrentX;
	private float mMinX, mMaxX;
	// True from the start of a scroll until its finger lifts, so a frame ignores that release.
	private boolean mScrolling;
	private ClickDetector mClickDetector;

	private SurfaceScrollDetector mScrollDetector;

	private static final int CAMERA_WIDTH = 800;

	/**
	 * PADDING is static and is set in createScene before createFrames uses it as the gap between
	 * frames.
	 */
	protected static int PADDING;
	
	/**
	 * iItem is the 1-based mission number handed to each frame in turn while createFrames loops.
	 */
	int iItem;
	/**
	 * iItemClicked holds the number of the last touched mission, or -1 before any frame has been
	 * touched.
	 */
	private int iItemClicked;
	private Sprite background;
	private Sprite mission;
	private Sprite lockedMission;
	
	private HUD gameHUD;
	private Text levelText;
	private int currentLevel;
	
	/**
	 * Each flag mirrors a stored boolean, and false means the mission is open.
	 */
	boolean locked2, locked1, locked3;
	String title, yes, no, message, low_level;

	Sprite healthSprite;
	private int health;
	
	
	@Override
	public void createScene() {
		health = 500;
		
		title = activity.getResources().getString(R.string.box_title);
		yes = activity.getResources().getString(R.string.unlock_btn);
		no = activity.getResources().getString(R.string.help_button_cancel);
		message = activity.getResources().getString(R.string.mission_message);
		low_level = activity.getResources().getString(R.string.level_low);	
		
		// The defaults leave mission 1 open and missions 2 and 3 locked until a value has been
		// stored.
		locked1 = activity.getSharedPreferences("fMission", Context.MODE_PRIVATE).getBoolean("f1", false);
		locked2 = activity.getSharedPreferences("sMission", Context.MODE_PRIVATE).getBoolean("f2", true);
		locked3 = activity.getSharedPreferences("tMission", Context.MODE_PRIVATE).getBoolean("f3", true);
		
		mCurrentX = 0;
		mMinX = 0;
		mMaxX = 0;
		
		iItemClicked = -1;
		
		PADDING = 80;
		
		// The level is read once here, so the unlock dialogs compare the thresholds against this
		// snapshot and do not see later changes.
		currentLevel = activity.getSharedPreferences("levelPref", Context.MODE_PRIVATE).getInt("level", 0);
		
		createBackground();
		createText();
		prepareScene();
		createFrames();
		
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuSceneAfterMission(engine);

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MISSION;
	}

	@Override
	public void disposeScene() {
		// Removes the level HUD and recentres the camera, which undoes any scroll offset.
		camera.setHUD(null);
		camera.setCenter(camera.getWidth() / 2, camera.getHeight() / 2);
		// clear the mission region lists
		
		resourcesManager.missionColumns.removeAll(resourcesManager.missionColumns);
		resourcesManager.missionLockedColumns.removeAll(resourcesManager.missionLockedColumns);
	}	
	

	private void prepareScene() {
		mScrollDetector = new SurfaceScrollDetector(this);
		mClickDetector = new ClickDetector(this);
		this.setOnSceneTouchListener(this);
		// Binding on down and move keeps later move and up events going to the frame that received
		// the down, even when the finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	@Override
	public void onPause() {
		if(resourcesManager.menuMusic != null){
			if(resourcesManager.menuMusic.isPlaying()){
				resourcesManager.menuMusic.pause();
			}
		}
	}

	@Override
	public void onResume() {
		if(resourcesManager.menuMusic != null){
			if(!resourcesManager.menuMusic.isPlaying()){
				resourcesManager.menuMusic.play();
			}
		}

	}
	
	//---------------------------------------------
	// BACKGROUND
	//---------------------------------------------
	private void createBackground() 
	{
		background = new Sprite(resourcesManager.wepBackground.getWidth()/2, resourcesManager.wepBackground.getHeight()/2, resourcesManager.wepBackground, vbom) {
			@Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
		       super.preDraw(pGLState, pCamera);
		       pGLState.enableDither();
		    }
		};
		
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, background));
		
		setBackground(autoParallaxBackground);
	}
	

	

	private void createText() {
		
		gameHUD = new HUD();	
		
		// The placeholder string gives the text a capacity of ten characters, and "Level : 12" is
		// exactly ten.
		levelText = new Text(300, 410, resourcesManager.loadingFont, "0123456789", vbom);
		levelText.setAnchorCenter(0, 0);
		levelText.setText("Level : " + currentLevel);	
		levelText.setScale(0.6f);
		gameHUD.attachChild(levelText);
		// The text sits on the HUD so that it stays fixed while the camera scrolls over the
		// frames.
		camera.setHUD(gameHUD);
	}

	
	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID, float pX, float pY) {
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Both detectors see every event so that a drag and a tap can be told apart, and returning
		// true consumes the event at scene level.
		mClickDetector.onTouchEvent(pSceneTouchEvent);
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		
		return true;
	}


	@Override
	public void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		
		// A move is applied only when the new offset stays in range and is dropped whole, not
		// clamped: with mMaxX 276 and mCurrentX 260, a distance of -30 gives 290 and is ignored.
		if(!(mCurrentX - pDistanceX < mMinX || (mCurrentX - pDistanceX) > mMaxX))
		{
		    
        	camera.offsetCenter(-pDistanceX, 0);
				
			mCurrentX -= pDistanceX;

			// When the view's left edge falls below zero, the tracked offset is reset to 0.
			if(camera.getXMin() < 0)
			{
			
				camera.offsetCenter(0, 0);
				mCurrentX = 0;
			}
		}	
	}
	
	@Override
	public void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pX, float pY) {
		
		mScrolling = false;
	}

	@Override
	public void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pX, float pY) {
		
		mScrolling = true;
	}
	
	private void createFrames() {
		// The first frame is centred at PADDING + 150, which is 230, and every frame is centred
		// vertically.
		int spriteX = PADDING+150;
		float spriteY = camera.getHeight() / 2;
		iItem = 1;
		
		// The loop length comes from missionColumns, so missionLockedColumns needs at least as
		// many entries for get(x) to succeed.
		for(int x = 0; x < resourcesManager.missionColumns.size(); x++)
		{
			// The final copy gives each anonymous sprite its own mission number, because iItem
			// keeps changing after the sprite is created.
			final int itemToLoad = iItem;
			
			mission = new Sprite(spriteX, spriteY, resourcesManager.missionColumns.get(x), vbom)
			{
				@Override 
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
			            final float pTouchAreaLocalX, 
			            final float pTouchAreaLocalY) {
					
					
					iItemClicked = itemToLoad;
					
					
					// A mission loads only on a lift that did not end a scroll, and only when its
					// lock flag is false.
					if(pSceneTouchEvent.isActionUp() && !mScrolling){
						if(itemToLoad == 1 && locked1 == false){
							loadMission(itemToLoad);
						}
						else if (itemToLoad == 2 && locked2 == false){
							loadMission(itemToLoad);
						}
						else if (itemToLoad == 3 && locked3 == false){
							loadMission(itemToLoad);
						}
					}
					
					if(pSceneTouchEvent.isActionDown()){
						// On press the frame pulses from scale 1.2 down to 1 over one second.
						registerEntityModifier(new ScaleModifier(1, 1.2f, 1f));
						clearEntityModifiers();
						registerEntityModifier(new ScaleModifier(1, 1.2f, 1f));
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			 }
			};
			lockedMission = new Sprite(spriteX, spriteY, resourcesManager.missionLockedColumns.get(x), vbom)
			{
				@Override 
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
			            final float pTouchAreaLocalX, 
			            final float pTouchAreaLocalY) {
					
					
					iItemClicked = itemToLoad;
					
					
					if(pSceneTouchEvent.isActionUp() && !mScrolling){
						// Mission 1 unlocks with no dialog or level check: the stored flag and the
						// in-memory flag are both cleared.
						if(itemToLoad == 1)
						{
							SharedPreferences firstMissionPref = activity.getSharedPreferences("fMission", Context.MODE_PRIVATE);
							SharedPreferences.Editor firstEditor = firstMissionPref.edit();
							firstEditor.putBoolean("f1", false);
							firstEditor.commit();

							locked1 = false;
						}
						else if(itemToLoad == 2 && locked2 == true)
						{
							// The dialog is created inside runOnUiThread because this handler runs
							// on the engine's update thread.
							activity.runOnUiThread(new Runnable() 
						    {
						        public void run() {							
						        	AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);

							        mBuildDialog.setTitle(title);
						        	mBuildDialog.setMessage(message);

						            mBuildDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						            	
									    // The stored level must be at least 15: level 14 shows the
									    // low-level toast, while 15 hides this overlay so the
									    // frame beneath shows, stores f2 as false and clears
									    // locked2.
									    if(currentLevel >= 15 && locked2 == true)
						            	{	
						            		// setVisible resolves to the enclosing overlay sprite,
						            		// because the click listener has no such method.
						            		setVisible(false);
						            		SharedPreferences secondMissionPref = activity.getSharedPreferences("sMission", Context.MODE_PRIVATE);
						            		SharedPreferences.Editor editor = secondMissionPref.edit();
											editor.putBoolean("f2", false);
											editor.commit();
											
											locked2 = false;
									    }
									    else if(currentLevel < 15 && locked2 == true) {
									    	
									    	activity.runOnUiThread(new Runnable() 
										    {
										        public void run() {	
										        	
										        	Toast.makeText(activity, low_level, Toast.LENGTH_SHORT).show();
										        }
									    	});
									    }
						            }
						            });
						       
							   
						        mBuildDialog.setNegativeButton(no, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int which) {
						           	dialog.cancel();
						            } 
				
						        });
						        mBuildDialog.setCancelable(true);
						        AlertDialog myDialog = mBuildDialog.create();
						        myDialog.show();
							}
						});
						}
						else if(itemToLoad == 3 && locked3 == true)
						{
							activity.runOnUiThread(new Runnable() 
						    {
						        public void run() {							
						        	AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(activity);

							        mBuildDialog.setTitle(title);
						        	mBuildDialog.setMessage(message);

						            mBuildDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) {
						            	
									    // This has the same flow as mission 2 with a threshold of
									    // 25, and it stores f3.
									    if(currentLevel >= 25 && locked3 == true)
						            	{	
						            		setVisible(false);
						            		SharedPreferences thirdMissionPref = activity.getSharedPreferences("tMission", Context.MODE_PRIVATE);
						            		SharedPreferences.Editor editor = thirdMissionPref.edit();
											editor.putBoolean("f3", false);
											editor.commit();
											
											locked3 = false;
									    }
									    else if(currentLevel < 25 && locked3 == true) {
									    	
									    	activity.runOnUiThread(new Runnable() 
										    {
										        public void run() {	
										        	
										        	Toast.makeText(activity, low_level, Toast.LENGTH_SHORT).show();
										        }
									    	});
									    }
						            }
						            });
						       
							   
						        mBuildDialog.setNegativeButton(no, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int which) {
						           	dialog.cancel();
						            } 
				
						        });
						        mBuildDialog.setCancelable(true);
						        AlertDialog myDialog = mBuildDialog.create();
						        myDialog.show();
							}
						});
						}
						
					}
					
					if(pSceneTouchEvent.isActionDown()){
						registerEntityModifier(new ScaleModifier(1, 1.2f, 1f));
						clearEntityModifiers();
						registerEntityModifier(new ScaleModifier(1, 1.2f, 1f));
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			 }
			};
						
			// Index x from 0 to 2 maps to missions 1 to 3, and hiding the overlay leaves the
			// mission picture visible.
			if(locked1 == false && x == 0){
				lockedMission.setVisible(false);				
			}
			else if(locked2 == false && x == 1){
				lockedMission.setVisible(false);
			}
			else if(locked3 == false && x == 2){
				lockedMission.setVisible(false);
			}
			
			iItem++;
			
			// The mission picture is attached before its overlay, so the overlay draws on top of
			// it.
			this.attachChild(mission);
			this.attachChild(lockedMission);
			registerTouchArea(mission);
			registerTouchArea(lockedMission);
			
			// Each step is PADDING + 2 + the frame width, so a 200-wide frame moves the next
			// centre from 230 to 512.
			spriteX += PADDING+2+mission.getWidth();
		}

		// With three 200-wide frames, spriteX ends at 230 + 3 × 282 = 1076, so mMaxX is 1076 − 800
		// = 276.
		mMaxX = spriteX - CAMERA_WIDTH;
		
	}
	
	private void loadMission(int iMission) {
		// The mission codes that reach this method are 1 to 3, so -1 never passes the check.
		if (iMission!=-1){
			resourcesManager.setMissionCode(iMission);
			SceneManager.getInstance().loadGameScene(engine);
		}
		
	}

}
