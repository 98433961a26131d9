/*
 * Declares how GLThread gets and frees its window surface. It passes the SurfaceHolder as
 * nativeWindow, and a null return from createWindowSurface ends the GL thread.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the window surface that the GL thread draws to, and destroys it on the same display.
 */
interface EGLWindowSurfaceFactory {
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);
	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
