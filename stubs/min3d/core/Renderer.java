// Stand-in for the min3d 3D engine's renderer: runs the scene on the GL thread and draws nothing.
package min3d.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {

	private final Scene _scene;

	public Renderer(Scene scene) {
		_scene = scene;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		_scene.init();
	}

	/**
	 * Empty here, unlike min3d's Renderer, which sets the viewport and frustum.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		_scene.update();
	}
}
