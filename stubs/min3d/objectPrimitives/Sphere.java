// Stand-in for the min3d 3D engine's sphere: a scene object whose mesh is not built.
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;

public class Sphere extends Object3dContainer {

	/**
	 * Ignores its arguments and builds no mesh, unlike min3d's Sphere.
	 */
	public Sphere(float radius, int columns, int rows) {
	}
}
