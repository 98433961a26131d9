/*
 * Returns the first EGL config with a depth buffer of at least 16 bits. The count array is thrown
 * away, so when nothing matches, configs[0] stays null and null is returned.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

//Chooses the first config with a depth buffer
class DefaultConfigChooser implements EGLConfigChooser {

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] spec = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, spec, configs, 1, new int[1]);
		return configs[0];
	}

}
