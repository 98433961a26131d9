// Stand-in for the min3d 3D engine's helpers.
package min3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {

	public static Bitmap makeBitmapFromResourceId(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
