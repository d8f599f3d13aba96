/*
 * Stand-in for the device's Google Maps library. ContactsActivity only looks this class up by
 * name to learn that the library is there before it opens map directions.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
}
