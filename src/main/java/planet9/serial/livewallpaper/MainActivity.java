/*
 * Shows a launcher screen whose buttons open the system live-wallpaper picker preset to one of six
 * wallpaper services, showing ads around those actions, plus one button that opens a store
 * listing. onCreate initialises the ad SDKs, reads and possibly clears a persisted tracking flag,
 * looks up the buttons through createWidget, then attaches one click listener per button. The
 * activity forwards resume and back-press events to the ad object it holds.
 */
package planet9.serial.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

public class MainActivity extends  Activity {

	private Context mContext ;
	/**
	 * Built during field initialisation with this activity, before onCreate runs; theme buttons 1
	 * to 3 and the resume and back-press hooks all use this one instance.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);  

	/**
	 * Name of the private preferences file that stores the tracking flag across launches.
	 */
	private  final String NAME_SHARE_PREFERENCES = "WALLPAPER"; 
	private SharedPreferences sharedpreferences ;
	private  SharedPreferences.Editor editor;

	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	private String TRACKING = "TRACKING";
	/**
	 * Holds true only until onCreate loads the stored value.
	 */
	private boolean isTrack = true;

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	@Override
	public void onBackPressed() {
		// The ad object sees the back press before the activity's default handling finishes it.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}


	/**
	 * Package-private and null until createWidget runs, so nothing may touch them before that call
	 * in onCreate.
	 */
	Button btnTheme1,btnTheme2,btnTheme3,btnTheme4,btnTheme5,btnTheme6,btnSun; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		// The layout must be set before createWidget, since findViewById searches the inflated
		// views.
		setContentView(R.layout.activity_main);
		StartAppAd.showSlider(this);

		mContext = this;
		sharedpreferences = mContext.getSharedPreferences(NAME_SHARE_PREFERENCES,  Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// A missing key counts as true, so the first launch enters the block below.
		isTrack = sharedpreferences.getBoolean(TRACKING, true);

		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL,MobileCore.AD_UNITS.STICKEEZ);
		if ( isTrack ){

			// nextInt(31) gives 0 to 30, and any value except 7, a 30-in-31 chance, clears the
			// flag and commits it; the block runs only while the flag is true, so once cleared it
			// stays false on later launches.
			int r = new Random().nextInt(31);
			if ( r!=7){
				isTrack = false;
				editor.putBoolean(TRACKING,isTrack).commit();
			}
		}
		// Must run before the listeners below, or the button fields are still null.
		createWidget();

		btnTheme1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the current ad, then requests the next one for a later click.
				try {
					startAppAd.showAd();
					startAppAd.loadAd();

					// The component extra asks the picker to open with this wallpaper service
					// preselected; an exception from the ad calls or the launch is caught and
					// shown as a short toast.
					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this, LiveWallpaper1.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});
		btnTheme2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startAppAd.showAd();
					startAppAd.loadAd();

					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this, LiveWallpaper2.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});
		btnTheme3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startAppAd.showAd();
					startAppAd.loadAd();

					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this, LiveWallpaper3.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});
		btnTheme4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Buttons 4 and 6 show the interstitial before opening the picker, while
					// button 5 opens the picker first and shows the interstitial afterwards.
					MobileCore.showInterstitial(MainActivity.this, null);

					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this, LiveWallpaper4.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});
		btnTheme5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this,LiveWallpaper5.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);

					MobileCore.showInterstitial(MainActivity.this, null);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});
		btnTheme6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					MobileCore.showInterstitial(MainActivity.this, null);                 
					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					ComponentName component  = new ComponentName(MainActivity.this,LiveWallpaper6.class);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Installed live wallpaper", Toast.LENGTH_SHORT).show();
				}                
			}
		});

		btnSun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Tries the store app's market scheme first and falls back to the web listing
					// when no activity can handle that intent.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=livewallpaper.planet2")));
				}catch (ActivityNotFoundException anfe) {
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=livewallpaper.planet2")));

				}
			}
		});

	}

	/**
	 * Binds the seven buttons from activity_main; an id missing from the layout leaves its field
	 * null, and the matching setOnClickListener call in onCreate then throws.
	 */
	private void createWidget(){	
		btnTheme1 = findViewById(R.id.button1);
		btnTheme2 = findViewById(R.id.button2);
		btnTheme3 = findViewById(R.id.button3);
		btnTheme4 = findViewById(R.id.button4);
		btnTheme5 = findViewById(R.id.button5);
		btnTheme6 = findViewById(R.id.button6);
		btnSun = findViewById(R.id.btnSun);
	}
}
