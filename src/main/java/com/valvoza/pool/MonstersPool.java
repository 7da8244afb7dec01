package com.valvoza.pool;

import com.valvoza.manager.ResourcesManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.pool.GenericPool;

/**
 * Pool of monster sprites of one tiled region. A recycled monster leaves the scene and drops its
 * modifiers.
 */
public class MonstersPool extends GenericPool<AnimatedSprite> {

	private final TiledTextureRegion monsterRegion;

	public MonstersPool(TiledTextureRegion monsterRegion) {
		this.monsterRegion = monsterRegion;
	}

	@Override
	protected AnimatedSprite onAllocatePoolItem() {
		return new AnimatedSprite(0, 0, monsterRegion, ResourcesManager.getInstance().vbom);
	}

	@Override
	protected void onHandleRecycleItem(AnimatedSprite monster) {
		monster.detachSelf();
		monster.clearEntityModifiers();
	}
}
