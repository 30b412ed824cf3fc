/*
 * Sets up each of the six wallpaper services and inspects the scene it builds and its response to
 * tilt. setupService runs onCreate, so a service's engine, textures and scene all exist before the
 * assertions read them. MainActivityTest reuses WALLPAPERS, and index i there must be the service
 * that theme button i + 1 opens. The tilt test sends one accelerometer event through
 * SensorManager, so the reading reaches a wallpaper only by the listener it registered.
 */
package planet9.serial.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveWallpaperTest {
	static final List<Class<? extends BaseLiveWallpaperService>> WALLPAPERS = List.of(LiveWallpaper1.class, LiveWallpaper2.class, LiveWallpaper3.class, LiveWallpaper4.class, LiveWallpaper5.class, LiveWallpaper6.class);
	private static final int WIDTH = 720;
	private static final int HEIGHT = 1280;

	@Test
	public void eachWallpaperStretchesItsBackgroundAndSpreadsEighteenSystems() {
		for (int n = 1; n <= WALLPAPERS.size(); n++) {
			final BaseLiveWallpaperService wallpaper = Robolectric.setupService(WALLPAPERS.get(n - 1));
			final TextureManager textures = wallpaper.getTextureManager();
			final Scene scene = wallpaper.getEngine().getScene();
			final Sprite background = scene.getBackground().getSprite();
			// n is one-based, so the first service must load gfx/bg1.jpg, and the sixth must load
			// gfx/bg6.jpg.
			assertEquals("gfx/bg" + n + ".jpg", background.getTextureRegion().getAssetPath());
			assertTrue(textures.hasLoaded(background.getTextureRegion().getTexture()));
			assertEquals(WIDTH, background.getWidth(), 0);
			assertEquals(HEIGHT, background.getHeight(), 0);

			// Exactly 18 children are required, and the loop below indexes them in attach order.
			assertEquals(18, scene.getChildren().size());
			for (int i = 0; i < 18; i++) {
				final BatchedSpriteParticleSystem system = scene.getChildren().get(i);
				// i % 9 + 1 runs through the nine emitter images twice: systems 0 and 9 need
				// e1.png, and systems 8 and 17 need e9.png.
				assertEquals("gfx/e" + (i % 9 + 1) + ".png", system.getTextureRegion().getAssetPath());
				assertTrue(textures.hasLoaded(system.getTextureRegion().getTexture()));
				final PointParticleEmitter emitter = system.getParticleEmitter();
				// Both bounds are inclusive, so an emitter placed exactly at the screen's width or
				// height passes.
				assertTrue(emitter.getCenterX() >= 3 && emitter.getCenterX() <= WIDTH);
				assertTrue(emitter.getCenterY() >= 3 && emitter.getCenterY() <= HEIGHT);
			}
		}
	}

	@Test
	public void tiltReachesEachWallpaperAndLeavesItsVelocityAtZero() {
		final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Each service must implement IAccelerationListener, or the cast below throws
		// ClassCastException. buildService(type).get() constructs the service without running
		// onCreate, so that first reading arrives before any engine or scene exists.
		for (final Class<? extends BaseLiveWallpaperService> type : WALLPAPERS) {
			// A reading can come once the sensor is enabled and before the scene's systems exist.
			((IAccelerationListener) Robolectric.buildService(type).get()).onAccelerationChanged(new AccelerationData());
			// This is a second, fully created instance. Its last system, index 17 when there are
			// 18, is the one whose velocity is checked.
			final List<BatchedSpriteParticleSystem> systems = Robolectric.setupService(type).getEngine().getScene().getChildren();
			VelocityParticleInitializer<UncoloredSprite> velocity = null;
			// The last VelocityParticleInitializer found wins. If there is none, velocity stays
			// null and setVelocity throws NullPointerException.
			for (final IParticleInitializer<UncoloredSprite> initializer : systems.get(systems.size() - 1).getParticleInitializers()) {
				if (initializer instanceof VelocityParticleInitializer) {
					velocity = (VelocityParticleInitializer<UncoloredSprite>) initializer;
				}
			}
			// Non-zero bounds are planted first, so the check passes only if handling the reading
			// overwrites all four.
			velocity.setVelocity(1, 2, 3, 4);
			// The reading is x = 3, y = 5, z = 9.8. Every listener still registered gets it,
			// including those of wallpapers set up in earlier loop passes.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 5, 9.8f}).build());
			// new float[4] is all zeros, and a delta of 0 demands exact zeros. The message names
			// the failing class.
			assertArrayEquals(type.getSimpleName(), new float[4], velocity.getVelocity(), 0);
		}
	}
}
