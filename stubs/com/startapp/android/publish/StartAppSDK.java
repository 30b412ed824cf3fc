/* Stand-in for the StartApp ad SDK's set-up: no ad service is contacted. */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(final Activity pActivity, final String pAppId, final boolean pReturnAds) {
	}
}
