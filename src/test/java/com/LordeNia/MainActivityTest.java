/*
 * Robolectric tests that drive MainActivity the way a user and the page would: through the
 * JavaScript bridge, the back key and the menu. Each test sets whether the device reports a camera
 * flash, builds the activity and fetches the bridge object the WebView registered. It then checks
 * the camera, the screen brightness, the strobe thread, the ad bar and the interstitial. The
 * interstitial is a static shared with InterstitialAdmob, so a test that replaces it changes what
 * the activity uses.
 */
package com.LordeNia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera.Parameters;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String INDEX = "file:///android_asset/index.html";

	/**
	 * The flash feature is set before setup(), which creates, starts and resumes the activity, so
	 * the activity sees it from its first callback.
	 */
	private MainActivity start(boolean hasFlash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// What the page calls.
	private JsInterface page(MainActivity activity) {
		// Gives null if nothing was registered under "JSInterface".
		return (JsInterface) shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("JSInterface");
	}

	@Test
	public void startShowsTheIndexWithAdsAtFullBrightness() {
		MainActivity activity = start(true);
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, window.screenBrightness, 0);
		// Masks the flags to the single keep-screen-on bit; nonzero means the bit is set.
		assertNotEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(INDEX, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(page(activity));
		LinearLayout adBar = activity.findViewById(R.id.linearLayoutAdMob);
		assertTrue(adBar.getChildAt(0) instanceof AdView);
		// Holds because the interstitial stub counts itself loaded as soon as loadAd runs.
		assertTrue(InterstitialAdmob.interstitial.isLoaded());
		// The client callback is called by hand, so the test picks the URL. On the index the bar
		// hides, and on adUrl it shows.
		shadow.getWebViewClient().onPageStarted(webView, INDEX, null);
		assertEquals(View.GONE, adBar.getVisibility());
		shadow.getWebViewClient().onPageStarted(webView, activity.adUrl, null);
		assertEquals(View.VISIBLE, adBar.getVisibility());
	}

	@Test
	public void torchTurnsOnThenOff() {
		MainActivity activity = start(true);
		// With a flash, the same call both starts the torch and previews, then stops and releases
		// the camera, returning "Flash" each time.
		assertEquals("Flash", page(activity).turnOnOffFlash());
		assertEquals(Parameters.FLASH_MODE_TORCH, activity.cam.getParameters().getFlashMode());
		assertTrue(shadowOf(activity.cam).isPreviewing());
		assertEquals("Flash", page(activity).turnOnOffFlash());
		assertFalse(shadowOf(activity.cam).isPreviewing());
		assertTrue(shadowOf(activity.cam).isReleased());
	}

	@Test
	public void screenFlashWithoutFlashThenRestoresBrightness() {
		MainActivity activity = start(false);
		// Without a flash the first call falls back to "screenFlash". The second call restores the
		// default brightness and never opens a camera.
		assertEquals("screenFlash", page(activity).turnOnOffFlash());
		assertEquals("Flash", page(activity).turnOnOffFlash());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
				activity.getWindow().getAttributes().screenBrightness, 0);
		assertNull(activity.cam);
	}

	@Test
	public void strobeBlinksUntilStopped() throws InterruptedException {
		MainActivity activity = start(true);
		JsInterface page = page(activity);
		assertEquals("Flash", page.turnOnOffFlash(100, false));
		Thread blinking = activity.discoThread;
		// A second start while blinking returns "" and keeps the running thread.
		assertEquals("", page.turnOnOffFlash(100, false));
		assertSame(blinking, activity.discoThread);
		Set<String> modes = new HashSet<>();
		// The loop takes 100 samples 5 ms apart, about 500 ms, against a 100 ms period, so both
		// torch and off should be seen.
		for (int i = 0; i < 100; i++) {
			modes.add(activity.cam.getParameters().getFlashMode());
			Thread.sleep(5);
		}
		assertTrue(modes.contains(Parameters.FLASH_MODE_TORCH) && modes.contains(Parameters.FLASH_MODE_OFF));
		View adBar = activity.findViewById(R.id.linearLayoutAdMob);
		// Hidden first, so the stop's effect on the bar can be observed.
		adBar.setVisibility(View.GONE);
		String[] stopped = new String[1];
		Thread bridge = new Thread(() -> stopped[0] = page.turnOnOffFlash(100, true)); // the page's own thread
		bridge.start();
		bridge.join();
		// Runs what the stop queued for the main thread before the bar is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Flash", stopped[0]);
		assertFalse(blinking.isAlive());
		assertTrue(shadowOf(activity.cam).isReleased());
		assertEquals(View.VISIBLE, adBar.getVisibility());
		// Flash pressed while blinking stops the blinking before the camera is released.
		page.turnOnOffFlash(100, false);
		blinking = activity.discoThread;
		assertEquals("Flash", page.turnOnOffFlash());
		assertFalse(blinking.isAlive());
		assertTrue(shadowOf(activity.cam).isReleased());
	}

	@Test
	public void strobeStopWithNothingBlinkingOrStartWithoutFlash() {
		// A stop with nothing blinking returns "".
		assertEquals("", page(start(true)).turnOnOffFlash(100, true));
		MainActivity activity = start(false);
		// Without a flash, a start returns "Flash" and creates no thread.
		assertEquals("Flash", page(activity).turnOnOffFlash(100, false));
		assertNull(activity.discoThread);
	}

	@Test
	public void backShowsAnAdAndTheIndexThenLeaves() {
		MainActivity activity = start(true);
		boolean[] shown = {false};
		// Records show() instead of displaying; loadAd(null) then marks it loaded in the stub.
		InterstitialAdmob.interstitial = new InterstitialAd(activity) {
			public void show() {
				shown[0] = true;
			}
		};
		InterstitialAdmob.interstitial.loadAd(null);
		WebView webView = activity.findViewById(R.id.webview);
		// Starting on adUrl makes the first back press go to the index rather than finish.
		webView.loadUrl(activity.adUrl);
		activity.onBackPressed();
		assertTrue(shown[0]);
		assertEquals(INDEX, webView.getUrl());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuCloseKillsTheProcess() {
		MainActivity activity = start(true);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem close = menu.getItem(0);
		assertEquals("Close", close.getTitle().toString());
		// ShadowProcess records the kill, so the test JVM keeps running.
		activity.onOptionsItemSelected(close);
		assertTrue(activity.closeApp);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
