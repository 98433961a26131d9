// Stand-in for the AdWhirl ad service's banner view: an empty area that shows no ads and uses no network.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {

	/**
	 * Fetches and shows no ads, unlike AdWhirl's layout.
	 */
	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Implemented by the activity that holds the banner. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}
}
