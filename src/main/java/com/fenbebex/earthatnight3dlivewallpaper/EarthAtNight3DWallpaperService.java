/*
 * Runs a live wallpaper whose engine renders a min3d scene: a textured sphere lit by five lights,
 * and two sets of small spheres acting as stars. The engine constructor fetches the default shared
 * preferences, registers the context and a renderer with min3d's Shared, and sets continuous
 * rendering. The Scene is given the engine as its ISceneController. initScene builds the objects
 * once, then updateScene adjusts them each frame from preferences, so a settings change shows on
 * the next frame. Star movement runs on short-lived threads started from updateScene.
 */
package com.fenbebex.earthatnight3dlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.Random;

import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3dContainer;
import min3d.core.Scene;
import min3d.interfaces.ISceneController;
import min3d.objectPrimitives.Sphere;
import min3d.vos.Light;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;

/**
 * Only creates engines; r and the two handler fields here are shadowed inside MyEngine by its own
 * fields of the same names, so engine code uses those.
 */
public class EarthAtNight3DWallpaperService extends GLWallpaperService {

	//Renderer
	min3d.core.Renderer r;
	
	public Handler _updateSceneHander;

	public Handler _initSceneHander;

	private min3d.core.Object3dContainer soyuz;

	@Override
	public WallpaperService.Engine onCreateEngine() {

		// Each call returns a fresh engine, so every wallpaper instance gets its own Scene,
		// renderer and preferences reader.
		return new MyEngine();
	}

	/**
	 * Acts both as the GL wallpaper engine and as the min3d scene controller whose initScene and
	 * updateScene fill and animate the Scene.
	 */
	class MyEngine extends GLWallpaperService.GLEngine implements
			ISceneController {

		public GLSurfaceView _glSurfaceView;
		private boolean _renderContinuously;

		/**
		 * Read on every frame rather than cached, which is what lets settings changes take effect
		 * without restarting the engine.
		 */
		SharedPreferences prefs;
		SharedPreferences.Editor editor;

		/**
		 * Preference keys; every read through them passes a default to the getter, so the scene
		 * still renders when nothing has been stored yet.
		 */
		String PREFS_FLOAT_EARTH_ROTATION = "PREFS_FLOAT_EARTH_ROTATION";
		String PREFS_FLOAT_SATELLITE_ZOOMINOUT = "PREFS_FLOAT_SATELLITE_ZOOMINOUT";
		String PREFS_FLOAT_SATELLITE_MOVEUPDOWN = "PREFS_FLOAT_SATELLITE_MOVEUPDOWN";
		String PREFS_BOOLEAN_SATELLITE_ROTATION = "PREFS_BOOLEAN_SATELLITE_ROTATION";
		String PREFS_BOOLEAN_MOVINGSTARFIELD = "PREFS_BOOLEAN_MOVINGSTARFIELD";
		String PREFS_BOOLEAN_APOLLOSOYUZ = "PREFS_BOOLEAN_APOLLOSOYUZ";
		String PREFS_INT_LIGHTCOLOR = "PREFS_INT_LIGHTCOLOR";
		String PREFS_INT_TEXTUREQUALITY = "PREFS_INT_TEXTUREQUALITY";

		//Must set to true to enable real time preference value changes via activity
		String PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT = "PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT";
		String PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR = "PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR";
		String PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY = "PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY";
		
		String PREFS_BOOLEAN_ACTIVITY_ON = "PREFS_BOOLEAN_ACTIVITY_ON";
		
		
		/**
		 * Defaults used when a key is unset: spin added to the earth per frame, camera orbit
		 * radius, and camera height.
		 */
		float PREFS_DEFAULT_FLOAT_EARTH_ROTATION=0.4f;
		float PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT=4.4f;
		float PREFS_DEFAULT_FLOAT_SATELLITE_MOVEUPDOWN=2.5f;
		

		/**
		 * Clears this engine's own r after the superclass teardown; the outer service's r is a
		 * different field.
		 */
		@Override
		public void onDestroy() {

			super.onDestroy();
			r = null;

		}

		/**
		 * Order matters: prefs are fetched before anything reads them, Shared.context is set
		 * before the Scene and Renderer are built, and Shared.renderer is set before the renderer
		 * is handed to setRenderer.
		 */
		public MyEngine() {
			super();

			prefs = PreferenceManager
					.getDefaultSharedPreferences(EarthAtNight3DWallpaperService.this);
			editor = prefs.edit();

			// Create a Renderer and pass it to setRenderer()
			Shared.context(EarthAtNight3DWallpaperService.this);

			// Create a new Scene to house your 3d objects.
			scene = new Scene(this);

			r = new min3d.core.Renderer(scene);
			Shared.renderer(r); // Required. Rendered instantiates subsystems in
								// the right order.
			setRenderer(r);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		}

		/**
		 * Each TextureVo names a texture by its texture-manager id; only
		 * t_earth_at_night_normal_1024 is assigned, in initScene.
		 */
		TextureVo t_earth_at_night_normal_1024;
		TextureVo t_earth_at_night_normal_2048;
		TextureVo t_earth_at_night_magneta_1024;
		TextureVo t_earth_at_night_magneta_2048;
		TextureVo t_earth_at_night_deepred_1024;
		TextureVo t_earth_at_night_deepred_2048;

		/**
		 * Runs once per scene setup: adds five lights, the earth sphere and its texture, and two
		 * arrays of star spheres, then resets the frame counter.
		 */
		@Override
		public void initScene() {

			// lighting
			Light _lightRed = new Light();
			_lightRed.ambient.setAll(0x88110000);
			_lightRed.diffuse.setAll(0xFFFFFFFF);
			_lightRed.position.setAll(20, 5, 1);
			scene.lights().add(_lightRed);

			Light _light = new Light();
			_light.ambient.setAll(0xFF2AF2FF);
			_light.position.setAll(1, 5, 20);
			scene.lights().add(_light);
			
			Light _light2 = new Light();
			_light2.ambient.setAll(0xFF2AF2FF);
			_light2.diffuse.setAll(0xFFFF0000);
			_light2.position.setAll(5, 5, 10);
			scene.lights().add(_light2);
			
			Light lightwhite = new Light();
			lightwhite.ambient.setAll(0xFFFFFFFF);
			lightwhite.diffuse.setAll(0xFFFF0000);
			lightwhite.position.setAll(1, 1, 1);
			scene.lights().add(lightwhite);
			
			Light lightwhite1 = new Light();
			lightwhite1.ambient.setAll(0xFFFF0000);
			lightwhite1.diffuse.setAll(0xFFFF0000);
			lightwhite1.position.setAll(-1, -1, -1);
			scene.lights().add(lightwhite1);
			
			// Create the earth sphere
			earth = new Sphere(1.2f, 30, 30);

			// Set the camera's Y (up/down) position
			scene.camera().position.y = 2f;
			

			// The camera height set just above lasts only until the first updateScene, which
			// overwrites position.y from PREFS_FLOAT_SATELLITE_MOVEUPDOWN.
			scene.addChild(earth);

			// Register the earth texture with the texture manager
			// under a string id.
			Bitmap b;
			
			
			// The bitmap is recycled right after addTextureId; the TextureVo then refers to the
			// texture only by its string id, so the two strings must match exactly.
			b = Utils.makeBitmapFromResourceId(EarthAtNight3DWallpaperService.this, R.drawable.earth_at_night_normal_1024);
			Shared.textureManager().addTextureId(b, "earth_at_night_normal_1024", false);
			b.recycle();
			t_earth_at_night_normal_1024 = new TextureVo("earth_at_night_normal_1024");
			
			
			
			
			// The texture is picked by light colour and quality, both defaulting to 0; only colour
			// 0 with quality 0 adds a texture here, and any other combination leaves the earth
			// without one.
			if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==0){
				if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
					//load normal quality
					earth.textures().add(t_earth_at_night_normal_1024);
				}
				
			}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
				if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
				}
				
			}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==2){
				if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
				}
				
			}
			
			
			
			
			

			// _count is the camera's orbit angle in degrees, advanced by one per frame in
			// updateScene.
			_count = 0;
			

		
			// The loop bound is max_minus_z_stars for both arrays, so max_plus_z_stars must equal
			// it (both are 25), or stars_from_plus_z is left partly null or indexed out of bounds.
			stars_from_minus_z = new min3d.core.Object3dContainer[max_minus_z_stars];
			stars_from_plus_z = new min3d.core.Object3dContainer[max_plus_z_stars];
			for (int i = 0; i < max_minus_z_stars; i++) {
				
				
				Object3dContainer my_minus_z_sphere = new Sphere(0.008f, 4, 4);
				Object3dContainer my_plus_z_sphere = new Sphere(0.005f, 4, 4);
				// randomised start points, x,y,z
				if (new Random().nextInt(2) + 1 == 2) {
					my_minus_z_sphere.position().y = (float) (-3 + Math.random()*3);
					my_plus_z_sphere.position().y = (float) (-3 + Math.random()*3);
				} else {
					my_minus_z_sphere.position().y = (float) (Math.random()*3);
					my_plus_z_sphere.position().y = (float) (Math.random()*3);
				}
				// Same coin toss for x, giving x in [-3, 3).
				if (new Random().nextInt(2) + 1 == 2) {
					my_minus_z_sphere.position().x = (float) (-3 + Math.random()*3);
					my_plus_z_sphere.position().x = (float) (-3 + Math.random()*3);
				} else {
					my_minus_z_sphere.position().x = (float) (Math.random()*3);
					my_plus_z_sphere.position().x = (float) (Math.random()*3);
				}
				// Minus-z stars start in [-2, 0) and plus-z stars in [0, 2); starfieldRunnable
				// then pushes them in opposite directions along z.
				my_minus_z_sphere.position().z = (float) (-2 + Math.random() * 2);
				my_plus_z_sphere.position().z = (float) (Math.random() * 2);
				my_minus_z_sphere.vertexColorsEnabled(false);

				stars_from_minus_z[i] = my_minus_z_sphere;
				stars_from_plus_z[i] = my_plus_z_sphere;

				// The same objects stay referenced from the arrays, so moving them through the
				// arrays moves what is rendered.
				scene.addChild(my_minus_z_sphere);
				scene.addChild(my_plus_z_sphere);
			
			}

		}

		int _count;

		// convert degrees to radians
		private final float DEGREE = (float) Math.PI / 180.0f;

		
		@Override
		public void updateScene() {
			
				// Adds the preference value to the earth's y rotation each frame; at the default
				// 0.4 a full 360-degree turn takes 900 frames.
				earth.rotation().y += prefs.getFloat(PREFS_FLOAT_EARTH_ROTATION, PREFS_DEFAULT_FLOAT_EARTH_ROTATION);
				
				if(prefs.getBoolean(PREFS_BOOLEAN_SATELLITE_ROTATION, true)){
					// Places the camera on a circle of radius PREFS_FLOAT_SATELLITE_ZOOMINOUT in
					// the x-z plane, at angle _count degrees: with the default 4.4 and _count 90,
					// x is 4.4 and z is about 0. _count can reach 360, which %360 maps back to 0.
					float xsin = (float)(Math.sin((_count%360) * DEGREE)*prefs.getFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT, PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT));
					float zcos =(float) (Math.cos((_count%360) * DEGREE)*prefs.getFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT, PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT));
					float ycos =(float) (Math.cos((prefs.getFloat("satelliteposition", 2f)%360)* DEGREE)*prefs.getFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT, PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT));

					scene.camera().position.x = xsin;
					scene.camera().position.z = zcos;

				}
				
				//Live changes from the settings activity, only applied
				//while PREFS_BOOLEAN_ACTIVITY_ON is set.
				if(prefs.getBoolean(PREFS_BOOLEAN_ACTIVITY_ON, false)){				
					
					// Repeats the orbit placement, so when PREFS_BOOLEAN_SATELLITE_ROTATION is
					// off, zoom changes still move the camera while the activity flag is set.
					if(prefs.getBoolean(PREFS_BOOLEAN_CANMODIFY_SATELLITE_ZOOMINOUT, false)){
							float xsin = (float)(Math.sin((_count%360) * DEGREE)*prefs.getFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT, PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT));
							float zcos =(float) (Math.cos((_count%360) * DEGREE)*prefs.getFloat(PREFS_FLOAT_SATELLITE_ZOOMINOUT, PREFS_DEFAULT_FLOAT_SATELLITE_ZOOMINOUT));

							scene.camera().position.x = xsin;
							scene.camera().position.z = zcos;
					}
					
					// Reapplies the texture with addReplace on every frame the flag is on; only
					// colour 0 with quality 0 changes anything.
					if(prefs.getBoolean(PREFS_BOOLEAN_CANMODIFY_LIGHT_COLOR, false)){
						if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==0){
							if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
								//load normal 1024 texture
								earth.textures().addReplace(t_earth_at_night_normal_1024);
							}
							
						}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
							if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
							}
							
						}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==2){
							if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
							}
						}
					}
					
					// Same texture reapplication, keyed first on quality; again only quality 0
					// with colour 0 changes the texture.
					if(prefs.getBoolean(PREFS_BOOLEAN_CANMODIFY_TEXTURE_QUALITY, false)){
						if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==0){
							if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==0){
								earth.textures().addReplace(t_earth_at_night_normal_1024);

							}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
								
							}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
							}
							
						}else if(prefs.getInt(PREFS_INT_TEXTUREQUALITY, 0)==1){
							if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==0){
							}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
								
							}else if(prefs.getInt(PREFS_INT_LIGHTCOLOR, 0)==1){
							}						
						}
					}
				}
				
				// Sets the height every frame, whether or not the orbit code above ran.
				scene.camera().position.y = prefs.getFloat(PREFS_FLOAT_SATELLITE_MOVEUPDOWN, PREFS_DEFAULT_FLOAT_SATELLITE_MOVEUPDOWN);
				
				//STARFIELD
				if(prefs.getBoolean(PREFS_BOOLEAN_MOVINGSTARFIELD, true)){
					// Starts a new thread each frame while the pref is on; run is synchronized on
					// the single starfieldRunnable, so these threads move the stars one after
					// another, never two at once.
					Thread sf = new Thread(starfieldRunnable, "sf");
					sf.start();
				}
				
				// Keeps _count in 0..360, so one cycle is 361 frames, with angle 0 used twice (at
				// 0 and at 360).
				_count++;
				if (_count>360) _count=0;
				
			

		}

		
		int max_minus_z_stars = 25;
		int max_plus_z_stars = 25;
		Object3dContainer earth;
		/**
		 * Scratch fields written by starfieldRunnable for the star it is moving; initScene uses
		 * locals of the same names instead.
		 */
		Object3dContainer my_minus_z_sphere;
		Object3dContainer my_plus_z_sphere;
		Object3dContainer[] stars_from_minus_z;
		Object3dContainer[] stars_from_plus_z;

		/**
		 * new Handler() binds to the Looper of the thread that constructs the engine.
		 */
		Handler myhandler = new Handler();

		/**
		 * These shadow the outer service's same-named handlers; the getters below return null
		 * rather than these.
		 */
		public Handler _initSceneHander = new Handler();
		public Handler _updateSceneHander = new Handler();

		/**
		 * Set by the constructor and cleared in onDestroy.
		 */
		min3d.core.Renderer r;

		/**
		 * Switches between drawing every frame and drawing only when a render is requested; the
		 * constructor starts in continuous mode.
		 */
		public void renderContinuously(boolean renderContinuously) {
			_renderContinuously = renderContinuously;
			if (_renderContinuously == true) {
				setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			} else {
				setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}

		public void onInitScene() {

		}

		public void onUpdateScene() {
		}

		/**
		 * Returns null, as do the three getters below, so the runnables and handlers declared in
		 * this engine are not handed out through them.
		 */
		@Override
		public Runnable getInitSceneRunnable() {
			return null;
		}

		@Override
		public Runnable getUpdateSceneRunnable() {
			return null;
		}

		@Override
		public Handler getInitSceneHandler() {
			return null;
		}

		@Override
		public Handler getUpdateSceneHandler() {
			return null;
		}

		/**
		 * Wraps onInitScene, and the next runnable wraps onUpdateScene; both methods have empty
		 * bodies.
		 */
		final Runnable _initSceneRunnable = new Runnable() {
			public void run() {
				onInitScene();
			}
		};

		final Runnable _updateSceneRunnable = new Runnable() {
			public void run() {
				onUpdateScene();
			}
		};
		
		private Runnable soyuzRunnable = new Runnable(){
			
			public void run() {
				
			}
			
		};
		
		private Runnable camsRunnable = new Runnable(){
			
			public void run() {
				
			}
			
		};
		
		/**
		 * Moves every star 0.01 along z per run and wraps it once it passes the earth by 1:
		 * minus-z stars move up and restart at -4, plus-z stars move down and restart at 4.
		 */
		private Runnable starfieldRunnable = new Runnable(){
			
			// One starfield thread at a time: they share the star fields below.
			public synchronized void run() {
				for (int i = 0; i < max_minus_z_stars; i++) {
					my_minus_z_sphere = stars_from_minus_z[i];
					Number3d p= my_minus_z_sphere.position();
					p.z += 0.01;

					my_plus_z_sphere = stars_from_plus_z[i];
					Number3d pp= my_plus_z_sphere.position();
					pp.z -= 0.01;
					
					// With the earth at z 0, a minus-z star starting at -2 passes 1 after about
					// 300 runs, then jumps to -4 and needs about 500 runs for each later cycle.
					if (my_minus_z_sphere.position().z > earth.position().z + 1) {
						my_minus_z_sphere.position().z = -4;
					}

					if (my_plus_z_sphere.position().z < earth.position().z - 1) {
						my_plus_z_sphere.position().z = 4;
					}
				}		

			}
			
		};

		
		/**
		 * Created in the engine constructor with this engine as its controller; initScene and
		 * updateScene add its children and move its camera.
		 */
		public Scene scene;
	}

	/**
	 * Picks a random value from start, start+incr, and so on up to end. With 0, 10 and 5, range is
	 * 3, and Math.random() in [0,1) gives an index from 0 to 2, so the result is 0, 5 or 10. An
	 * incr of 0 throws ArithmeticException from the integer division.
	 */
	public static int getRandomNumber(int start, int end, int incr) {
		int range = (end - start) / incr + 1;
		int randomNumber = start + incr * (int) (range * Math.random());
		return randomNumber;
	}

}
