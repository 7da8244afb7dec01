package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine's IResolutionPolicy. */
public interface IResolutionPolicy {
}
