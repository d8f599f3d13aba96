/*
 * Stand-in for Google's C2DM client library (com.google.android.c2dm), written from this app's
 * callers. The app's C2DMReceiver extends this service: it turns the C2DM service's REGISTRATION
 * intents into onRegistered / onUnregistered / onError and RECEIVE intents into onMessage.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {

	static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	/** Called for each message pushed by the 3rd party server. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Called when registration or unregistration failed; errorId is the service's error. */
	public abstract void onError(Context context, String errorId);

	/** Called with a new registration id, which is saved here. */
	public void onRegistered(Context context, String registrationId) throws IOException {
		C2DMessaging.setRegistrationId(context, registrationId);
	}

	/** Called when the device is unregistered; the saved id is cleared here. */
	public void onUnregistered(Context context) {
		C2DMessaging.setRegistrationId(context, "");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context);
			} else if (registrationId != null) {
				try {
					onRegistered(context, registrationId);
				} catch (IOException e) {
					onError(context, e.getMessage());
				}
			}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}

	/** Hands an intent from the C2DM service to the app's C2DMReceiver service. */
	static void runIntentInService(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".C2DMReceiver");
		context.startService(intent);
	}
}
