/*
 * Runs a live wallpaper that draws a full-screen background image with eighteen single-particle
 * systems on top. Each system shows one of nine images at a random point, where the image fades
 * in, twirls and fades out. The engine calls onCreateEngineOptions first, which records the screen
 * size into static fields. It then calls onCreateEngine, which caps drawing at 16 frames per
 * second, and onCreateResources, which loads every texture and starts the accelerometer. Last
 * comes onCreateScene, which builds the background and uses createParticleSystem for each image.
 * Accelerometer readings reach the velocity initializer held in a shared field and keep its
 * velocity at zero.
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

/**
 * The service is its own acceleration listener, so passing this to enableAccelerationSensor routes
 * every reading to onAccelerationChanged below.
 */
public class LiveWallpaper1 extends BaseLiveWallpaperService implements IAccelerationListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final int MAX_FRAMES_PER_SECOND = 16;

    // I set these at runtime from Android API
    private static int CAMERA_WIDTH = 480;
    /**
     * Being static, both sizes are shared by every instance of this service. onCreateScene and
     * createParticleSystem read them, so onCreateEngineOptions must have set them first.
     */
    private static int CAMERA_HEIGHT = 720;

    
    // ===========================================================
    // Fields
    // ===========================================================
	
	private BitmapTextureAtlas bitmapBackground;
	
	/**
	 * Each image gets its own atlas and region pair, so each region covers its whole atlas
	 * starting at 0,0.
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

    /**
     * The second set loads the same nine files again into separate atlases, so each image appears
     * in two particle systems placed independently.
     */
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

    /**
     * Region over the whole background atlas, drawn as a sprite stretched to the camera size in
     * onCreateScene.
     */
    private ITextureRegion textureBackground;
    /**
     * Shared by every createParticleSystem call and overwritten by each one, so after the scene is
     * built it holds only the initializer of the last system, which shows texture18.
     */
    private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;
    /**
     * Built in onCreateEngineOptions with the screen's pixel size, so one world unit is one screen
     * pixel.
     */
    private Camera mCamera;
    /**
     * Set only in onCreateScene; stays null until then.
     */
    private Scene mScene;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public EngineOptions onCreateEngineOptions() {
    	 
        // Fills the metrics from the default display, giving the screen size in pixels for its
        // orientation at the time of the call.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        windowManager.getDefaultDisplay().getRotation();
        
        // These sizes feed the camera here and, later, the background sprite size and the range of
        // emitter positions.
        CAMERA_WIDTH = metrics.widthPixels;
        CAMERA_HEIGHT = metrics.heightPixels;
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        
        // The first argument asks for full screen. RatioResolutionPolicy keeps the width to height
        // ratio of the screen size just read.
        final EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
        return engineOptions;
    }

    @Override
    public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
	    
    	// The background is placed at 0,0 in a 2048 by 2048 atlas, so the image must fit within
    	// that size.
    	bitmapBackground = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        textureBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapBackground, this, "gfx/bg1.jpg", 0, 0);
        
    	// Each element atlas is 512 by 512, so every e*.png file must fit within 512 pixels on
    	// each side.
    	bitmap1 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap1, this, "gfx/e1.png", 0, 0);
        bitmap2 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap2, this, "gfx/e2.png", 0, 0);
        bitmap3 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap3, this, "gfx/e3.png", 0, 0);
        bitmap4 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap4, this, "gfx/e4.png", 0, 0);
        bitmap5 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap5, this, "gfx/e5.png", 0, 0);
        bitmap6 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap6, this, "gfx/e6.png", 0, 0);
        bitmap7 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap7, this, "gfx/e7.png", 0, 0);
        bitmap8 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap8, this, "gfx/e8.png", 0, 0);
        bitmap9 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap9, this, "gfx/e9.png", 0, 0);
        
        bitmap10 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap10, this, "gfx/e1.png", 0, 0);
        bitmap11 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap11, this, "gfx/e2.png", 0, 0);
        bitmap12 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap12, this, "gfx/e3.png", 0, 0);
        bitmap13 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap13, this, "gfx/e4.png", 0, 0);
        bitmap14 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap14, this, "gfx/e5.png", 0, 0);
        bitmap15 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap15, this, "gfx/e6.png", 0, 0);
        bitmap16 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap16, this, "gfx/e7.png", 0, 0);
        bitmap17 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap17, this, "gfx/e8.png", 0, 0);
        bitmap18 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        texture18 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap18, this, "gfx/e9.png", 0, 0);
        
        
        // Load all of the textures
    	getEngine().getTextureManager().loadTexture(bitmapBackground);
        // Only atlases loaded here are sent to the GPU; a region from an atlas left out of this
        // list would not show its image.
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
        
        // From here on, readings can arrive at any time, even before the scene exists.
        enableAccelerationSensor(LiveWallpaper1.this);
        // Telling the engine that resources are done must come last, because it moves on to
        // onCreateScene, which uses the regions built above.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }
    
    @Override
    public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // With 16 frames per second, particle ages advance in steps of about 62 ms.
        return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
    }

    @Override
    public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        // Make a new scene
        this.mScene = new Scene();
        
        // Make lovely sprite background
        Sprite bgSprite = new Sprite(0f, 0f, CAMERA_WIDTH, CAMERA_HEIGHT, textureBackground, this.getVertexBufferObjectManager());
        // SpriteBackground draws the stretched sprite behind every child of the scene on each
        // frame.
        SpriteBackground background = new SpriteBackground(bgSprite);

        // Attach it to the scene
        mScene.setBackground(background);

		// Each call builds a new system at its own random point. Children are drawn in attach
		// order, so later systems appear over earlier ones where they overlap.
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
        


        // Passing the finished scene on lets the engine continue to onPopulateScene and start
        // drawing.
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }



    /**
     * Builds one system that emits the given image at a random fixed point. Its initializers set
     * how a particle starts, and its modifiers change rotation and alpha by particle age, in
     * seconds.
     */
    private BatchedSpriteParticleSystem createParticleSystem(ITextureRegion texture)
    {
    	
    	int centerX = (CAMERA_WIDTH / 2);

    	
        final Random random = new Random();
        int rnd = random.nextInt(31);
        
    	
    	// nextInt(CAMERA_WIDTH - 2) + 3 spans 3 to CAMERA_WIDTH. For a width of 480, nextInt(478)
    	// gives 0 to 477, so x falls between 3 and 480. A size below 3 would give nextInt a bound
    	// of zero or less, which throws.
    	final BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(
                new PointParticleEmitter(random.nextInt(CAMERA_WIDTH - 3 + 1) + 3, random.nextInt(CAMERA_HEIGHT - 3 + 1) + 3),
                1, 2, 1, texture, this.getVertexBufferObjectManager());
                // params: emitter, rateMin, rateMax, maxParticles, texture, vbo manager

        // sets the particles to blend the image with additive function
        particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
        
        // this adds a particle initializer that sets the particles' velocity
        this.mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(0, 0, 0, 0);
        // The initializer is added to this system and also stored in the field. Each later call
        // replaces the field, but the system keeps its own reference.
        particleSystem.addParticleInitializer(this.mVelocityParticleInitializer); 
        // Each particle starts at a random angle between 0 and 90 degrees.
        particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0f, 90.0f));
        // A particle is removed 50 seconds after spawning. With at most one particle alive, the
        // next one can only appear after that.
        particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(50f));
        
        // adds a rotation modifier, to make particles twirl
        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0, 10f, 0, -180));
        // The four rotation spans run from 0 to -180, to 90, to 0 and then to -90 degrees across
        // ages 0 to 40 seconds, each span taking 10 seconds.
        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(10f, 20f, -180, 90));
        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(20f, 30f, 90, 0));
        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(30f, 40f, 0, -90));
        // Alpha rises from 0 to 1 over the first 10 seconds, stays at 1 until 25 seconds, then
        // falls to 0 at 40 seconds, ten seconds before the particle expires.
        particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 10f, 0, 1));
        particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(25f, 40f, 1, 0));
        
        // The caller attaches the system to the scene. Until then it is not updated or drawn.
        return particleSystem;
    }
    
    /**
     * Nothing is added here because onCreateScene already attached everything. The callback must
     * still be called so the engine finishes startup.
     */
    @Override
    public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }



	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	/**
	 * Called for each accelerometer reading. Only the initializer in the field is touched, so any
	 * change made here would reach only the last system built.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		final float xMin = (pAccelerationData.getX() + 2f) * 2f;
		final float xMax = (pAccelerationData.getX() - 2f) * 2f;
		final float yMin = (pAccelerationData.getY() - 4f) * 5f;
		final float yMax = (pAccelerationData.getY() - 6f) * 5f;
		
		// Velocity is kept at zero on every reading, so particles stay where they were emitted.
		// Readings start in onCreateResources, before onCreateScene sets the field.
		if (mVelocityParticleInitializer != null) {
			mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
		}

	}
}
