/*
 * Shows a bundled HTML page in a WebView with a banner ad under it, and lets that page drive the
 * camera torch or a full-brightness screen. onCreate raises brightness to full, keeps the screen
 * on, builds the banner, exposes a JsInterface object to page scripts as "JSInterface", and loads
 * the local index. The two turnOnOffFlash overloads share cam, isFlashOn, discoThread,
 * stopThreadFlag and flashTime. The no-argument form toggles a steady torch and the two-argument
 * form starts or stops a blinking thread, so turning the steady torch off while a blink thread
 * runs goes through the stop path.
 */
package com.LordeNia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends myTrackedActivity {

	private WebView webView;

	private String curUrl = "file:///android_asset/index.html";
	String adUrl = "http://playlist.example/Math/flashlightAd.html";
	public boolean closeApp = false;
	public Activity curActivity = this;
	/**
	 * Blink half-period in milliseconds, rewritten on every two-argument call and read by the
	 * blink thread on every round. For example, 500 gives ten 50 ms sleeps with the torch on and a
	 * hundred 5 ms sleeps with it off. Below 100 the off sleeps round down to 0 ms.
	 */
	public static volatile int flashTime;
	public Thread discoThread = null;
	Camera cam = null;
	boolean isFlashOn = false;
	float originalScreenBrightess = 0;
	/**
	 * Set by the stop path and polled by the blink thread after each sleep slice, so the thread
	 * ends within one slice of the request.
	 */
	volatile boolean stopThreadFlag = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// screen brightness to maximum
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Kept so the no-flash branch of turnOnOffFlash can restore the brightness the window had
		// before it was forced to full.
		originalScreenBrightess = layout.screenBrightness;
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);
		
		// screen to be keep on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		CookieManager.getInstance().setAcceptCookie(true);

    	 ////admob
    	InterstitialAdmob.LoadInt(this);
		AddAdMob();

		webView = findViewById(R.id.webview);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		JsInterface jsInterface = new JsInterface(this);
		webView.addJavascriptInterface(jsInterface, "JSInterface");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The ad container is hidden on the index page and shown on every other page,
				// checked again at the start of each load.
				LinearLayout ll = findViewById(R.id.linearLayoutAdMob);
				if (url.contains("android_asset/index.html"))
					ll.setVisibility(View.GONE);
				else
					ll.setVisibility(View.VISIBLE);
			}
		});

		if (!isNetworkAvailable())
			// Load local html5 url:
			webView.loadUrl(curUrl);
		else {
			webView.loadUrl(curUrl);
		}
	}

	private AdView adView;

	/**
	 * The banner goes into linearLayoutAdMob, the same container whose visibility the page loads
	 * and the blink stop path switch.
	 */
	private void AddAdMob() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.LARGE_BANNER);

		LinearLayout layout = findViewById(R.id.linearLayoutAdMob);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
    
	/**
	 * Returns "screenFlash" only when turning on without a camera flash, and "Flash" in every
	 * other case. With a flash, turning on opens the camera and starts its preview in torch mode,
	 * and turning off stops and releases it.
	 */
	public String turnOnOffFlash()
	{
		String flash = "Flash";
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) 
		{
			if(isFlashOn) // if on -> off
			{
				// While blinking, the thread is stopped first, as the strobe stop does.
				if (discoThread != null && discoThread.isAlive())
					return turnOnOffFlash(flashTime, true);
				cam.stopPreview();
                cam.release();
			}
			else // if off -> on
			{
				cam = Camera.open();
		        Parameters p = cam.getParameters();
		        p.setFlashMode(Parameters.FLASH_MODE_TORCH);
		        cam.setParameters(p);
		        cam.startPreview();
			}
		}
		else // no flash
		{ 
			if(isFlashOn) // if on -> off
			{
				// Window attributes are changed on the UI thread, back to the brightness saved in
				// onCreate.
				this.runOnUiThread(new Runnable() {
					public void run() {
						WindowManager.LayoutParams layout = getWindow().getAttributes();
						layout.screenBrightness = originalScreenBrightess; // normal
						// brightness
						getWindow().setAttributes(layout);
					}
				});
			}
			else // if off -> on
			{
				flash = "screenFlash";
			}
		}
		
		// Reached by both branches, so isFlashOn tracks the steady torch and the screen mode
		// alike.
		isFlashOn = !isFlashOn;
		return flash;

	}

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as available, whether or not it is connected.
        return activeNetworkInfo != null;
    }	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// The App Bar Menu (Top right!!)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title text, so a renamed "Close" item no longer ends the
		// process.
		String op = item.getTitle().toString();

		if (op.equals("Close")) {
			closeApp = true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		 // From any page other than the index, back shows the interstitial and returns to the
		 // index. Only on the index, or before the first page has loaded, does back leave.
		 if (webView.getUrl() != null && !webView.getUrl().contains("android_asset/index.html")) {
		 InterstitialAdmob.ShowInt();
		 webView.loadUrl("file:///android_asset/index.html");
		 } else
		super.onBackPressed();
	}
	
	/**
	 * With stop set, this returns "" when a stop is already under way or the flash is off.
	 * Otherwise it signals the thread, polls isAlive every t ms until it ends, releases the camera
	 * and returns "Flash". Without stop, it opens the camera and starts the blink thread.
	 */
	public String turnOnOffFlash(int t, boolean stop)
	{
		String flash = "Flash";
		flashTime = t;
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			if (stop)
			{
				if(stopThreadFlag)
					return "";
				
				if (isFlashOn) {
					stopThreadFlag = true;
					if (discoThread != null) {
						// wait for the blinking thread to finish
						while (discoThread.isAlive()) {
							try {
								Thread.sleep(t);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (discoThread != null) {
							while (discoThread.isAlive()) {
								try {
									Thread.sleep(t);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// The page calls from its own thread; views change on the UI thread.
						final boolean on = isFlashOn;
						this.runOnUiThread(new Runnable() {
							public void run() {
								LinearLayout ll = findViewById(R.id.linearLayoutAdMob);
								if (on)
									ll.setVisibility(View.VISIBLE);
								else
									ll.setVisibility(View.GONE);
							}
						});
							
						if (isFlashOn) {
							cam.stopPreview();
							cam.release();
						}
						// Cleared so a later start call opens the camera again instead of
						// returning "".
						isFlashOn = false;
						return flash;
					}
					// Reached when the flash is on with no blink thread. The recursive start call
					// finds cam set and isFlashOn true, so it returns "" and leaves the torch as
					// it is.
					turnOnOffFlash(t, !stop);
					return "";
				}
				else
				{
					return "";
				}
				
			}
			// A camera that is already held and lit means blinking is running or a torch is on, so
			// no second thread starts.
			if(cam != null)
			{
				if(isFlashOn)
					return "";
				else
					cam = Camera.open();
			}
			else
				cam = Camera.open();
			// Cleared before the thread starts, or the thread's loop condition would end it at
			// once.
			stopThreadFlag = false;
			isFlashOn = true;
			// blink: torch on for flashTime, then off for flashTime, until stopped
			discoThread = new Thread() {
				public void run() {
					while(!stopThreadFlag)
					{
						// cam is read from the field on each round, so the thread always uses the
						// camera the activity currently holds.
						Parameters p = cam.getParameters();
						p.setFlashMode(Parameters.FLASH_MODE_TORCH);
						cam.setParameters(p);
						for(int i = 0;i<10;i++)
						{
							try {
								Thread.sleep(flashTime/10);
								if(stopThreadFlag)
									return;
							} catch (InterruptedException e) {
								e.printStackTrace();
								// An interrupt ends only this sleep loop and moves on to the off
								// phase, and the outer loop keeps going until the flag is set.
								break;
							}
						}

						p = cam.getParameters();
						p.setFlashMode(Parameters.FLASH_MODE_OFF);
						cam.setParameters(p);
						
						for(int i = 0;i<100;i++)
						{
						try {
							Thread.sleep(flashTime/100);
							if(stopThreadFlag)
								return;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
						}									
					}

				}
			};

			discoThread.start();
		}
		else
			return flash;
		return flash;
	}
}
