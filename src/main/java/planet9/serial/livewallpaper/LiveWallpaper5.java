/*
 * Runs an animated live wallpaper: a full-screen background image with eighteen single-particle
 * systems scattered at random points over it, each particle fading in, turning through a set of
 * rotations and fading out. The engine calls the overrides in order: onCreateEngineOptions sizes
 * the camera from the display, onCreateEngine caps the frame rate, onCreateResources loads every
 * texture and starts accelerometer readings, onCreateScene builds the background and attaches one
 * system per texture through createParticleSystem, and onPopulateScene finishes at once. The
 * static camera size and the texture fields are the state these steps share, so each step relies
 * on the earlier ones having run. Accelerometer readings arrive in onAccelerationChanged, which
 * resets the velocity initializer last stored by createParticleSystem.
 */
package planet9.serial.livewallpaper;

import android.content.Context;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Random;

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
 * Serves as both the wallpaper service and its own accelerometer listener, which lets
 * onCreateResources register itself with enableAccelerationSensor(this).
 */
public class LiveWallpaper5 extends BaseLiveWallpaperService implements IAccelerationListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int MAX_FRAMES_PER_SECOND = 16;
	/**
	 * These are only start values: onCreateEngineOptions replaces both with the display size in
	 * pixels before the camera, the background sprite or any emitter position uses them. Because
	 * they are static, every instance of the service shares them.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	private Scene mScene;

	/**
	 * Atlas and region come in pairs: the atlas is the texture that loadTexture queues for upload,
	 * and the region is the area of it that a sprite or particle draws.
	 */
	private BitmapTextureAtlas bitmapBackground;
	private ITextureRegion textureBackground;
	/**
	 * There are eighteen pairs but only nine images, because textures 10 to 18 load e1 to e9 again
	 * into atlases of their own, so each image drives two particle systems.
	 */
	private BitmapTextureAtlas bitmap1;
	private ITextureRegion texture1;
	private BitmapTextureAtlas bitmap2;
	private ITextureRegion texture2;
	private BitmapTextureAtlas bitmap3;
	private ITextureRegion texture3;
	private BitmapTextureAtlas bitmap4;
	private ITextureRegion texture4;
	private BitmapTextureAtlas bitmap5;
	private ITextureRegion texture5;
	private BitmapTextureAtlas bitmap6;
	private ITextureRegion texture6;
	private BitmapTextureAtlas bitmap7;
	private ITextureRegion texture7;
	private BitmapTextureAtlas bitmap8;
	private ITextureRegion texture8;
	private BitmapTextureAtlas bitmap9;
	private ITextureRegion texture9;
	private BitmapTextureAtlas bitmap10;
	private ITextureRegion texture10;
	private BitmapTextureAtlas bitmap11;
	private ITextureRegion texture11;
	private BitmapTextureAtlas bitmap12;
	private ITextureRegion texture12;
	private BitmapTextureAtlas bitmap13;
	private ITextureRegion texture13;
	private BitmapTextureAtlas bitmap14;
	private ITextureRegion texture14;
	private BitmapTextureAtlas bitmap15;
	private ITextureRegion texture15;
	private BitmapTextureAtlas bitmap16;
	private ITextureRegion texture16;
	private BitmapTextureAtlas bitmap17;
	private ITextureRegion texture17;
	private BitmapTextureAtlas bitmap18;
	private ITextureRegion texture18;

	@Override
	public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {

		// Reads the current display size in pixels through the window service.
		WindowManager actualWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		actualWindowManager.getDefaultDisplay().getMetrics(displaymetrics);
		int rotation = actualWindowManager.getDefaultDisplay().getRotation();
		// Overwrites the static defaults, so a 1080 by 1920 display gives a 1080 by 1920 camera,
		// and every later read of these fields sees those values.
		CAMERA_WIDTH = displaymetrics.widthPixels;
		CAMERA_HEIGHT = displaymetrics.heightPixels;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Builds a full-screen, landscape-locked engine; RatioResolutionPolicy keeps the camera's
		// width-to-height ratio, so the surface is fitted rather than stretched when the view's
		// ratio differs.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);

		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback createResourcesCallback) throws Exception {
		// The background gets a 2048 square atlas with the image at its top-left corner, so the
		// image has to fit within 2048 by 2048 pixels.
		bitmapBackground = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapBackground, this,
				"gfx/bg5.jpg", 0, 0);

		// Each particle image gets its own 512 by 512 atlas with the image at 0,0, so every image
		// must fit within 512 pixels on each side.
		bitmap1 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap1, this, "gfx/e1.png", 0, 0);

		bitmap2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture2 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap2, this, "gfx/e2.png", 0, 0);

		bitmap3 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture3 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap3, this, "gfx/e3.png", 0, 0);

		bitmap4 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture4 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap4, this, "gfx/e4.png", 0, 0);

		bitmap5 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture5 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap5, this, "gfx/e5.png", 0, 0);

		bitmap6 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture6 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap6, this, "gfx/e6.png", 0, 0);

		bitmap7 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture7 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap7, this, "gfx/e7.png", 0, 0);

		bitmap8 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture8 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap8, this, "gfx/e8.png", 0, 0);

		bitmap9 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture9 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap9, this, "gfx/e9.png", 0, 0);

		bitmap10 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// From here the same nine assets are loaded a second time into separate atlases, giving
		// eighteen textures for eighteen systems.
		texture10 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap10, this, "gfx/e1.png", 0, 0);

		bitmap11 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture11 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap11, this, "gfx/e2.png", 0, 0);

		bitmap12 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture12 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap12, this, "gfx/e3.png", 0, 0);

		bitmap13 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture13 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap13, this, "gfx/e4.png", 0, 0);

		bitmap14 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture14 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap14, this, "gfx/e5.png", 0, 0);

		bitmap15 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture15 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap15, this, "gfx/e6.png", 0, 0);
		bitmap16 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture16 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap16, this, "gfx/e7.png", 0, 0);

		bitmap17 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture17 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap17, this, "gfx/e8.png", 0, 0);

		bitmap18 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture18 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmap18, this, "gfx/e9.png", 0, 0);

		// The regions above only describe areas within atlases; loadTexture is the step that
		// queues each atlas for upload so it can be drawn.
		this.getEngine().getTextureManager().loadTexture(bitmapBackground);
		this.getEngine().getTextureManager().loadTexture(bitmap1);
		this.getEngine().getTextureManager().loadTexture(bitmap2);
		this.getEngine().getTextureManager().loadTexture(bitmap3);
		this.getEngine().getTextureManager().loadTexture(bitmap4);
		this.getEngine().getTextureManager().loadTexture(bitmap5);
		this.getEngine().getTextureManager().loadTexture(bitmap6);
		this.getEngine().getTextureManager().loadTexture(bitmap7);
		this.getEngine().getTextureManager().loadTexture(bitmap8);
		this.getEngine().getTextureManager().loadTexture(bitmap9);
		this.getEngine().getTextureManager().loadTexture(bitmap10);
		this.getEngine().getTextureManager().loadTexture(bitmap11);
		this.getEngine().getTextureManager().loadTexture(bitmap12);
		this.getEngine().getTextureManager().loadTexture(bitmap13);
		this.getEngine().getTextureManager().loadTexture(bitmap14);
		this.getEngine().getTextureManager().loadTexture(bitmap15);
		this.getEngine().getTextureManager().loadTexture(bitmap16);
		this.getEngine().getTextureManager().loadTexture(bitmap17);
		this.getEngine().getTextureManager().loadTexture(bitmap18);

		// Registers this service as the listener for accelerometer readings.
		this.enableAccelerationSensor(this);
		// Tells the engine that resources are ready; until this call is made, the engine does not
		// move on to onCreateScene.
		createResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps updates at MAX_FRAMES_PER_SECOND, which is 16 per second, so particle time advances
		// in steps of about 62 ms.
		return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback createSceneCallback) throws Exception {
		/* Create the scene. */
		this.mScene = new Scene();

		// Sizes the background to exactly the camera size set in onCreateEngineOptions, whatever
		// the image's own size is.
		final Sprite bgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, textureBackground,
				this.getVertexBufferObjectManager());

		// As a SpriteBackground it is drawn behind all attached children rather than as one of
		// them.
		final SpriteBackground background = new SpriteBackground(bgSprite);

		this.mScene.setBackground(background);

		// Attaches eighteen independent systems, one per texture, and each call picks its own
		// random emitter point. Attachment order is draw order, so later systems draw over earlier
		// ones where they overlap.
		mScene.attachChild(createParticleSystem(texture1));
		mScene.attachChild(createParticleSystem(texture2));
		mScene.attachChild(createParticleSystem(texture3));
		mScene.attachChild(createParticleSystem(texture4));
		mScene.attachChild(createParticleSystem(texture5));
		mScene.attachChild(createParticleSystem(texture6));
		mScene.attachChild(createParticleSystem(texture7));
		mScene.attachChild(createParticleSystem(texture8));
		mScene.attachChild(createParticleSystem(texture9));
		mScene.attachChild(createParticleSystem(texture10));
		mScene.attachChild(createParticleSystem(texture11));
		mScene.attachChild(createParticleSystem(texture12));
		mScene.attachChild(createParticleSystem(texture13));
		mScene.attachChild(createParticleSystem(texture14));
		mScene.attachChild(createParticleSystem(texture15));
		mScene.attachChild(createParticleSystem(texture16));
		mScene.attachChild(createParticleSystem(texture17));
		mScene.attachChild(createParticleSystem(texture18));

		// Hands the finished scene to the engine, which then calls onPopulateScene.
		createSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Each createParticleSystem call overwrites this field, and no list of the eighteen
	 * initializers is kept.
	 */
	private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;

	/**
	 * Builds one single-particle system for the given texture at a random point and returns it
	 * unattached, leaving the caller to attach it. Each particle lives 50 seconds: it fades in
	 * over the first 10, swings through four rotation spans up to 40, and fades out between 25 and
	 * 40.
	 */
	private BatchedSpriteParticleSystem createParticleSystem(ITextureRegion textureRegion) {

		int halfWidth = CAMERA_WIDTH / 2;

		// The same Random supplies the emitter point below. nextInt(CAMERA_WIDTH - 2) + 3 yields x
		// from 3 to CAMERA_WIDTH, for example 3 to 480 for a 480-wide camera, and y comes likewise
		// from 3 to CAMERA_HEIGHT; a dimension of 2 pixels or less makes nextInt throw
		// IllegalArgumentException. A rate of 1 to 2 per second with a limit of 1 particle keeps
		// at most one particle alive at a time.
		Random rand = new Random();

		int randomNo1 = rand.nextInt(31);

		// Single-particle system emitting from a random point on the screen
		BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(new PointParticleEmitter(rand.nextInt(CAMERA_WIDTH - 3 + 1)
				+ 3, rand.nextInt(CAMERA_HEIGHT - 3 + 1) + 3), 1f, 2f, 1, textureRegion,
				getVertexBufferObjectManager());
		// Additive blending, so overlapping particles brighten instead of covering each other.
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// Zero velocity on both axes keeps particles on the emitter point; this instance is also
		// stored in the field, replacing the previous system's.
		mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(0, 0, 0, 0);
		particleSystem.addParticleInitializer(mVelocityParticleInitializer);
		// The starting rotation is drawn between 0 and 90 degrees.
		particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0, 90));
		// Sets a lifetime of 50 seconds; with a limit of one particle, the next one cannot spawn
		// until this one expires.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(50));

		// Rotation spans in seconds of particle age: from 0 to 10 it turns from 0 to -180 degrees,
		// from 10 to 20 from -180 to 90, from 20 to 30 from 90 to 0, and from 30 to 40 from 0 to
		// -90. Each span starts where the previous one ends, so there are no jumps, and from 40 to
		// 50 no span applies.
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0, 10, 0, -180));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(10, 20, -180, 90));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(20, 30, 90, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(30, 40, 0, -90));

		// Fades in from transparent to opaque over the first 10 seconds and out between 25 and 40,
		// so the particle is fully opaque from 10 to 25 and reaches 0 at 40, ten seconds before it
		// expires.
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 10, 0, 1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(25, 40, 1, 0));

		return particleSystem;

	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Nothing is added after onCreateScene, but the callback still has to be invoked for the
		// engine to finish starting up.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		final float gravityVelocityX = (pAccelerationData.getX() + 2) * 2;
		final float gravityVelocityXEnd = (pAccelerationData.getX() - 2) * 2;
		final float gravityVelocityY = (pAccelerationData.getY() - 4) * 5;
		final float gravityVelocityYEnd = (pAccelerationData.getY() - 6) * 5;
		// Only the initializer held in mVelocityParticleInitializer is affected, which belongs to
		// the last system created. Other systems keep their own zero-velocity initializers.
		// Readings start in onCreateResources, before onCreateScene sets the field.
		if (mVelocityParticleInitializer != null) {
			// Resets the stored initializer to zero velocity on every reading, so particles that
			// system spawns stay still.
			mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
		}
	}

}
