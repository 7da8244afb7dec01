package org.andengine.entity.primitive;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's Rectangle: the game only declares a field of this type. */
public class Rectangle extends Entity {
}
