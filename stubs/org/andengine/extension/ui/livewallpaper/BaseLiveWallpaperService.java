/*
 * Stand-in for AndEngine's live-wallpaper extension: a wallpaper service that renders nothing.
 * When the wallpaper system creates it, it runs the game's steps in the engine's order and hands
 * the finished scene to the engine, and it passes accelerometer readings to a listener.
 */
package org.andengine.extension.ui.livewallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import org.andengine.engine.options.EngineOptions;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private org.andengine.engine.Engine mEngine;
	private final AccelerationData mAccelerationData = new AccelerationData();

	public abstract org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions);

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		try {
			// The steps run here as soon as the service is created, with no surface. AndEngine's
			// service runs them only once its GL surface has been created.
			this.onCreateResources(() -> this.onCreateScene(pScene -> this.onPopulateScene(pScene, () -> this.mEngine.setScene(pScene))));
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Engine onCreateEngine() {
		// This returns a plain wallpaper engine that never draws. AndEngine's service returns its
		// own GL engine, which renders the scene.
		return new Engine();
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public void enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		final SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pSensorEvent) {
				BaseLiveWallpaperService.this.mAccelerationData.setValues(pSensorEvent.values);
				pAccelerationListener.onAccelerationChanged(BaseLiveWallpaperService.this.mAccelerationData);
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
				pAccelerationListener.onAccelerationAccuracyChanged(BaseLiveWallpaperService.this.mAccelerationData);
			}
		}, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}
}
