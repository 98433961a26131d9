// Stand-in for the min3d 3D engine: a texture on an object, named by its texture manager id.
package min3d.vos;

public class TextureVo {
	public final String textureId;

	public TextureVo(String textureId) {
		this.textureId = textureId;
	}
}
