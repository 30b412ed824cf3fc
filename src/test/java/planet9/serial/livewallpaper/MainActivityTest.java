/*
 * Drives MainActivity as the launcher starts it and checks its seven buttons and a stored
 * preference. A theme click must send the picker intent for its own wallpaper, and the picker must
 * be able to resolve and describe that wallpaper. The store click must open the market listing, or
 * the web page when no market app resolves. checkActivities(true) makes startActivity throw
 * ActivityNotFoundException for intents that no activity resolves, and this is how the tests reach
 * the activity's fallback branches. Launch also uses launch() and BUTTONS, and
 * LiveWallpaperTest.WALLPAPERS must follow the same theme order as BUTTONS.
 */
package planet9.serial.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The six theme buttons, then the store button. */
	static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.btnSun};
	/**
	 * THEMES counts the leading theme entries of BUTTONS. The remaining entry, btnSun, is expected
	 * to read "Sun".
	 */
	private static final int THEMES = 6;
	private static final String MARKET = "market://details?id=livewallpaper.planet2";
	private static final String WEB = "http://play.google.com/store/apps/details?id=livewallpaper.planet2";

	/** Opens the app the way the launcher does, through the manifest's launcher entry. */
	static MainActivity launch() {
		// getLaunchIntentForPackage returns null when no activity is declared for MAIN and
		// LAUNCHER. In that case getComponent() throws NullPointerException.
		final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("planet9.serial.livewallpaper");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its views and
		// click listeners exist before the tests use them.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void launcherOpensTheScreenWithSevenLabelledButtons() {
		final MainActivity activity = launch();
		for (int i = 0; i < BUTTONS.length; i++) {
			// For example, i = 0 expects "Theme 1", i = 5 expects "Theme 6" and i = 6 expects
			// "Sun".
			assertEquals(i < THEMES ? "Theme " + (i + 1) : "Sun", ((Button) activity.findViewById(BUTTONS[i])).getText().toString());
		}
	}

	@Test
	public void themeButtonsOpenThePickerOnTheirWallpaperOrToastWithoutOne() throws Exception {
		final MainActivity activity = launch();
		for (int i = 0; i < THEMES; i++) {
			activity.findViewById(BUTTONS[i]).performClick();
			// Each call takes one recorded start, so every click must start exactly one activity
			// for a result, or .intent throws on null.
			final Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
			final ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
			assertEquals(new ComponentName(activity, LiveWallpaperTest.WALLPAPERS.get(i)), component);
			// The picker lists only services that the manifest declares as wallpapers, and reads their descriptions.
			final ResolveInfo service = activity.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), PackageManager.GET_META_DATA).get(0);
			assertEquals(Manifest.permission.BIND_WALLPAPER, service.serviceInfo.permission);
			// The WallpaperInfo constructor parses the service's wallpaper meta-data and throws
			// when it is missing or malformed. That is why this test declares throws Exception.
			assertEquals(component, new WallpaperInfo(activity, service).getComponent());
		}

		// From here, the picker intent resolves to no activity, so each theme click must catch
		// ActivityNotFoundException and show a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (int i = 0; i < THEMES; i++) {
			activity.findViewById(BUTTONS[i]).performClick();
			// The count must rise by exactly one per click. After the third click it must be 3, so
			// a click that shows no toast or two toasts fails.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("Installed live wallpaper", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void storeButtonOpensTheMarketListingOrElseTheWebPage() {
		final MainActivity activity = launch();
		activity.findViewById(R.id.btnSun).performClick();
		// checkActivities is still off here, so the first intent started, the market URI, goes
		// through unresolved.
		assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());

		final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB));
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// Only the web intent gets a resolver. Once checkActivities is on, the market intent
		// throws, and the activity must retry with the web page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btnSun).performClick();
		assertEquals(Uri.parse(WEB), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void trackingDrawNeverStoresTrue() {
		final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("WALLPAPER", Context.MODE_PRIVATE);
		launch();
		// With nothing stored, a read with default false must still give false, so launching must
		// not write true.
		assertFalse(preferences.getBoolean("TRACKING", false));

		preferences.edit().putBoolean("TRACKING", false).commit();
		launch();
		// A default of true catches two cases: launch writing true, and launch removing the key
		// that was just stored as false.
		assertFalse(preferences.getBoolean("TRACKING", true));
	}
}
