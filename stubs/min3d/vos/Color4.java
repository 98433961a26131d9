// Stand-in for the min3d 3D engine: a colour, kept as one ARGB value.
package min3d.vos;

public class Color4 {
	public int argb;

	public void setAll(int argb) {
		this.argb = argb;
	}
}
