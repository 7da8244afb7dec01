package org.andengine.entity;

/** Stand-in for AndEngine's IEntity: the members of an entity that other types reach it by. */
public interface IEntity {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	void setScale(float pScale);

	void setAlpha(float pAlpha);
}
