// Stand-in for AndEngine (GLES2 branch): the vertex buffer manager shapes are made with. Nothing
// is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
