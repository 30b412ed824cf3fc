/* Stand-in for AndEngine's region factory: it opens the asset as a device would, so a missing one fails, and decodes nothing. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new TextureRegion(pBitmapTextureAtlas, pAssetPath);
	}
}
