/* Stand-in for AndEngine's screen orientations: the one the wallpapers name. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
