// Stand-in for AndEngine (GLES2 branch): a texture that can be loaded and unloaded.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public void load();

	public void unload();
}
