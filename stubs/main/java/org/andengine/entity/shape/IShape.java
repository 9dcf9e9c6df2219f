// Stand-in for AndEngine (GLES2 branch): an entity that would be drawn with a blend function.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination);
}
