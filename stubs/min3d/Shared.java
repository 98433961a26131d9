// Stand-in for the min3d 3D engine: holds the objects that the engine's parts share.
package min3d;

import android.content.Context;

import min3d.core.Renderer;
import min3d.core.TextureManager;

public class Shared {

	private static Context _context;
	private static Renderer _renderer;
	private static TextureManager _textureManager = new TextureManager();

	public static void context(Context context) {
		_context = context;
	}

	public static void renderer(Renderer renderer) {
		_renderer = renderer;
	}

	public static TextureManager textureManager() {
		return _textureManager;
	}
}
