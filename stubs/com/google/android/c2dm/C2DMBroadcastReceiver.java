/*
 * Stand-in for Google's C2DM client library (com.google.android.c2dm), written from this app's
 * callers: the broadcast receiver that the manifest declares for the C2DM service's
 * REGISTRATION and RECEIVE intents. It hands each one to the app's C2DMReceiver.
 */
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		C2DMBaseReceiver.runIntentInService(context, intent);
	}
}
