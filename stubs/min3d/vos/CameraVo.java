// Stand-in for the min3d 3D engine's camera.
package min3d.vos;

public class CameraVo {
	public final Number3d position = new Number3d();
}
