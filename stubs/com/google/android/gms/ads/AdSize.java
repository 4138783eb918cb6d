// Stand-in for the Google Mobile Ads SDK's AdSize: the ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * This stub carries no width or height, unlike the SDK's large banner, which is 320 by 100.
	 */
	public static final AdSize LARGE_BANNER = new AdSize();
}
