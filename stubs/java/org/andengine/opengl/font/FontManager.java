package org.andengine.opengl.font;

/** Stand-in for AndEngine's FontManager: the handle the factory asks for. */
public class FontManager {
}
