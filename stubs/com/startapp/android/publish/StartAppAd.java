/* Stand-in for the StartApp ad SDK's ads: it keeps its context, shows no ad and contacts nothing. */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
	private final Context mContext;

	public StartAppAd(final Context pContext) {
		this.mContext = pContext;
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
