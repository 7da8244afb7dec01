/*
 * Builds the title screen: a dithered, non-moving backdrop, a two-item menu whose picks hand
 * control to the scene manager, and a help sprite that opens a native dialog. createScene draws
 * the background, then attaches the menu as a child scene and the help sprite, and only then
 * starts the shared menu music, so returning from another scene does not restart a track that is
 * already running. Pause and resume only pause or replay that shared track. Back stops it, clears
 * the shared reference when it was playing, and ends the process.
 */
package com.valvoza.scenes;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;
import com.valvoza.zombietomb.R;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * Main menu: play and scores items plus a help sprite; the shared menu music is started here and
 * looped.
 */
public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener{

	private MenuScene menu;
	private Sprite background;
	private Sprite help_button;
	
	//---------------------------------------------
	// MENU ITEMS
	//---------------------------------------------
	 
	private final int MENU_PLAY = 0;
	/**
	 * These IDs are given to the SpriteMenuItems and read back through getID in onMenuItemClicked,
	 * so they must stay distinct constants for the switch cases to compile and route correctly.
	 */
	private final int MENU_SCORES = 1;

	//---------------------------------------------
	// CLASS LOGIC
	//---------------------------------------------
	
	@Override 
	public void createScene() {	
		createMenuBackground();
		createMenuButtons();
		
		// Without the isPlaying check, a rebuilt menu would call play on a track that is already
		// running.
		if(!resourcesManager.menuMusic.isPlaying()){
			resourcesManager.menuMusic.play();
			resourcesManager.menuMusic.setLooping(true);
		}
	}

	@Override
	public void onBackKeyPressed() {
		if(resourcesManager.menuMusic != null){
			if(resourcesManager.menuMusic.isPlaying())
			{
				resourcesManager.menuMusic.stop();	
				// The reference is cleared only when the track was playing, and after that the
				// null checks in onPause and onResume skip it.
				resourcesManager.menuMusic = null;
			}
		}
		
		//for closing the application from the main menu
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		// Removes any HUD and moves the camera back to its midpoint, for example to (400, 240) on
		// an 800 by 480 camera, so the next scene starts from the default view.
		camera.setHUD(null);
		camera.setCenter(camera.getWidth() / 2, camera.getHeight() / 2);
	}	

	//---------------------------------------------
	// TOP MENU
	//---------------------------------------------
	
	private void createMenuButtons() {
		menu = new MenuScene(camera);
		
		menu.setPosition(0, 0);
		
		// The decorator scales an item to 0.7 while it is selected and back to 0.5 otherwise, so a
		// pressed item grows from its resting 0.5.
		IMenuItem playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play_button, vbom), 0.7f, 0.5f);
		IMenuItem scoresMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SCORES, resourcesManager.scores_button, vbom), 0.7f, 0.5f);
			
		menu.addMenuItem(playMenuItem);
		menu.addMenuItem(scoresMenuItem);

		// buildAnimations lays out the items, so the manual setPosition calls below have to come
		// after it or the layout would override them.
		menu.buildAnimations();
		menu.setBackgroundEnabled(false);
		
		// Play is centred horizontally and placed at a third of (camera height + item height), for
		// example (480 + 100) / 3 ≈ 193 on a 480-high camera with a 100-high item.
		playMenuItem.setPosition(camera.getWidth() / 2, (camera.getHeight() + playMenuItem.getHeight()) / 3);
		playMenuItem.setScale(0.5f);
		// One item height below play.
		scoresMenuItem.setPosition(camera.getWidth() / 2, playMenuItem.getY() - playMenuItem.getHeight());
		scoresMenuItem.setScale(0.5f);
		
		menu.setOnMenuItemClickListener(this);
		
		// The menu handles its own item touches as a child scene, while the help sprite is a touch
		// area of this scene and therefore needs registerTouchArea.
		setChildScene(menu);
		
		help_button = new Sprite(100, 150, resourcesManager.help_button, vbom){
			@Override 
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
		            final float pTouchAreaLocalX, 
		            final float pTouchAreaLocalY) {
				// The popup opens only when the finger lifts, so a press alone does nothing, and
				// the event still passes to the base handler.
				if(pSceneTouchEvent.isActionUp()){
					showHelpPopup();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		 }
		};
		help_button.setScale(0.2f);
		attachChild(help_button);
		registerTouchArea(help_button);
		
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Returning true marks the click as handled, and an unknown ID returns false.
		switch(pMenuItem.getID()) {
		case MENU_PLAY: 
				SceneManager.getInstance().loadWeaponScene(engine);
			return true;
		case MENU_SCORES:
				SceneManager.getInstance().loadScoresScene(engine);
			return true;

		default: return false;
		} 
	}
	
	//---------------------------------------------
	// MENU BACKGROUND CREATION
	//---------------------------------------------	 
	private void createMenuBackground() {
		// The sprite is centred at half its texture size, so with AndEngine's centre anchoring its
		// lower-left corner sits at the origin; preDraw turns dithering on for every draw.
		background = new Sprite(resourcesManager.menuBackground.getWidth()/2, resourcesManager.menuBackground.getHeight()/2, resourcesManager.menuBackground, vbom) {
			@Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
		       super.preDraw(pGLState, pCamera);
		       pGLState.enableDither();
		    }
		};
		
		// The parallax factor of the only entity is 0, so the speed of 5 has no effect and the
		// backdrop stays still.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, background));
		
		setBackground(autoParallaxBackground);
	}

	
	@Override
	public void onPause() 
	{
		// This null guard is needed because the back key may already have cleared the shared
		// track.
		if(resourcesManager.menuMusic != null){
			if(resourcesManager.menuMusic.isPlaying()){
				resourcesManager.menuMusic.pause();
			}
		}
	}

	@Override
	public void onResume() 
	{
		if(resourcesManager.menuMusic != null){
			if(!resourcesManager.menuMusic.isPlaying()){
				resourcesManager.menuMusic.play();
			}
		}
	}
	
	/**
	 * The strings are read on the calling thread, while the dialog is built inside runOnUiThread,
	 * because Android dialogs have to be created and shown on the UI thread and engine touches
	 * arrive on the update thread.
	 */
	public void showHelpPopup() {
		
		final String text = activity.getResources().getString(R.string.help_button_text);
		final String okay = activity.getResources().getString(R.string.help_button_okay);
		final String cancel = activity.getResources().getString(R.string.help_button_cancel);
		final String title = activity.getResources().getString(R.string.help_button_title);
		
		activity.runOnUiThread(new Runnable() {
	        public void run() {
					AlertDialog.Builder mBuildDialog = new AlertDialog.Builder(MainMenuScene.this.activity);
	        	
		        mBuildDialog.setTitle(title)
		               .setMessage(text)
		               .setCancelable(true)
		               .setPositiveButton(okay, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	    Intent emailIntent = new Intent( Intent.ACTION_SEND );
		                	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		                	    String androidId = Settings.Secure.getString(MainMenuScene.this.activity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		                	    String device = Build.DEVICE;
		                	    String manufacturer = Build.MANUFACTURER;
		                	    String model = Build.MODEL;
		                	    String release = Build.VERSION.RELEASE; 
		                	    int sdkInt = Build.VERSION.SDK_INT; 
		                	    String brand = Build.BRAND;
		                	    String incremental = Build.VERSION.INCREMENTAL;
		                	    String product = Build.PRODUCT;
		                	    // The subject joins the Android ID and several Build fields into
		                	    // one string with "x" between each value.
		                	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request: " + androidId + "x" + device + "x" + manufacturer + "x" + model +"x" + release + "x" + sdkInt + "x" + brand + "x" + incremental + "x" + product );
		                	    emailIntent.setType("text/plain");
		                	    String blogUrl = "http://studio-blog.example/";
		                	    Intent webIntent = new Intent(Intent.ACTION_VIEW);
		                		webIntent.setData(Uri.parse(blogUrl));	
		                		
		    					  // If starting the email chooser throws
		    					  // ActivityNotFoundException, the web intent is started instead.
		    					  try {
		    					    MainMenuScene.this.activity.startActivity(Intent.createChooser(emailIntent, "Send email to Studio Team"));
		    					  } catch (ActivityNotFoundException anfe) {
		    					    //no email app available, open the website instead
		    					    MainMenuScene.this.activity.startActivity(webIntent);
		    					  }
		                   }
		               })
		               .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        // Cancel only dismisses the dialog and sends nothing.
		                        dialog.cancel();
		                   }
		               });
			    AlertDialog myDialog = mBuildDialog.create();
			    myDialog.show();	        }
	    });
	}
}
