package it.telsatro.android.sk155523;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.google.android.c2dm.C2DMessaging;

import it.telsatro.android.notification.DeviceRegistrar;
import it.telsatro.android.notification.LauncherUtils;

import java.io.IOException;

/**
 * Receive C2DM message events; this includes:
 * <ol>
 * <li>Messages sent from 3rd party cloud server
 * <li>Cloud To Device messaging events: registration; unregistration; registration errors/failures; unregistration errors/failures
 * </ol>
 */
public class C2DMReceiver extends C2DMBaseReceiver {

	/** Tag used on log messages */
	private static final String TAG = "C2DMReceiver";
	private Handler handler = new Handler();

	private class DisplayToast implements Runnable{
	    String mText;
	    Context mContext;

	    public DisplayToast(String text, Context context){
	        mText = text;
	        mContext = context;
	    }

	    @Override
	    public void run(){
	        Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
	    }
	}

	
	public C2DMReceiver() {
		super(DeviceRegistrar.SENDER_ID);
	}

	
	/**
	 * Called when a cloud message has been received.
	 * 
	 * @param context
	 *            application's context.
	 * @param intent
	 *            intent containing extras
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Log.d(TAG, "received message - extras: " + extras.toString());
			
			String message = extras.getString("message"); 
			
			String title = extras.getString("title");
			
			Intent launchIntent = LauncherUtils.getLaunchIntent(context, extras);
			
			LauncherUtils.generateNotification(context, message, title, launchIntent, R.drawable.icon);
			
		}
	}

	/**
	 * Called when the C2DM framework encounters an error and cannot retry registration or unregistration.
	 * 
	 * @param context
	 *            application's context.
	 * @param errorId
	 *            error id returned by C2DM servers
	 */
	@Override
	public void onError(Context context, String errorId) {
		Log.w(TAG, "error with C2DM receiver: " + errorId);

		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
   		SharedPreferences.Editor editor = prefs.edit();
   		editor.putString("registrationMessage", ""); 
   		editor.commit();
		
		Log.d(TAG, "send updatecheckbox");
		Intent i = new Intent("it.telsatro.android.skeletonapp.updatecheckbox");
		context.sendBroadcast(i);
		
		String msgPrefix = getString(R.string.notificationFails);
		if ("ACCOUNT_MISSING".equals(errorId)) {
	        handler.post(new DisplayToast(msgPrefix+getString(R.string.accountNeededToast),context));
		}else if ("AUTHENTICATION_FAILED".equals(errorId)) {
	        handler.post(new DisplayToast(msgPrefix+getString(R.string.accountNotValidToast),context));
		} else if ("TOO_MANY_REGISTRATIONS".equals(errorId)) {
	        handler.post(new DisplayToast(msgPrefix+getString(R.string.tooMuchApps),context));
		} else if ("INVALID_SENDER".equals(errorId)) {
	        handler.post(new DisplayToast(msgPrefix+getString(R.string.tryLater), context));
		} else if ("PHONE_REGISTRATION_ERROR".equals(errorId)) {
	        handler.post(new DisplayToast(msgPrefix+getString(R.string.notificationUnsupported),context));
		}
	}

	/**
	 * Called when a registration token has been received.
	 * 
	 * @param context
	 *            application's context.
	 * @param registrationId
	 *            registration id returned by C2DM servers
	 * @throws IOException
	 *             if registration cannot be performed
	 */
	@Override
	public void onRegistered(Context context, String registrationId) throws IOException {
		super.onRegistered(context, registrationId);
		Log.d(TAG, "successfully registered with C2DM server; registrationId: " + registrationId);

		SharedPreferences prefs = context.getSharedPreferences(getPackageName(), MODE_PRIVATE);
		String taId = prefs.getString("taId", null);
		
		try {
			DeviceRegistrar.registerWithServer(context, registrationId, taId);
		} catch (Exception e) {
				C2DMessaging.unregister(context);
		}

		SharedPreferences.Editor editor = prefs.edit();
   		editor.putString("registrationMessage", ""); 
   		editor.commit();
		
   		Log.d(TAG, "send updatecheckbox");
		Intent i = new Intent("it.telsatro.android.skeletonapp.updatecheckbox");
		context.sendBroadcast(i);
	}

	/**
	 * Called when the device has been unregistered.
	 * 
	 * @param context
	 *            application's context.
	 */
	@Override
	public void onUnregistered(Context context) {
		super.onUnregistered(context);
		Log.d(TAG, "successfully unregistered with C2DM server");
		String deviceRegistrationID = C2DMessaging.getRegistrationId(this);
		DeviceRegistrar.unregisterWithServer(context, deviceRegistrationID);

		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
   		SharedPreferences.Editor editor = prefs.edit();
   		editor.putString("registrationMessage", ""); 
   		editor.commit();
		
   		Log.d(TAG, "send updatecheckbox");
		Intent i = new Intent("it.telsatro.android.skeletonapp.updatecheckbox");
		context.sendBroadcast(i);
	}

}
