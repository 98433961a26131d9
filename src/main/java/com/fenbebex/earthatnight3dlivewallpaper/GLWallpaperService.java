/*
 * Runs each wallpaper engine's drawing on its own GLThread. The engine's callbacks only record the
 * surface, size, visibility and render mode under the thread's lock and then notify it, while the
 * thread's loop does all the EGL work. setRenderer must come first, because every other callback
 * uses glThread. EGL is set up from the three factories on the first visible surface, and the
 * renderer is called outside the lock. surfaceDestroyed and onDestroy block until EGL is released
 * or the thread ends.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper service whose engines draw with a GLSurfaceView.Renderer on their own GL thread.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {

		/**
		 * Package-private so that tests can reach it; it is null until setRenderer runs.
		 */
		GLThread glThread;
		private GLWrapper glWrapper;
		private final EGLConfigChooser eglConfigChooser = new DefaultConfigChooser();
		private final EGLContextFactory eglContextFactory = new DefaultContextFactory();
		private final EGLWindowSurfaceFactory eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory();

		/**
		 * The GL thread reads this only when it creates a context, so a change takes effect from
		 * the next context.
		 */
		public void setGLWrapper(GLWrapper glWrapper) {
			this.glWrapper = glWrapper;
		}

		/** Starts the GL thread that draws with this renderer. */
		public void setRenderer(GLSurfaceView.Renderer renderer) {
			glThread = new GLThread(renderer);
			glThread.start();
		}

		/** GLSurfaceView.RENDERMODE_CONTINUOUSLY or RENDERMODE_WHEN_DIRTY. */
		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The pixel format is dropped; only the size is passed on.
			glThread.surfaceChanged(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			glThread.surfaceDestroyed();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			glThread.setVisible(visible);
		}

		@Override
		public void onDestroy() {
			glThread.requestExitAndWait();
		}

		/**
		 * Sets up EGL once it has a visible surface, then draws every frame while continuous,
		 * otherwise once after each change. EGL is released when the surface goes or on exit.
		 */
		class GLThread extends Thread {
			private final GLSurfaceView.Renderer renderer;
			/**
			 * Written under the lock; package-private so that tests can read it.
			 */
			int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
			private SurfaceHolder holder;
			private boolean visible;
			private boolean exit;
			/**
			 * Starts true so that a thread in WHEN_DIRTY mode still draws its first frame.
			 */
			private boolean dirty = true;
			private boolean sizeChanged;
			private int width;
			private int height;
			private EGL10 egl;
			private EGLDisplay display;
			private EGLConfig config;
			private EGLContext context;
			private EGLSurface surface;
			private GL10 gl;

			GLThread(GLSurfaceView.Renderer renderer) {
				super("GLThread");
				this.renderer = renderer;
			}

			synchronized void setRenderMode(int renderMode) {
				this.renderMode = renderMode;
				dirty = true;
				notifyAll();
			}

			synchronized void surfaceCreated(SurfaceHolder holder) {
				this.holder = holder;
				dirty = true;
				notifyAll();
			}

			synchronized void surfaceChanged(int width, int height) {
				this.width = width;
				this.height = height;
				sizeChanged = true;
				dirty = true;
				notifyAll();
			}

			/** Returns once the thread no longer draws to the surface. */
			synchronized void surfaceDestroyed() {
				// Clearing holder makes the loop call release before its next wait, and notifyAll
				// wakes the loop if it is already waiting.
				holder = null;
				notifyAll();
				try {
					// release clears context and notifies this wait; isAlive ends the wait once
					// the thread has ended.
					while (context != null && isAlive()) {
						wait();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			synchronized void setVisible(boolean visible) {
				this.visible = visible;
				dirty = true;
				notifyAll();
			}

			void requestExitAndWait() {
				// Ends a window surface retry, which holds this thread's lock.
				interrupt();
				// Set under the lock so that the loop's wait condition sees it and run returns.
				synchronized (this) {
					exit = true;
					notifyAll();
				}
				try {
					// join returns only after run's finally block has released EGL.
					join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			@Override
			public void run() {
				try {
					while (true) {
						boolean newContext = false;
						boolean newSize;
						int w;
						int h;
						synchronized (this) {
							// Waits while there is no surface or the wallpaper is hidden, and in
							// WHEN_DIRTY mode also while nothing has changed. With
							// RENDERMODE_CONTINUOUSLY and a visible surface it never waits, so it
							// draws on every pass.
							while (!exit && (holder == null || !visible
									|| (!dirty && renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY))) {
								if (holder == null) {
									// A lost surface releases EGL before each wait, which also
									// wakes surfaceDestroyed.
									release();
								}
								wait();
							}
							if (exit) {
								return;
							}
							// EGL is set up on the first visible surface and again after every
							// release.
							if (context == null) {
								egl = (EGL10) EGLContext.getEGL();
								display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
								egl.eglInitialize(display, new int[2]);
								config = eglConfigChooser.chooseConfig(egl, display);
								context = eglContextFactory.createContext(egl, display, config);
								surface = eglWindowSurfaceFactory.createWindowSurface(egl, display, config, holder);
								// A null surface leaves run through the catch, and finally then
								// destroys the context created just above.
								if (surface == null) {
									throw new InterruptedException();
								}
								egl.eglMakeCurrent(display, surface, surface, context);
								gl = (GL10) (glWrapper == null ? context.getGL() : glWrapper.wrap(context.getGL()));
								newContext = true;
								// Makes onSurfaceChanged follow every onSurfaceCreated.
								sizeChanged = true;
							}
							// These values are copied under the lock so that the renderer calls
							// below run without it, and engine callbacks are not held up while a
							// frame draws.
							newSize = sizeChanged;
							sizeChanged = false;
							dirty = false;
							w = width;
							h = height;
						}
						if (newContext) {
							renderer.onSurfaceCreated(gl, config);
						}
						if (newSize) {
							renderer.onSurfaceChanged(gl, w, h);
						}
						renderer.onDrawFrame(gl);
						egl.eglSwapBuffers(display, surface);
					}
				} catch (InterruptedException e) {
				} finally {
					// Runs on every way out of the loop, including a renderer exception, so EGL is
					// released and any waiter is notified.
					synchronized (this) {
						release();
					}
				}
			}

			private void release() {
				// A second call only notifies, because context is null by then.
				if (context != null) {
					// Unbinds the context and surface before they are destroyed.
					egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					if (surface != null) {
						eglWindowSurfaceFactory.destroySurface(egl, display, surface);
					}
					eglContextFactory.destroyContext(egl, display, context);
					egl.eglTerminate(display);
					surface = null;
					context = null;
				}
				// Outside the if, so that surfaceDestroyed's waiter wakes even when nothing was
				// held.
				notifyAll();
			}
		}
	}
}
