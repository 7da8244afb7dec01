package org.andengine.audio.music;

/** Stand-in for AndEngine's MusicManager: the handle the factory asks for. */
public class MusicManager {
}
