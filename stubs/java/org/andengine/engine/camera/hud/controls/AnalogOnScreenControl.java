package org.andengine.engine.camera.hud.controls;

/** Stand-in for AndEngine's AnalogOnScreenControl: the game only declares a field of this type. */
public class AnalogOnScreenControl {
}
