/* Stand-in for the MobileCore ad SDK: it shows no ad and contacts nothing. */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public static void init(final Activity pActivity, final String pDevHash, final LOG_TYPE pLogType, final AD_UNITS... pAdUnits) {
	}

	public static void showInterstitial(final Activity pActivity, final Object pCallback) {
	}
}
