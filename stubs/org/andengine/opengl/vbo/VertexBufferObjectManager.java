/* Stand-in for AndEngine's vertex buffer object manager: with no GPU there are no buffers to manage. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
