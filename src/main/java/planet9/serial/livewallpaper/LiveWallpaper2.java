/*
 * Runs an Android live wallpaper on AndEngine that draws a full-screen background image with
 * eighteen additive-blended particle emitters scattered over it. The engine calls the overrides in
 * a fixed order. onCreateEngineOptions sizes the camera to the display in pixels, and
 * onCreateEngine caps the frame rate. onCreateResources loads one background atlas and eighteen
 * sprite atlases and starts the accelerometer, then onCreateScene builds the background and
 * attaches one particle system per sprite texture. CAMERA_WIDTH and CAMERA_HEIGHT are static state
 * written in the first stage and read later, when the background sprite and the emitter positions
 * are made.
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
 * Implements IAccelerationListener so the service itself can be passed to enableAccelerationSensor
 * and receive readings.
 */
public class LiveWallpaper2 extends BaseLiveWallpaperService implements IAccelerationListener{

	private Camera mCamera;
	private Scene mScene;
    /**
     * Passed to LimitedFPSEngine in onCreateEngine, so the engine updates and draws at most 16
     * times a second.
     */
    private static final int MAX_FRAMES_PER_SECOND = 16;
    /**
     * Null until createParticleSystem first runs from onCreateScene; each call replaces it with
     * that system's initializer.
     */
    private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;
    /**
     * Defaults only until onCreateEngineOptions overwrites both with the display size in pixels;
     * static, so every later stage reads the same values.
     */
    private static int CAMERA_WIDTH = 480;
    private static int CAMERA_HEIGHT = 720;

	
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(metrics);
		
		wm.getDefaultDisplay().getRotation();
		// The camera spans the full pixel size, so one scene unit equals one screen pixel and
		// later code can use pixel values for sprite sizes and emitter positions.
		CAMERA_WIDTH = metrics.widthPixels;
		CAMERA_HEIGHT = metrics.heightPixels;
		mCamera = new Camera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		// The first argument requests full screen; RatioResolutionPolicy keeps the camera's
		// width-to-height ratio when fitting the surface, adding bars if the surface ratio
		// differs.
		EngineOptions options = new EngineOptions(true,ScreenOrientation.LANDSCAPE_FIXED,new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT),mCamera);
		
		return options;
	}
		/**
		 * One atlas per image, each paired with the region field below that names the image inside
		 * it; all are filled in onCreateResources.
		 */
		private BitmapTextureAtlas bitmapBackground; 
		private BitmapTextureAtlas bitmap1;
		private BitmapTextureAtlas bitmap2;
		private BitmapTextureAtlas bitmap3;
		private BitmapTextureAtlas bitmap4;
		private BitmapTextureAtlas bitmap5;
		private BitmapTextureAtlas bitmap6;
		private BitmapTextureAtlas bitmap7;
		private BitmapTextureAtlas bitmap8;
		private BitmapTextureAtlas bitmap9;
		private BitmapTextureAtlas bitmap10;
		private BitmapTextureAtlas bitmap11;
		private BitmapTextureAtlas bitmap12;
		private BitmapTextureAtlas bitmap13;
		private BitmapTextureAtlas bitmap14;
		private BitmapTextureAtlas bitmap15;
		private BitmapTextureAtlas bitmap16;
		private BitmapTextureAtlas bitmap17;
		private BitmapTextureAtlas bitmap18;
		
		/**
		 * Regions into the atlases above; texture1 to texture18 each become one particle system in
		 * onCreateScene, and textureBackground becomes the scene background.
		 */
		private ITextureRegion textureBackground; 
		private ITextureRegion texture1;
		private ITextureRegion texture2;
		private ITextureRegion texture3;
		private ITextureRegion texture4;
		private ITextureRegion texture5;
		private ITextureRegion texture6;
		private ITextureRegion texture7;
		private ITextureRegion texture8;
		private ITextureRegion texture9;
		private ITextureRegion texture10;
		private ITextureRegion texture11;
		private ITextureRegion texture12;
		private ITextureRegion texture13;
		private ITextureRegion texture14;
		private ITextureRegion texture15;
		private ITextureRegion texture16;
		private ITextureRegion texture17;
		private ITextureRegion texture18;
	
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception 
	{
		
		// gfx/bg2.jpg is placed at the top-left corner of this 2048 by 2048 atlas, so it must fit
		// within those bounds; bilinear filtering smooths it when it is stretched to the screen.
		this.bitmapBackground = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.textureBackground= BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapBackground, this,"gfx/bg2.jpg", 0, 0);
		
		// Each sprite image gets its own 512 by 512 atlas at offset 0,0, so each image must fit
		// within 512 pixels on a side.
		this.bitmap1 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap1, this,"gfx/e1.png", 0, 0);
		
		this.bitmap2 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap2, this,"gfx/e2.png", 0, 0);
		
		this.bitmap3 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap3, this,"gfx/e3.png", 0, 0);
		
		this.bitmap4 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap4, this,"gfx/e4.png", 0, 0);
		
		this.bitmap5 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap5, this,"gfx/e5.png", 0, 0);
		
		this.bitmap6 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap6, this,"gfx/e6.png", 0, 0);
		
		this.bitmap7 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap7, this,"gfx/e7.png", 0, 0);
		
		this.bitmap8 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap8, this,"gfx/e8.png", 0, 0);
		
		this.bitmap9 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap9, this,"gfx/e9.png", 0, 0);
		
		// Atlases 10 to 18 load gfx/e1.png to gfx/e9.png a second time, so each of the nine images
		// feeds two independent emitters at separate random spots.
		this.bitmap10 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap10, this,"gfx/e1.png", 0, 0);
		
		this.bitmap11 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap11, this,"gfx/e2.png", 0, 0);
		
		this.bitmap12 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap12, this,"gfx/e3.png", 0, 0);
		
		this.bitmap13 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap13, this,"gfx/e4.png", 0, 0);
		
		this.bitmap14 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap14, this,"gfx/e5.png", 0, 0);
		
		this.bitmap15 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap15, this,"gfx/e6.png", 0, 0);
		
		this.bitmap16 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap16, this,"gfx/e7.png", 0, 0);
		
		this.bitmap17 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap17, this,"gfx/e8.png", 0, 0);
		
		this.bitmap18 = new BitmapTextureAtlas(getTextureManager(),512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.texture18 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap18, this,"gfx/e9.png", 0, 0);
				
		
		// Regions created above can be drawn only after their atlas is loaded into the engine's
		// texture manager, so this must happen before onCreateScene builds sprites from them.
		getEngine().getTextureManager().loadTexture(bitmapBackground);
		getEngine().getTextureManager().loadTexture(bitmap1);
		getEngine().getTextureManager().loadTexture(bitmap2);
		getEngine().getTextureManager().loadTexture(bitmap3);
		getEngine().getTextureManager().loadTexture(bitmap4);
		getEngine().getTextureManager().loadTexture(bitmap5);
		getEngine().getTextureManager().loadTexture(bitmap6);
		getEngine().getTextureManager().loadTexture(bitmap7);
		getEngine().getTextureManager().loadTexture(bitmap8);
		getEngine().getTextureManager().loadTexture(bitmap9);
		getEngine().getTextureManager().loadTexture(bitmap10);
		getEngine().getTextureManager().loadTexture(bitmap11);
		getEngine().getTextureManager().loadTexture(bitmap12);
		getEngine().getTextureManager().loadTexture(bitmap13);
		getEngine().getTextureManager().loadTexture(bitmap14);
		getEngine().getTextureManager().loadTexture(bitmap15);
		getEngine().getTextureManager().loadTexture(bitmap16);
		getEngine().getTextureManager().loadTexture(bitmap17);
		getEngine().getTextureManager().loadTexture(bitmap18);
		
		// Registers this service as the listener, so the engine calls onAccelerationChanged with
		// each new reading.
		this.enableAccelerationSensor(this);
		
		// Signals that resources are ready; the engine waits for this call before moving on to
		// onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	
	}
	@Override
    public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {

            // Replaces the default engine so updates are capped at MAX_FRAMES_PER_SECOND, reducing
            // the work done each second.
            return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
    }

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception 
	{
		this.mScene = new Scene();
		
		// Sized to the camera, so the background image is stretched to fill the screen whatever
		// its own dimensions.
		final Sprite bg = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.textureBackground, this.getVertexBufferObjectManager());
		final SpriteBackground background = new SpriteBackground(bg);
		this.mScene.setBackground(background);
		
		// Children draw in attach order over the background, so later systems appear on top where
		// their particles overlap.
		this.mScene.attachChild(this.createParticleSystem(this.texture1));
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
		
		
		// Hands the finished scene to the engine, which then goes on to onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
		
	}

	
	/**
	 * Builds one emitter for a texture. Each system spawns one or two particles per second but
	 * holds at most one at a time, so an emitter shows a single sprite through its whole life
	 * before the next can appear.
	 */
	private BatchedSpriteParticleSystem createParticleSystem(ITextureRegion textureRegion) {
		final int CENTER_X = CAMERA_WIDTH / 2;
		final int RATE_MIN = 0;
		final int RATE_MAX = 30;
		// A new Random per call gives each of the eighteen systems its own position. The emitter
		// below uses nextInt(width - 2) + 3, giving 3 to width inclusive; on a 1080-pixel-wide
		// screen that is nextInt(1078) + 3, so 3 to 1080.
		final Random random = new Random();

		final int particlesPerSecond = random.nextInt(RATE_MAX - RATE_MIN + 1) + RATE_MIN;

		// Emitter at a random point on the screen, keeping 3 pixels off the top-left edges
		final BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(new PointParticleEmitter(random.nextInt(CAMERA_WIDTH - 3 + 1) + 3, random.nextInt(CAMERA_HEIGHT - 3 + 1) + 3), 1, 2, 1, textureRegion, this.getVertexBufferObjectManager());

		// Per se
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// All four velocity bounds are zero, so new particles stay where the emitter places them
		// and change only by rotation and fading.
		mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(0, 0, 0, 0);
		particleSystem.addParticleInitializer(mVelocityParticleInitializer);
		// Gives each particle a random starting angle between 0 and 90 degrees.
		particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0, 90));
		// Each particle lives 50 seconds; the modifiers below act only within the first 40
		// seconds, so for the last 10 seconds the particle is fully transparent.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(50f));

		// Over life
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0, 10, 0, -180));
		// The rotation steps chain end to start: 0 to -180 degrees over seconds 0 to 10, then to
		// 90 by second 20, to 0 by second 30 and to -90 by second 40, so the sprite swings back
		// and forth.
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(10, 20, -180, 90));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(20, 30, 90, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(30, 40, 0, -90));
		// Fades in from transparent to opaque over seconds 0 to 10, stays opaque from 10 to 25,
		// then the next modifier fades it out by second 40.
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0,10,0,1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(25,40,1,0));

		return particleSystem;
	}
	@Override
	public void onPopulateScene(Scene pScene,IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		// Nothing is added here because onCreateScene has already attached everything; the
		// callback must still be invoked to finish startup.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData arg0) {
		
	}
		
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		final float velocityX1 = (pAccelerationData.getX() + 2) * 2;
		final float velocityX2 = (pAccelerationData.getX() - 2) * 2;
		final float velocityY1 = (pAccelerationData.getY() - 4) * 5;
		final float velocityY2 = (pAccelerationData.getY() - 6) * 5;
		// This only affects the velocity initializer held in the field, which belongs to the last
		// system created.
		// Readings start in onCreateResources, before onCreateScene sets the field.
		if (mVelocityParticleInitializer != null) {
			// Runs on every reading and sets every velocity bound to zero, so particles spawned
			// afterwards by that system start at rest.
			mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
		}
			
	}
	
}
