package com.valvoza.pool;

import com.valvoza.manager.ResourcesManager;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.pool.GenericPool;

/**
 * Pool of bullet sprites. A bullet flies by itself along its parent's x axis at a steady speed,
 * so a parent turned to the gun's angle sends it the way the gun points. A recycled bullet leaves
 * the scene.
 */
public class ProjectilesPool extends GenericPool<Sprite> {

	/** Pixels a second. */
	private static final float BULLET_SPEED = 600;

	private final ITextureRegion bulletRegion;

	public ProjectilesPool(ITextureRegion bulletRegion) {
		this.bulletRegion = bulletRegion;
	}

	@Override
	protected Sprite onAllocatePoolItem() {
		Sprite bullet = new Sprite(0, 0, bulletRegion, ResourcesManager.getInstance().vbom);
		PhysicsHandler flight = new PhysicsHandler(bullet);
		flight.setVelocityX(BULLET_SPEED);
		bullet.registerUpdateHandler(flight);
		return bullet;
	}

	@Override
	protected void onHandleRecycleItem(Sprite bullet) {
		bullet.detachSelf();
		bullet.clearEntityModifiers();
	}
}
