package com.fenbebex.earthatnight3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

//Do eglCreateWindowSurface with a retry
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface result = null;
		// Retries until eglCreateWindowSurface returns a surface; a throw counts as a failed
		// attempt, so this never returns null but can block indefinitely.
		while (result == null) {
			try {
				result = egl.eglCreateWindowSurface(display, config,
                nativeWindow, null);
			} catch (Throwable t) {
				// ignored, retried until a surface is created
			} finally {
				if (result == null) {
					try {
						// Pauses 10 ms between attempts; an interrupt is swallowed and retrying
						// continues.
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		return result;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display,
			EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}

}
