/*
 * Runs an AndEngine live wallpaper that draws a stretched background image and eighteen particle
 * systems, each emitting one rotating, fading sprite at a random point on the screen. The engine
 * calls the lifecycle methods in this order: onCreateEngineOptions sizes the camera to the
 * display, onCreateEngine caps the frame rate, onCreateResources loads the textures and starts the
 * acceleration sensor, onCreateScene builds the background and the particle systems, and
 * onPopulateScene only reports completion. The static camera size fields are shared state.
 * onCreateEngineOptions writes them, and the scene and emitter code read them later, so that call
 * must come first. Acceleration readings arrive in onAccelerationChanged, which writes to the
 * velocity initializer kept in a field.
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
 * Implements IAccelerationListener so that enableAccelerationSensor(this) can register this
 * service as the listener.
 */
public class LiveWallpaper3 extends BaseLiveWallpaperService implements IAccelerationListener
{
	/**
	 * Passed to LimitedFPSEngine in onCreateEngine, so the engine updates and draws at most 16
	 * times per second.
	 */
	private final static int MAX_FRAMES_PER_SECOND = 16;
	/**
	 * These are defaults only; onCreateEngineOptions overwrites both with the display's pixel size
	 * before the camera, the background sprite and the emitters read them. Because they are
	 * static, the values outlive a single instance.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;

	// ===========================================================
	// Fields
	// ===========================================================
	private Scene mScene;

	/**
	 * Created in onCreateEngineOptions to cover (0,0) up to the display size, then handed to the
	 * engine options.
	 */
	private Camera mCamera;

	// ===========================================
	// Background
	// ===========================================

	private ITextureRegion textureBackground;
	/**
	 * A 2048 by 2048 atlas that holds only the background image, placed at its top-left corner.
	 */
	private BitmapTextureAtlas bitmapBackground;

	// ===========================================
	// Textures
	// ===========================================

	private ITextureRegion texture1;
	/**
	 * Each of the eighteen texture/atlas pairs holds one particle image in its own 512 by 512
	 * atlas. Pairs 10 to 18 load the same image files as pairs 1 to 9, so each image drives two
	 * particle systems.
	 */
	private BitmapTextureAtlas bitmap1;

	private ITextureRegion texture2;
	private BitmapTextureAtlas bitmap2;

	private ITextureRegion texture3;
	private BitmapTextureAtlas bitmap3;

	private ITextureRegion texture4;
	private BitmapTextureAtlas bitmap4;

	private ITextureRegion texture5;
	private BitmapTextureAtlas bitmap5;

	private ITextureRegion texture6;
	private BitmapTextureAtlas bitmap6;

	private ITextureRegion texture7;
	private BitmapTextureAtlas bitmap7;

	private ITextureRegion texture8;
	private BitmapTextureAtlas bitmap8;

	private ITextureRegion texture9;
	private BitmapTextureAtlas bitmap9;

	private ITextureRegion texture10;
	private BitmapTextureAtlas bitmap10;

	private ITextureRegion texture11;
	private BitmapTextureAtlas bitmap11;

	private ITextureRegion texture12;
	private BitmapTextureAtlas bitmap12;

	private ITextureRegion texture13;
	private BitmapTextureAtlas bitmap13;

	private ITextureRegion texture14;
	private BitmapTextureAtlas bitmap14;

	private ITextureRegion texture15;
	private BitmapTextureAtlas bitmap15;

	private ITextureRegion texture16;
	private BitmapTextureAtlas bitmap16;

	private ITextureRegion texture17;
	private BitmapTextureAtlas bitmap17;

	private ITextureRegion texture18;
	private BitmapTextureAtlas bitmap18;

	/**
	 * Every createParticleSystem call reassigns this field, so after onCreateScene it refers to
	 * the initializer of the last system built, the one for texture18. It is null until then.
	 */
	private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions()
	{

		/** Get device pixel information */
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		// The window manager supplies the default display, whose metrics give the full pixel size
		// used for the camera.
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		/** Get device rotation */
		wm.getDefaultDisplay().getRotation();

		// For example, a display reported as 1920 by 1080 pixels gives a 1920 by 1080 camera, so
		// one scene unit equals one pixel.
		LiveWallpaper3.CAMERA_WIDTH = displayMetrics.widthPixels;
		LiveWallpaper3.CAMERA_HEIGHT = displayMetrics.heightPixels;

		this.mCamera = new Camera(0, 0, LiveWallpaper3.CAMERA_WIDTH, LiveWallpaper3.CAMERA_HEIGHT);

		// true requests full screen, LANDSCAPE_FIXED locks the orientation, and
		// RatioResolutionPolicy keeps the camera's width-to-height ratio when fitting it to the
		// surface.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(LiveWallpaper3.CAMERA_WIDTH,
				LiveWallpaper3.CAMERA_HEIGHT), this.mCamera);

		return engineOptions;
	}

	@Override
	public void onCreateResources(final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{

		// The JPEG is placed at (0,0) in the atlas, so it must be no larger than 2048 pixels on
		// either side.
		this.bitmapBackground = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textureBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmapBackground, this, "gfx/bg3.jpg", 0, 0);

		// BILINEAR filtering smooths the sprites when they are scaled or rotated, and
		// PREMULTIPLYALPHA stores colours already multiplied by alpha.
		this.bitmap1 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap1, this, "gfx/e1.png", 0, 0);

		this.bitmap2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap2, this, "gfx/e2.png", 0, 0);

		this.bitmap3 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap3, this, "gfx/e3.png", 0, 0);

		this.bitmap4 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap4, this, "gfx/e4.png", 0, 0);

		this.bitmap5 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap5, this, "gfx/e5.png", 0, 0);

		this.bitmap6 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap6, this, "gfx/e6.png", 0, 0);

		this.bitmap7 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap7, this, "gfx/e7.png", 0, 0);

		this.bitmap8 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap8, this, "gfx/e8.png", 0, 0);

		this.bitmap9 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap9, this, "gfx/e9.png", 0, 0);

		this.bitmap10 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap10, this, "gfx/e1.png", 0, 0);

		this.bitmap11 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap11, this, "gfx/e2.png", 0, 0);

		this.bitmap12 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap12, this, "gfx/e3.png", 0, 0);

		this.bitmap13 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap13, this, "gfx/e4.png", 0, 0);

		this.bitmap14 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap14, this, "gfx/e5.png", 0, 0);

		this.bitmap15 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap15, this, "gfx/e6.png", 0, 0);

		this.bitmap16 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap16, this, "gfx/e7.png", 0, 0);

		this.bitmap17 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap17, this, "gfx/e8.png", 0, 0);

		this.bitmap18 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture18 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bitmap18, this, "gfx/e9.png", 0, 0);

		// load Textures into memory.
		getEngine().getTextureManager().loadTexture(this.bitmapBackground);

		// Every atlas is loaded here, before onCreateResourcesFinished, so the regions are usable
		// when onCreateScene builds sprites from them.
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

		// Registers this service for acceleration updates. From this point onAccelerationChanged
		// can run before onCreateScene has set the velocity initializer.
		this.enableAccelerationSensor(this);

		// Tells the engine the resources are ready, so it moves on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// Called with the options from onCreateEngineOptions; the returned engine throttles to
		// MAX_FRAMES_PER_SECOND.
		return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
		this.mScene = new Scene();

		// Background setzen
		final Sprite bgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.textureBackground, this.getVertexBufferObjectManager());
		// The sprite spans the whole camera, so the background image is stretched to the display
		// size whatever its own aspect ratio.
		final SpriteBackground background = new SpriteBackground(bgSprite);
		this.mScene.setBackground(background);

		// Partikel hinzufügen (als Childs)
		this.mScene.attachChild(this.createParticleSystem(this.texture1));
		// Each call builds a new system with its own random emitter point. Children are drawn in
		// attach order over the background, so texture1's system is drawn beneath texture18's.
		this.mScene.attachChild(this.createParticleSystem(this.texture2));
		this.mScene.attachChild(this.createParticleSystem(this.texture3));
		this.mScene.attachChild(this.createParticleSystem(this.texture4));
		this.mScene.attachChild(this.createParticleSystem(this.texture5));
		this.mScene.attachChild(this.createParticleSystem(this.texture6));
		this.mScene.attachChild(this.createParticleSystem(this.texture7));
		this.mScene.attachChild(this.createParticleSystem(this.texture8));
		this.mScene.attachChild(this.createParticleSystem(this.texture9));

		this.mScene.attachChild(this.createParticleSystem(this.texture10));
		this.mScene.attachChild(this.createParticleSystem(this.texture11));
		this.mScene.attachChild(this.createParticleSystem(this.texture12));
		this.mScene.attachChild(this.createParticleSystem(this.texture13));
		this.mScene.attachChild(this.createParticleSystem(this.texture14));
		this.mScene.attachChild(this.createParticleSystem(this.texture15));
		this.mScene.attachChild(this.createParticleSystem(this.texture16));
		this.mScene.attachChild(this.createParticleSystem(this.texture17));
		this.mScene.attachChild(this.createParticleSystem(this.texture18));

		// Hands the finished scene to the engine, which then calls onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Builds one particle system for the given region. It places the point emitter at a random
	 * position and attaches the initializers and modifiers that set each particle's blending,
	 * velocity, rotation, lifetime and fade.
	 */
	private BatchedSpriteParticleSystem createParticleSystem(final ITextureRegion particleTextureRegion)
	{
		// Startpunkt für erzeugung der Partikel finden

		final int MITTE = LiveWallpaper3.CAMERA_WIDTH / 2;
		// A new Random is made on each call, so each system gets its own independent position.
		final Random rand = new Random();
		final int RandomPuffer = rand.nextInt(31);

		// The arguments after the emitter set a spawn rate of 1 to 2 particles per second and at
		// most 1 particle alive at a time. The emitter x is nextInt(W-3+1)+3, giving the range
		// 3..W: for W=1080, nextInt(1078) returns 0..1077, which gives 3..1080. The y position is
		// chosen the same way over 3..H.
		final BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(new PointParticleEmitter(
				rand.nextInt((LiveWallpaper3.CAMERA_WIDTH - 3) + 1) + 3, rand.nextInt((LiveWallpaper3.CAMERA_HEIGHT - 3) + 1) + 3), 1, 2, 1,
				particleTextureRegion, this.getVertexBufferObjectManager());

		// GL_SRC_ALPHA with GL_ONE adds the particle's alpha-weighted colour to what lies beneath,
		// so overlapping particles brighten rather than cover each other.
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// All four velocity bounds are zero, so the particles stay at the emitter point.
		this.mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(0, 0, 0, 0);
		particleSystem.addParticleInitializer(this.mVelocityParticleInitializer);
		// Each particle's starting rotation is picked between 0 and 90 degrees.
		particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0f, 90f));
		// Each particle lives 50 seconds. With at most one alive per system, a new particle can
		// appear only after the previous one expires.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(50));

		// Transformation des Partikels im Flug
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0, 10, 0, -180));
		// The rotation segments run over seconds of particle life: from 0 to 10 it turns from 0 to
		// -180 degrees, from 10 to 20 to 90, from 20 to 30 back to 0, and from 30 to 40 to -90.
		// After 40 seconds no modifier changes the rotation.
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(10, 20, -180, 90));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(20, 30, 90, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(30, 40, 0, -90));

		// The particle fades in from transparent to opaque over its first 10 seconds, stays opaque
		// from 10 to 25, and fades out from 25 to 40. It is therefore invisible for its last 10
		// seconds, until it expires at 50.
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 10, 0, 1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(25, 40, 1, 0));

		return particleSystem;
	}

	@Override
	public void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		// The scene is already fully built in onCreateScene, so this only reports completion.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData)
	{

	}

	@Override
	public void onAccelerationChanged(final AccelerationData pAccelerationData)
	{
		final float velocityX1 = (pAccelerationData.getX() + 2) * 2;
		final float velocityX2 = (pAccelerationData.getX() - 2) * 2;
		final float velocityY1 = (pAccelerationData.getY() - 4) * 5;
		final float velocityY2 = (pAccelerationData.getY() - 6) * 5;

		// Readings start in onCreateResources, before onCreateScene sets the field.
		if (this.mVelocityParticleInitializer != null) {
			// Sets the last-built system's initializer to zero velocity, so particles emitted
			// after this still stay at their emitter point.
			this.mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
		}
	}

}
