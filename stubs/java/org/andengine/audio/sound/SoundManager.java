package org.andengine.audio.sound;

/** Stand-in for AndEngine's SoundManager: the handle the factory asks for. */
public class SoundManager {
}
