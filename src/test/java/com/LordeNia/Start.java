/*
 * Builds the real activity under Robolectric and prints the loaded URL, whether the ad bar is
 * shown, the class of its first child and the first menu title.
 */
package com.LordeNia;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

// Starts the app in Robolectric, its host here, and prints what the screen holds (README: the start command).
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		// Fires the page-start callback by hand with the current URL, so the ad bar's visibility
		// is set as it would be for a real page load.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
		LinearLayout adBar = activity.findViewById(R.id.linearLayoutAdMob);
		System.out.println("Page loaded: " + webView.getUrl());
		System.out.println("Ad bar: " + (adBar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", holding " + adBar.getChildAt(0).getClass().getSimpleName());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The menu must already hold an item, since getItem(0) reads the first one.
		System.out.println("Menu: " + menu.getItem(0).getTitle());
	}
}
