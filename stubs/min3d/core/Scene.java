// Stand-in for the min3d 3D engine's scene: keeps the lights, camera and objects it is given and
// has its controller build and update them.
package min3d.core;

import java.util.ArrayList;

import min3d.interfaces.ISceneController;
import min3d.vos.CameraVo;
import min3d.vos.Light;

public class Scene {

	private final ISceneController _sceneController;
	private final ArrayList<Light> _lights = new ArrayList<Light>();
	private final ArrayList<Object3dContainer> _children = new ArrayList<Object3dContainer>();
	private CameraVo _camera = new CameraVo();

	public Scene(ISceneController sceneController) {
		_sceneController = sceneController;
	}

	public ArrayList<Light> lights() {
		return _lights;
	}

	public CameraVo camera() {
		return _camera;
	}

	public void addChild(Object3dContainer child) {
		_children.add(child);
	}

	public ArrayList<Object3dContainer> children() {
		return _children;
	}

	/** A new GL context starts from an empty scene. */
	void init() {
		_lights.clear();
		_children.clear();
		_camera = new CameraVo();
		_sceneController.initScene();
	}

	void update() {
		_sceneController.updateScene();
	}
}
