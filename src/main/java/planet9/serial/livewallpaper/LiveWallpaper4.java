/*
 * Runs an animated live wallpaper on AndEngine: a full-screen background image with eighteen
 * particle systems, each fixed at a random screen point and emitting one slowly rotating sprite
 * that fades in and out. The engine lifecycle sets the order. onCreateEngineOptions sizes the
 * camera from the display, onCreateEngine caps the frame rate, onCreateResources loads the
 * background and eighteen sprite atlases and starts the accelerometer, and onCreateScene builds
 * the scene from them. The static camera size is written in the first step and read by the later
 * ones. The velocity initializer field links scene building to the accelerometer callback, which
 * keeps particle velocity at zero.
 */
package planet9.serial.livewallpaper;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;

/**
 * Acts as the wallpaper service that owns the engine and scene, and also as the accelerometer
 * listener that enableAccelerationSensor(this) registers.
 */
public class LiveWallpaper4 extends BaseLiveWallpaperService implements
		IAccelerationListener {

	/**
	 * Handed to LimitedFPSEngine in onCreateEngine to cap how often the engine updates and draws.
	 */
	private static final int MAX_FRAMES_PER_SECOND = 16;
	/**
	 * These are defaults only: onCreateEngineOptions replaces both with the display's pixel size
	 * before any other method reads them. Because they are static, every instance of the service
	 * shares the values.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;

	/* Textures */

	private Scene mScene;
	/**
	 * Covers the whole display from (0, 0); it is built in onCreateEngineOptions and passed into
	 * the engine options.
	 */
	private Camera mCamera;

	/**
	 * Each image gets its own atlas: a 2048 by 2048 one for the background and a 512 by 512 one
	 * for each sprite. Every image is placed at the atlas origin, so it must fit within its atlas
	 * size.
	 */
	private BitmapTextureAtlas bitmapBackground, bitmap1, bitmap2, bitmap3,
			bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10,
			bitmap11, bitmap12, bitmap13, bitmap14, bitmap15, bitmap16,
			bitmap17, bitmap18;
	/**
	 * Regions cut from the matching atlases. texture10 to texture18 reuse the images e1 to e9, so
	 * each of the nine sprite images appears in two particle systems.
	 */
	private ITextureRegion texture1, texture2, texture3, texture4, texture5,
			texture6, texture7, texture8, texture9, texture10, texture11,
			texture12, texture13, texture14, texture15, texture16, texture17,
			texture18, textureBackground;

	/* Particle */
	private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;

	/**
	 * Reads the default display's pixel size and stores it as the camera size. It then builds
	 * full-screen engine options with fixed landscape orientation and a resolution policy that
	 * keeps that size's width to height ratio. Example: a 1080 by 1920 report gives a 1080 by 1920
	 * camera and a ratio of 0.5625.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		// Set Device resolution

		final DisplayMetrics dm = new DisplayMetrics();
		final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int rotation = windowManager.getDefaultDisplay().getRotation();
		// Width and height come from the metrics as reported at this moment, so they follow the
		// display's current rotation rather than the landscape orientation requested below.
		CAMERA_WIDTH = dm.widthPixels;
		CAMERA_HEIGHT = dm.heightPixels;

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		return engineOptions;
	}

	/**
	 * Builds all nineteen atlases and their regions first, then uploads every atlas through the
	 * texture manager and starts the accelerometer. Only after that does it tell the engine that
	 * resources are ready, after which onCreateScene runs.
	 */
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		bitmapBackground = new BitmapTextureAtlas(this.getTextureManager(),
				2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The region is cut at (0, 0) and takes the image's own size, not the atlas size; the
		// background sprite later stretches it to the camera size.
		textureBackground = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmapBackground, this, "gfx/bg4.jpg", 0,
						0);

		// Loading our Textures onto Atlas
		this.bitmap1 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture1 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap1, this, "gfx/e1.png", 0, 0);

		this.bitmap2 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture2 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap2, this, "gfx/e2.png", 0, 0);

		this.bitmap3 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture3 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap3, this, "gfx/e3.png", 0, 0);

		this.bitmap4 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture4 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap4, this, "gfx/e4.png", 0, 0);

		this.bitmap5 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture5 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap5, this, "gfx/e5.png", 0, 0);

		this.bitmap6 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture6 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap6, this, "gfx/e6.png", 0, 0);

		this.bitmap7 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture7 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap7, this, "gfx/e7.png", 0, 0);

		this.bitmap8 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture8 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap8, this, "gfx/e8.png", 0, 0);

		this.bitmap9 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture9 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap9, this, "gfx/e9.png", 0, 0);

		this.bitmap10 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// From here the same nine images are loaded again into separate atlases, giving eighteen
		// independent regions for eighteen systems.
		this.texture10 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap10, this, "gfx/e1.png", 0, 0);

		this.bitmap11 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture11 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap11, this, "gfx/e2.png", 0, 0);

		this.bitmap12 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture12 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap12, this, "gfx/e3.png", 0, 0);

		this.bitmap13 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture13 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap13, this, "gfx/e4.png", 0, 0);

		this.bitmap14 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture14 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap14, this, "gfx/e5.png", 0, 0);

		this.bitmap15 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture15 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap15, this, "gfx/e6.png", 0, 0);

		this.bitmap16 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture16 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap16, this, "gfx/e7.png", 0, 0);

		this.bitmap17 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture17 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap17, this, "gfx/e8.png", 0, 0);

		this.bitmap18 = new BitmapTextureAtlas(this.getTextureManager(), 512,
				512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.texture18 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.bitmap18, this, "gfx/e9.png", 0, 0);

		// Each atlas must be loaded before the scene draws the sprites that use its region.
		getEngine().getTextureManager().loadTexture(this.bitmapBackground);
		getEngine().getTextureManager().loadTexture(this.bitmap1);
		getEngine().getTextureManager().loadTexture(this.bitmap2);
		getEngine().getTextureManager().loadTexture(this.bitmap3);
		getEngine().getTextureManager().loadTexture(this.bitmap4);
		getEngine().getTextureManager().loadTexture(this.bitmap5);
		getEngine().getTextureManager().loadTexture(this.bitmap6);
		getEngine().getTextureManager().loadTexture(this.bitmap7);
		getEngine().getTextureManager().loadTexture(this.bitmap8);
		getEngine().getTextureManager().loadTexture(this.bitmap9);
		getEngine().getTextureManager().loadTexture(this.bitmap10);
		getEngine().getTextureManager().loadTexture(this.bitmap11);
		getEngine().getTextureManager().loadTexture(this.bitmap12);
		getEngine().getTextureManager().loadTexture(this.bitmap13);
		getEngine().getTextureManager().loadTexture(this.bitmap14);
		getEngine().getTextureManager().loadTexture(this.bitmap15);
		getEngine().getTextureManager().loadTexture(this.bitmap16);
		getEngine().getTextureManager().loadTexture(this.bitmap17);
		getEngine().getTextureManager().loadTexture(this.bitmap18);

		// Registers this service as the listener, so onAccelerationChanged receives readings from
		// this point on.
		enableAccelerationSensor(this);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * AndEngine calls this with the options from onCreateEngineOptions; the returned engine limits
	 * updates to MAX_FRAMES_PER_SECOND, here 16 per second.
	 */
	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {

		return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	}

	/**
	 * Relies on the camera size from onCreateEngineOptions and the regions from onCreateResources,
	 * both set earlier in the lifecycle.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		this.mScene = new Scene();

		// The background sprite spans the full camera, stretching the background region to the
		// display size.
		final Sprite bgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				textureBackground, this.getVertexBufferObjectManager());
		final SpriteBackground background = new SpriteBackground(bgSprite);
		this.mScene.setBackground(background);

		// Each call builds a new system with its own random emitter point. Later children draw
		// over earlier ones, so texture18's system is on top.
		this.mScene.attachChild(createParticleSystem(this.texture1));
		this.mScene.attachChild(createParticleSystem(this.texture2));
		this.mScene.attachChild(createParticleSystem(this.texture3));
		this.mScene.attachChild(createParticleSystem(this.texture4));
		this.mScene.attachChild(createParticleSystem(this.texture5));
		this.mScene.attachChild(createParticleSystem(this.texture6));
		this.mScene.attachChild(createParticleSystem(this.texture7));
		this.mScene.attachChild(createParticleSystem(this.texture8));
		this.mScene.attachChild(createParticleSystem(this.texture9));
		this.mScene.attachChild(createParticleSystem(this.texture10));
		this.mScene.attachChild(createParticleSystem(this.texture11));
		this.mScene.attachChild(createParticleSystem(this.texture12));
		this.mScene.attachChild(createParticleSystem(this.texture13));
		this.mScene.attachChild(createParticleSystem(this.texture14));
		this.mScene.attachChild(createParticleSystem(this.texture15));
		this.mScene.attachChild(createParticleSystem(this.texture16));
		this.mScene.attachChild(createParticleSystem(this.texture17));
		this.mScene.attachChild(createParticleSystem(this.texture18));

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Creates a particle system that emits the given texture from a random
	 * point on the screen, rotating and fading it in and out.
	 * */
	private BatchedSpriteParticleSystem createParticleSystem(
			ITextureRegion textureRegion) {

		// The emitter point is drawn from 3 to the camera width for x and from 3 to the camera
		// height for y, both inclusive: nextInt(bound) gives 0 to bound-1, and adding minimum
		// shifts that range. Example: width 480 gives nextInt(478), which is 0 to 477, plus 3, so
		// x is 3 to 480. A camera side of 2 or less makes the bound zero or negative, which
		// nextInt rejects with an IllegalArgumentException.
		int minimum = 3;
		int maximum = CAMERA_WIDTH;

		int centerX = CAMERA_WIDTH / 2;
		Random rand = new Random();

		int minimum_speed = 0;
		int maximum_speed = 30;
		int randomNum = rand.nextInt((maximum_speed - minimum_speed) + 1)
				+ minimum_speed;

		// The rate is 1 to 2 particles per second with a cap of one live particle. Each system
		// therefore shows at most one sprite at a time, and a new one appears only after the
		// current one expires.
		final BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(
				new PointParticleEmitter(rand.nextInt((maximum - minimum) + 1)
						+ minimum, rand.nextInt((CAMERA_HEIGHT - minimum) + 1)
						+ minimum), 1, 2, 1, textureRegion,
				this.getVertexBufferObjectManager());
		// Source alpha with GL_ONE makes blending additive: each sprite's colour, scaled by its
		// alpha, is added to what lies behind it. Sprites therefore brighten the background and
		// never darken it.
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));

		// Zero on both axes keeps particles at the emitter point. The field is reassigned on each
		// of the eighteen calls, so after onCreateScene it holds the last system's initializer
		// only.
		this.mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(
				0, 0, 0, 0);

		particleSystem.addParticleInitializer(this.mVelocityParticleInitializer);

		// Gives each new particle a random starting angle between 0 and 90 degrees.
		particleSystem
				.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(
						0, 90));
		// Each particle lives 50 seconds; with the one-particle cap, this sets how soon a system
		// can emit again.
		particleSystem
				.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(
						50));

		// The four rotation spans chain end to start over the particle's first 40 seconds. The
		// angle goes from 0 to -180 degrees, then to 90, back to 0 and finally to -90, where it
		// stays until expiry.
		particleSystem
				.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(
						0, 10, 0, -180));
		particleSystem
				.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(
						10, 20, -180, 90));
		particleSystem
				.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(
						20, 30, 90, 0));
		particleSystem
				.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(
						30, 40, 0, -90));
		// Fades in over the first 10 seconds and out from second 25 to 40, so the particle is
		// fully transparent for its last 10 seconds before expiry at 50. Example: at second 32.5
		// the alpha is halfway down, 0.5.
		particleSystem
				.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(
						0, 10, 0, 1));
		particleSystem
				.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(
						25, 40, 1, 0));

		return particleSystem;
	}

	/**
	 * Nothing is added here because onCreateScene already attached the background and all particle
	 * systems. The callback must still be called for the engine to continue.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Required by IAccelerationListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(
			AccelerationData pAccelerationData) {

	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {

		final float velocityX1 = (pAccelerationData.getX() + 2) * 2;
		final float velocityX2 = (pAccelerationData.getX() - 2) * 2;
		final float velocityY1 = (pAccelerationData.getY() - 4.0f) * 5;
		final float velocityY2 = (pAccelerationData.getY() - 6.0f) * 5;

		// Velocity is held at zero, so particles stay on their emitter point whatever the sensor
		// reports.
		// Readings start in onCreateResources, before onCreateScene sets the field.
		if (this.mVelocityParticleInitializer != null) {
			// The field references the initializer of the last system built, so this call reaches
			// only that one of the eighteen systems. The others keep the zero velocity set when
			// they were created.
			this.mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
		}
	}

}
