// Stand-in for AndEngine (GLES2 branch): a font Texts are measured with.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {

	public float getLineHeight();

	public void load();

	public void unload();
}
