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
		// attempt. An interrupt ends the retries: null is returned and the interrupt kept.
		while (result == null && !Thread.currentThread().isInterrupted()) {
			try {
				result = egl.eglCreateWindowSurface(display, config,
                nativeWindow, null);
			} catch (Throwable t) {
				// ignored, retried until a surface is created
			} finally {
				if (result == null) {
					try {
						// Pauses 10 ms between attempts.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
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
