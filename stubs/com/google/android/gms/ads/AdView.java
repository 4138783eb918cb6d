// Stand-in for the Google Mobile Ads SDK's banner: an empty View that takes the ad calls and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Empty here, while the SDK's loadAd fetches a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
