/* Stand-in for AndEngine's texture options: the one the wallpapers name, which only a renderer would read. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
