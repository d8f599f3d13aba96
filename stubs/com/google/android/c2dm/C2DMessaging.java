/*
 * Stand-in for Google's C2DM client library (com.google.android.c2dm), written from this app's
 * callers. It sends the REGISTER / UNREGISTER requests to the device's C2DM service
 * (com.google.android.gsf) and keeps the registration id that the service hands back.
 */
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class C2DMessaging {

	static final String GSF_PACKAGE = "com.google.android.gsf";
	static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";
	private static final String PREFERENCE = "com.google.android.c2dm";
	private static final String REGISTRATION_ID = "dm_registration";

	/** Asks the C2DM service for a registration id; the answer comes as a REGISTRATION intent. */
	public static void register(Context context, String senderId) {
		Intent intent = request(context, REQUEST_REGISTRATION_INTENT);
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	/** Asks the C2DM service to drop this app's registration. */
	public static void unregister(Context context) {
		context.startService(request(context, REQUEST_UNREGISTRATION_INTENT));
	}

	private static Intent request(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(GSF_PACKAGE);
		// The service learns which app is asking from this PendingIntent.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return intent;
	}

	/** The saved registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
	}
}
