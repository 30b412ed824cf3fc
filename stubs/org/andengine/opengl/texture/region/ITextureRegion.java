/* Stand-in for AndEngine's texture region type: the atlas it sits in and the asset it came from. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public interface ITextureRegion {
	BitmapTextureAtlas getTexture();

	String getAssetPath();
}
