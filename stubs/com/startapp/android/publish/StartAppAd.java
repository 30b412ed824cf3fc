/* Stand-in for the StartApp ad SDK's ads: it shows no ad and contacts nothing. */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
	public StartAppAd(final Context pContext) {
	}

	public static void showSplash(final Activity pActivity, final Bundle pSavedInstanceState) {
	}

	public static void showSlider(final Activity pActivity) {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}

	public void showAd() {
	}

	public void loadAd() {
	}
}
