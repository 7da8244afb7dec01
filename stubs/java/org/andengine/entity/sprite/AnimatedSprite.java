package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite: a sprite one tile in size. Nothing is drawn, so the
 * animation only keeps its frame time. It also carries the hit points that the game's monsters
 * lose to bullets.
 */
public class AnimatedSprite extends Sprite {
	private long mFrameDurationMillis;
	private int mHP;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		this.mFrameDurationMillis = pFrameDurationEach;
	}

	public int getHP() {
		return this.mHP;
	}

	public void setHP(final int pHP) {
		this.mHP = pHP;
	}
}
