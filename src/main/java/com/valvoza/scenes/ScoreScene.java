/*
 * Shows a blue screen with one HUD line giving the gold amount stored in the "money" preferences.
 * Back returns to the menu through the scene manager, and dispose clears the HUD and recentres the
 * camera.
 */
package com.valvoza.scenes;

import android.content.Context;

import com.valvoza.basescene.BaseScene;
import com.valvoza.manager.SceneManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

public class ScoreScene extends BaseScene{
	
	private HUD scoresHUD;
	private Text highScoresText;
	private static final String HIGHSCORE_TXT = "High score: ";
	private static final String HIGHSCORE_FORMAT = "10000";
	/**
	 * The sum is 12 + 5 = 17.
	 */
	private static final int MAX_HIGHSCORE_COUNT = HIGHSCORE_TXT.length() + HIGHSCORE_FORMAT.length();
	
	@Override
	public void createScene() {
		setBackground(new Background(Color.BLUE));
		createHUD();
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuSceneAfterScores(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SCORES;
	}

	@Override
	public void disposeScene() {
		camera.setHUD(null);
		camera.setCenter(camera.getWidth() / 2, camera.getHeight() / 2);
	}

	private void createHUD()
	{
		scoresHUD = new HUD();
		
		// The 22-character placeholder sets both the capacity and the width used for positioning,
		// so the shorter gold text starts where that wider string would start, right-aligned 20
		// units below the top edge.
		highScoresText = new Text(0, 0, resourcesManager.loadingFont, HIGHSCORE_TXT + "0123456789", vbom);
		highScoresText.setAnchorCenter(0, 0);
		highScoresText.setPosition(camera.getWidth() - highScoresText.getWidth(), camera.getHeight() - highScoresText.getHeight() - 20);
		final int currentMoney = activity.getSharedPreferences("money", Context.MODE_PRIVATE).getInt("currentMoney", 0);
		highScoresText.setText("Gold: " + currentMoney);
		
		scoresHUD.attachChild(highScoresText);
			
		camera.setHUD(scoresHUD);
	}
	
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
