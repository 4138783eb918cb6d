/*
 * Adds nothing to Activity, so it behaves exactly as Activity.
 */
package com.LordeNia;

import android.app.Activity;

public class myTrackedActivity extends Activity {
}
