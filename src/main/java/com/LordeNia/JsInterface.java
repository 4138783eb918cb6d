/*
 * Exposes two flash calls to the WebView page, each passing its arguments to the MainActivity
 * method of the same signature and returning that method's string.
 */
package com.LordeNia;

import android.webkit.JavascriptInterface;

public class JsInterface {

	private MainActivity activity;

	public JsInterface(MainActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String turnOnOffFlash() {
		return activity.turnOnOffFlash();
	}

	@JavascriptInterface
	public String turnOnOffFlash(int t, boolean stop) {
		return activity.turnOnOffFlash(t, stop);
	}
}
