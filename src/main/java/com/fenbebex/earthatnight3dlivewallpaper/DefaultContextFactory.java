/*
 * Creates and destroys the GL thread's EGL context. GLThread calls createContext once per EGL
 * setup, and release calls destroyContext before it terminates the display.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

//Creates an OpenGL ES 1 context, which min3d draws with
class DefaultContextFactory implements EGLContextFactory {

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		// EGL_NO_CONTEXT shares nothing with another context, and the null attribute list leaves
		// the client version at EGL's default of 1.
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, null);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}

}
