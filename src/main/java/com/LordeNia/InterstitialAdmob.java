/*
 * Holds one interstitial ad for the whole app in a static field. LoadInt must run first to create
 * and load it. ShowInt shows the ad only when it is ready, and always requests a fresh one.
 */
package com.LordeNia;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdmob {

	/**
	 * Null until LoadInt runs; ShowInt reads it with no null check.
	 */
	static InterstitialAd interstitial;

	public static void LoadInt(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	// Shows the loaded ad, then loads the next one for the next back press.
	public static void ShowInt() {
		if (interstitial.isLoaded())
			interstitial.show();
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
