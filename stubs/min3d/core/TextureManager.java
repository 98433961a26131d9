// Stand-in for the min3d 3D engine's texture manager: keeps the ids of the textures it is given
// and uploads nothing.
package min3d.core;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {

	private final Set<String> _ids = new HashSet<String>();

	/**
	 * Ignores the bitmap and mipmap flag, unlike min3d's, which uploads the bitmap.
	 */
	public String addTextureId(Bitmap bitmap, String id, boolean generateMipMap) {
		_ids.add(id);
		return id;
	}

	public boolean contains(String id) {
		return _ids.contains(id);
	}
}
