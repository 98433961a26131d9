// Stand-in for the min3d 3D engine's scene object: keeps its position, rotation and textures.
package min3d.core;

import min3d.vos.Number3d;

public class Object3dContainer {

	private final Number3d _position = new Number3d();
	private final Number3d _rotation = new Number3d();
	private final TextureList _textures = new TextureList();
	private boolean _vertexColorsEnabled = true;

	public Number3d position() {
		return _position;
	}

	public Number3d rotation() {
		return _rotation;
	}

	public TextureList textures() {
		return _textures;
	}

	public void vertexColorsEnabled(boolean enabled) {
		_vertexColorsEnabled = enabled;
	}
}
