/* Stand-in for AndEngine's ratio resolution policy: with no surface to fit, it has nothing to do. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pCameraWidth, final float pCameraHeight) {
	}
}
