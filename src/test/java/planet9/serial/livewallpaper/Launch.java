/*
 * Runs the app from launcher to wallpaper under Robolectric and reports what it finds without
 * asserting anything, so a wrong step shows up as an exception or an odd printed value. It borrows
 * launch() and the BUTTONS table from MainActivityTest, so the theme number picks a button by its
 * position in that table. The component from the picker intent then becomes the class that is set
 * up. That class must extend BaseLiveWallpaperService, or asSubclass throws ClassCastException.
 */
package planet9.serial.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.widget.Button;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=Launch -Dtheme=N opens the launcher screen,
 * clicks theme N and binds the wallpaper that the picker is sent, printing each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		final MainActivity activity = MainActivityTest.launch();
		final StringBuilder screen = new StringBuilder("screen:");
		for (final int id : MainActivityTest.BUTTONS) {
			screen.append(" [").append(((Button) activity.findViewById(id)).getText()).append(']');
		}
		System.out.println(screen);

		// The theme property is one-based and defaults to 1, so -Dtheme=3 reads BUTTONS[2]. A
		// value outside 1 to 7 overruns the array.
		final Button theme = activity.findViewById(MainActivityTest.BUTTONS[Integer.getInteger("theme", 1) - 1]);
		theme.performClick();
		// The intent is null if the click started nothing for a result, and then the .intent
		// access throws NullPointerException.
		final Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		final ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		System.out.println("click " + theme.getText() + ": " + intent.getAction() + ", " + component.flattenToShortString());

		// get(0) throws IndexOutOfBoundsException if the manifest declares no wallpaper service
		// for this component.
		final ServiceInfo service = activity.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), PackageManager.GET_META_DATA).get(0).serviceInfo;
		System.out.println("picker binds " + service.name + " (" + service.permission + ")");
		final BaseLiveWallpaperService wallpaper = Robolectric.setupService(Class.forName(component.getClassName()).asSubclass(BaseLiveWallpaperService.class));
		// The cast holds only when the service's onCreateEngine returns a LimitedFPSEngine. Camera
		// sizes are floats, so they are cut to int for printing.
		final LimitedFPSEngine engine = (LimitedFPSEngine) wallpaper.getEngine();
		System.out.println("engine: " + engine.getMaxFramesPerSecond() + " fps, display " + (int) engine.getEngineOptions().getCamera().getWidth() + "x" + (int) engine.getEngineOptions().getCamera().getHeight());
		final Scene scene = engine.getScene();
		final Sprite background = scene.getBackground().getSprite();
		System.out.println("background: " + background.getTextureRegion().getAssetPath() + " at " + (int) background.getWidth() + "x" + (int) background.getHeight());
		int n = 0;
		// Systems print in attach order, numbered from 1 by the pre-increment.
		for (final BatchedSpriteParticleSystem system : scene.getChildren()) {
			System.out.println("particle system " + ++n + ": " + system.getTextureRegion().getAssetPath() + " from (" + (int) system.getParticleEmitter().getCenterX() + ", " + (int) system.getParticleEmitter().getCenterY() + ")");
		}
	}
}
