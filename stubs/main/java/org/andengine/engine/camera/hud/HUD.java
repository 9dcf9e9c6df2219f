// Stand-in for AndEngine (GLES2 branch): the head-up display, above the scene and fixed to the
// camera. The camera updates it each engine update; it has no touch listener, so touches go on
// to the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
	}
}
