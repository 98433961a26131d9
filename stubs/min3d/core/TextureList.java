// Stand-in for the min3d 3D engine: the textures of one object.
package min3d.core;

import java.util.ArrayList;

import min3d.vos.TextureVo;

public class TextureList extends ArrayList<TextureVo> {

	/** Replaces the texture with the same id, else adds it. */
	public void addReplace(TextureVo texture) {
		for (int i = 0; i < size(); i++) {
			if (get(i).textureId.equals(texture.textureId)) {
				set(i, texture);
				return;
			}
		}
		add(texture);
	}
}
