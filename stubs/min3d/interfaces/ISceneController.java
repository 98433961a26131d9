// Stand-in for the min3d 3D engine: what a scene's controller supplies.
package min3d.interfaces;

import android.os.Handler;

public interface ISceneController {
	void initScene();

	void updateScene();

	Handler getInitSceneHandler();

	Handler getUpdateSceneHandler();

	Runnable getInitSceneRunnable();

	Runnable getUpdateSceneRunnable();
}
