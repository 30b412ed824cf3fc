/*
 * Runs a live wallpaper that draws a full-screen image with eighteen additively blended sprite
 * emitters scattered over it. The engine lifecycle sets the order. onCreateEngineOptions sizes the
 * camera from the display, onCreateEngine caps the frame rate, onCreateResources loads every
 * texture and starts the accelerometer, and onCreateScene builds the background plus one particle
 * system per sprite texture through createParticleSystem. The static camera size and the
 * velocity-initializer field are the state shared between these steps and the sensor callback,
 * which rewrites the velocity range of the last particle system built.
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
 * Serves as both the wallpaper service and its own accelerometer listener, which is why
 * onCreateResources passes this to enableAccelerationSensor.
 */
public class LiveWallpaper6 extends BaseLiveWallpaperService implements IAccelerationListener {
	
	
	/**
	 * Passed to LimitedFPSEngine in onCreateEngine; 16 frames per second is about one frame every
	 * 62.5 ms.
	 */
	private static final int MAX_FRAMES_PER_SECOND = 16;
	
	/**
	 * Static and non-final: 480 by 720 are only defaults, replaced by the real display size in
	 * onCreateEngineOptions before the scene or any emitter position reads them.
	 */
	private static int CAMERA_WIDTH = 480 ; 
	private static int CAMERA_HEIGHT = 720 ;
	  // ===========================================================
	    // Fields
	    // ===========================================================

	    private Camera mCamera;
	    private Scene mScene;
	    /**
	     * Holds only the initializer from the most recent createParticleSystem call; after
	     * onCreateScene that is the system built for texture18, and it is the one
	     * onAccelerationChanged adjusts.
	     */
	    private VelocityParticleInitializer<UncoloredSprite> mVelocityParticleInitializer;

	    /**
	     * The background atlas and the region cut from it at offset 0,0.
	     */
	    private BitmapTextureAtlas bitmapBackground;
	    private ITextureRegion textureBackground;

	    /**
	     * Each sprite has its own atlas and region pair, loaded in onCreateResources and handed to
	     * createParticleSystem in onCreateScene.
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
	     * Pairs 10 to 18 reload the same e1 to e9 assets as pairs 1 to 9, so every image is shown
	     * by two independently placed emitters.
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
	    
	    // ===========================================================
	    // Methods for/from SuperClass/Interfaces
	    @Override
	    public EngineOptions onCreateEngineOptions() {
	    
	    	 // Reads the display size in pixels so the camera and background cover the whole
	    	 // screen rather than the 480 by 720 default.
	    	 DisplayMetrics metrics = new DisplayMetrics();
	  		 WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				 windowManager.getDefaultDisplay().getMetrics(metrics);
				 windowManager.getDefaultDisplay().getRotation(); 
				 
				 // For a 1080 by 1920 display the camera becomes 1080 wide and 1920 tall, and the
				 // same values feed RatioResolutionPolicy, so the surface keeps the display's
				 // aspect ratio.
				 CAMERA_WIDTH = metrics.widthPixels;	
				 CAMERA_HEIGHT = metrics.heightPixels;
				mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

	        // The first argument turns on full-screen mode.
	        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
	    }

	    @Override
	    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
	    	
	    	// The image is placed at 0,0 as the only region, so bg6.jpg must fit within 2048 by
	    	// 2048; premultiplied-alpha bilinear filtering smooths it when stretched to the
	    	// screen.
	    	bitmapBackground =  new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.textureBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapBackground, this, "gfx/bg6.jpg", 0, 0);
	    	
	    	// Each sprite gets its own 512-square atlas, so each image must fit in 512 by 512
	    	// pixels.
	    	bitmap1 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap1, this, "gfx/e1.png", 0, 0);
	    	
	    	bitmap2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap2, this, "gfx/e2.png", 0, 0);
	    	
	    	bitmap3 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap3, this, "gfx/e3.png", 0, 0);
	    	
	    	bitmap4 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap4, this, "gfx/e4.png", 0, 0);
	    	
	    	bitmap5 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap5, this, "gfx/e5.png", 0, 0);
	    	
	    	bitmap6 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap6, this, "gfx/e6.png", 0, 0);
	    	
	    	bitmap7 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap7, this, "gfx/e7.png", 0, 0);
	    	
	    	bitmap8 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap8, this, "gfx/e8.png", 0, 0);
	    	
	    	bitmap9 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap9, this, "gfx/e9.png", 0, 0);
	    	
	    	
	    	// From here the second set of atlases loads e1 to e9 again into separate textures.
	    	bitmap10 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap10, this, "gfx/e1.png", 0, 0);
	    	
	    	bitmap11 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap11, this, "gfx/e2.png", 0, 0);
	    	
	    	bitmap12 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap12, this, "gfx/e3.png", 0, 0);
	    	
	    	bitmap13 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap13, this, "gfx/e4.png", 0, 0);
	    	
	    	bitmap14 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap14, this, "gfx/e5.png", 0, 0);
	    	
	    	bitmap15 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap15, this, "gfx/e6.png", 0, 0);
	    	
	    	bitmap16 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap16, this, "gfx/e7.png", 0, 0);
	    	
	    	bitmap17 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap17, this, "gfx/e8.png", 0, 0);
	    	
	    	bitmap18 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	this.texture18 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmap18, this, "gfx/e9.png", 0, 0);
	    	

	        // Creating an atlas only defines it; each of the nineteen atlases needs its own
	        // loadTexture call before its regions can be drawn.
	        this.getEngine().getTextureManager().loadTexture(this.bitmapBackground);

	        this.getEngine().getTextureManager().loadTexture(this.bitmap1);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap2); 
	        this.getEngine().getTextureManager().loadTexture(this.bitmap3);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap4);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap5);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap6);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap7);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap8);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap9);
	        
	        this.getEngine().getTextureManager().loadTexture(this.bitmap10);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap11); 
	        this.getEngine().getTextureManager().loadTexture(this.bitmap12);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap13);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap14);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap15);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap16);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap17);
	        this.getEngine().getTextureManager().loadTexture(this.bitmap18);

	        // Registers this service as the listener, so the sensor callbacks below start arriving
	        // before any scene exists.
	        this.enableAccelerationSensor(this);

	        // Tells the engine resources are ready, which lets it move on to onCreateScene.
	        pOnCreateResourcesCallback.onCreateResourcesFinished();
	    }

	    @Override
	    public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
	        // Replaces the default engine with one that caps updates at MAX_FRAMES_PER_SECOND.
	        return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	    }

	    @Override
	    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
	        this.mScene = new Scene();
	        // Stretches the background over the full camera size read in onCreateEngineOptions,
	        // whatever the image's own size.
	        Sprite spriteBackground = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.textureBackground,this.getVertexBufferObjectManager());
            SpriteBackground bg = new SpriteBackground(spriteBackground);
	        this.mScene.setBackground(bg);
	        // Each call builds an independent emitter at its own random point; children draw in
	        // attachment order, so later systems draw over earlier ones.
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

	        // Hands the finished scene to the engine, which then calls onPopulateScene.
	        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	    }

	    /**
	     * Builds one emitter that keeps at most one particle alive at a fixed random point, fading
	     * it in and out while it turns through a scripted rotation.
	     */
	    private BatchedSpriteParticleSystem createParticleSystem(ITextureRegion textureRegion) {
	        int centerX = (CAMERA_WIDTH / 2);
	        Random rand = new Random();

	        rand.nextInt(31);
	        
	        // The emitter point is drawn uniformly from 3 to CAMERA_WIDTH and 3 to CAMERA_HEIGHT
	        // inclusive: for a width of 1080, nextInt(1078) gives 0 to 1077 and adding 3 gives 3
	        // to 1080, so the point can lie on the right or bottom edge.
	        int minX  = 3;
	        int maxX = CAMERA_WIDTH;
	        
	        int minY  = 3;
	        int maxY = CAMERA_HEIGHT;
	        // Rates of 1 to 2 per second with a cap of 1 particle mean each system shows one
	        // sprite at a time, and a replacement spawns only after the current one expires.
	        BatchedSpriteParticleSystem particleSystem = new BatchedSpriteParticleSystem(new PointParticleEmitter(
	                rand.nextInt(maxX-minX + 1) + minX, rand.nextInt(maxY-minY + 1) + minY), 1f, 2f, 1, textureRegion, this.getVertexBufferObjectManager());
	        
	        // GL_SRC_ALPHA with GL_ONE adds each sprite's colour onto what lies behind it, so
	        // overlapping sprites brighten rather than cover each other.
	        particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<UncoloredSprite>(GLES20.GL_SRC_ALPHA ,GLES20.GL_ONE));	
	        // A zero range gives particles no velocity, so each stays at its emitter point; the
	        // field is overwritten on every call, so it refers to this system only until the next
	        // one is built.
	        this.mVelocityParticleInitializer = new VelocityParticleInitializer<UncoloredSprite>(0.0f, 0.0f, 0.0f, 0.0f);
	        particleSystem.addParticleInitializer(this.mVelocityParticleInitializer);
	        // Each particle starts at a random angle between 0 and 90 degrees.
	        particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0.0f, 90.0f));
	        // Particles live for 50 seconds, which with the cap of one sets how often each
	        // system's sprite is replaced.
	        particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>((float) 50));

	        // The four steps each span ten seconds of particle age, turning from 0 to -180
	        // degrees, then to 90, then to 0, and ending at -90 degrees at age 40.
	        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0, 10, 0.0f, -180f));
	        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(10, 20, -180f, 90f));
	        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(20, 30, 90f, 0f));
	        particleSystem.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(30, 40, 0f, -90f));
	    

	        // Alpha rises from 0 to 1 over the first ten seconds and falls from 1 to 0 between 25
	        // and 40 seconds; no modifier covers ages 40 to 50, before the particle expires.
	        particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 10, 0, 1));
	        particleSystem.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(25, 40, 1, 0));

	        return particleSystem;
	    }

	    @Override
	    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
	        // Nothing is added here; all content was attached in onCreateScene, so this only
	        // signals completion.
	        pOnPopulateSceneCallback.onPopulateSceneFinished();
	    }

	    /**
	     * Required by IAccelerationListener; accuracy changes are ignored.
	     */
	    public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData) {

	    }

	    public void onAccelerationChanged(final AccelerationData pAccelerationData) {
	        // The x and y readings become pairs of values around fixed offsets: an x of 1.0 gives
	        // velocityX 6 and velocityXAdd -2, and a y of 9.8 gives velocityY 29 and velocityYAdd
	        // 19.
	        final float percentAccelerationX = pAccelerationData.getX();
	        final float maxAccelerationX = 2.0f;
	        
	        final float velocityX = 2.0f * (percentAccelerationX + maxAccelerationX);
	        final float velocityXAdd =  2.0f * (percentAccelerationX - maxAccelerationX);
	        
	        final float percentAccelerationY = pAccelerationData.getY();
	        final float maxAccelerationY = 6.0f;
	        
	        final float velocityY = 5.0f * (percentAccelerationY - 4.0f);
	        final float velocityYAdd = 5.0f * (percentAccelerationY - maxAccelerationY);
	        



	        // Readings start in onCreateResources, before onCreateScene sets the field.
	        if (this.mVelocityParticleInitializer != null) {
	            // Sets the range to zero on both axes, so particles that system spawns afterwards
	            // still stay put; the other seventeen systems keep the zero range they were built
	            // with.
	            this.mVelocityParticleInitializer.setVelocity(0, 0, 0, 0);
	        }
	        
	    }
	}
