/*
 * Creates EarthAtNight3DWallpaperService under Robolectric and calls its engine's renderer
 * directly on the test thread with null GL and config. It checks the scene the engine builds and
 * how each frame applies the stored preferences. The engine's GLThread still starts but never
 * draws, because no surface is given, and tearDown stops it. The min3d Renderer used here only
 * calls the scene's init and update, so only children, positions, rotations and textures are
 * checked.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import min3d.Shared;
import min3d.core.Object3dContainer;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarthAtNight3DWallpaperServiceTest {

	private EarthAtNight3DWallpaperService service;
	private EarthAtNight3DWallpaperService.MyEngine engine;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// setupService runs onCreate, so the service is ready to make engines.
		service = Robolectric.setupService(EarthAtNight3DWallpaperService.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
		// Each onCreateEngine starts a new GLThread, which must be ended with onDestroy.
		engine = (EarthAtNight3DWallpaperService.MyEngine) service.onCreateEngine();
	}

	@After
	public void tearDown() {
		// A second onDestroy after a test has already called it returns at once, because join on a
		// dead thread does not wait.
		engine.onDestroy();
	}

	/** What the GL thread does for a new context. */
	private void surfaceCreated() {
		// Scene.init clears the scene and calls the engine's initScene; the null GL and config are
		// never used on this path.
		engine.r.onSurfaceCreated(null, null);
	}

	@Test
	public void engineRunsItsGlThreadUntilDestroyed() {
		GLWallpaperService.GLEngine.GLThread thread = engine.glThread;
		// Started by setRenderer when the engine was made; it waits because no surface was given.
		assertTrue(thread.isAlive());
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, thread.renderMode);
		// false switches the thread to RENDERMODE_WHEN_DIRTY.
		engine.renderContinuously(false);
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, thread.renderMode);
		EarthAtNight3DWallpaperService.MyEngine other = (EarthAtNight3DWallpaperService.MyEngine) service.onCreateEngine();
		assertNotSame(engine.scene, other.scene);
		other.onDestroy();
		engine.onDestroy();
		// onDestroy returns only after join, so the thread is dead by here.
		assertFalse(thread.isAlive());
	}

	@Test
	public void windowSurfaceRetryEndsWhenTheGlThreadIsInterrupted() throws InterruptedException {
		// Every attempt throws, as with an invalid native window.
		Thread thread = new Thread(() -> new DefaultWindowSurfaceFactory().createWindowSurface(null, null, null, null));
		thread.setDaemon(true);
		thread.start();
		// Gives the thread time to enter its retry before the interrupt.
		Thread.sleep(50);
		thread.interrupt();
		// Waits up to 2 s; the thread must end within that time.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void initSceneBuildsEarthLightsCameraAndStars() {
		surfaceCreated();
		assertSame(engine.earth, engine.scene.children().get(0));
		assertEquals(1, engine.earth.textures().size());
		assertEquals("earth_at_night_normal_1024", engine.earth.textures().get(0).textureId);
		assertTrue(Shared.textureManager().contains("earth_at_night_normal_1024"));
		// One earth plus 25 stars on each side.
		assertEquals(1 + 25 + 25, engine.scene.children().size());
		assertFalse(engine.scene.lights().isEmpty());
		// Height before any frame applies the stored up/down value.
		assertEquals(2f, engine.scene.camera().position.y, 0f);
		for (int i = 0; i < 25; i++) {
			assertTrue(engine.stars_from_minus_z[i].position().z < 0);
			assertTrue(engine.stars_from_plus_z[i].position().z >= 0);
		}
	}

	@Test
	public void initSceneLeavesEarthBareForOtherLightColours() {
		// Only colour 0, the default, gives the earth its night texture.
		prefs.edit().putInt("PREFS_INT_LIGHTCOLOR", 1).commit();
		surfaceCreated();
		assertEquals(0, engine.earth.textures().size());
	}

	@Test
	public void updateSceneAppliesStoredValues() {
		prefs.edit().putFloat("PREFS_FLOAT_EARTH_ROTATION", 1.5f)
				.putFloat("PREFS_FLOAT_SATELLITE_ZOOMINOUT", 6f)
				.putFloat("PREFS_FLOAT_SATELLITE_MOVEUPDOWN", -3f)
				.putBoolean("PREFS_BOOLEAN_MOVINGSTARFIELD", false).commit();
		surfaceCreated();
		float rotation = engine.earth.rotation().y;
		for (int frame = 0; frame < 30; frame++) {
			engine.r.onDrawFrame(null);
			Number3d camera = engine.scene.camera().position;
			// The camera stays on a circle whose radius is the stored zoom, 6, at the stored
			// height, -3.
			assertEquals(6f, Math.hypot(camera.x, camera.z), 0.0001);
			assertEquals(-3f, camera.y, 0f);
		}
		// Each frame adds the stored 1.5 to the earth's y rotation, so 30 frames add 45.
		assertEquals(rotation + 30 * 1.5f, engine.earth.rotation().y, 0.001f);
		assertEquals(30, engine._count);
		// Each frame uses _count as its angle in degrees and then raises it, so the last of 30
		// frames used 29: x = 6 · sin 29°.
		assertEquals(Math.sin(Math.toRadians(29)), engine.scene.camera().position.x / 6f, 0.0001);
	}

	@Test
	public void updateSceneKeepsCameraStillWithoutSatelliteRotation() {
		prefs.edit().putBoolean("PREFS_BOOLEAN_SATELLITE_ROTATION", false)
				.putBoolean("PREFS_BOOLEAN_MOVINGSTARFIELD", false).commit();
		surfaceCreated();
		// sin 90° is 1, so any orbit at this count would move x away from 0.
		engine._count = 90;
		engine.r.onDrawFrame(null);
		assertEquals(0f, engine.scene.camera().position.x, 0f);
		assertEquals(2.5f, engine.scene.camera().position.y, 0f);
	}

	@Test
	public void updateSceneAppliesLiveChangesOnlyWhileActivityIsOn() {
		prefs.edit().putBoolean("PREFS_BOOLEAN_SATELLITE_ROTATION", false)
				.putBoolean("PREFS_BOOLEAN_MOVINGSTARFIELD", false)
				.putBoolean("PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT", true)
				.putBoolean("PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR", true)
				.putFloat("PREFS_FLOAT_SATELLITE_ZOOMINOUT", 3f).commit();
		surfaceCreated();
		TextureVo first = engine.earth.textures().get(0);
		engine._count = 90;
		// With ACTIVITY_ON unset, the CANMODIFY flags are ignored and the camera and texture stay
		// as init left them.
		engine.r.onDrawFrame(null);
		assertEquals(0f, engine.scene.camera().position.x, 0f);
		assertSame(first, engine.earth.textures().get(0));

		prefs.edit().putBoolean("PREFS_BOOLEAN_ACTIVITY_ON", true).commit();
		// A new TextureVo with the same id, so assertSame shows that the frame replaced the
		// texture rather than keeping the first.
		engine.t_earth_at_night_normal_1024 = new TextureVo("earth_at_night_normal_1024");
		engine._count = 90;
		engine.r.onDrawFrame(null);
		// With the activity on, x becomes the stored zoom of 3.
		assertEquals(3f, engine.scene.camera().position.x, 0.0001f);
		// Still one texture, because the new one replaced the one with the same id.
		assertEquals(1, engine.earth.textures().size());
		assertSame(engine.t_earth_at_night_normal_1024, engine.earth.textures().get(0));
	}

	@Test
	public void updateSceneMovesTheStarfield() throws InterruptedException {
		surfaceCreated();
		Object3dContainer star = engine.stars_from_minus_z[0];
		// Close to the far end, so one frame's step sends this star back to -4.
		star.position().z = 0.995f;
		float plusZ = engine.stars_from_plus_z[0].position().z;
		engine.r.onDrawFrame(null);
		// The reset does not show at once after onDrawFrame, so the test polls for up to 2 s (200
		// × 10 ms).
		for (int i = 0; i < 200 && star.position().z != -4; i++) {
			Thread.sleep(10);
		}
		assertEquals(-4f, star.position().z, 0f);
		// Stars that start from plus z move by -0.01 each frame.
		assertEquals(plusZ - 0.01f, engine.stars_from_plus_z[0].position().z, 0.0001f);
	}

	@Test
	public void randomNumberIsAStepFromStart() {
		boolean[] seen = new boolean[11];
		for (int i = 0; i < 300; i++) {
			// With arguments 0, 10 and 5, only 0, 5 and 10 can come out; 300 draws make it near
			// certain that each one appears.
			int n = EarthAtNight3DWallpaperService.getRandomNumber(0, 10, 5);
			assertTrue(n == 0 || n == 5 || n == 10);
			seen[n] = true;
		}
		assertTrue(seen[0] && seen[5] && seen[10]);
	}
}
