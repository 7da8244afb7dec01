package org.andengine.opengl.util;

/** Stand-in for AndEngine's GLState: there is no GL context here, so its switches do nothing. */
public class GLState {
	public void enableDither() {
	}
}
