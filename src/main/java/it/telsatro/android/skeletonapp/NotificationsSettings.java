/*
 * Lets the user switch C2DM push notifications on or off. The checkbox is checked when a
 * registration id exists. The status line shows the "registrationMessage" value from the
 * package-named preferences. Clicking the checkbox stores an in-progress message and starts
 * registration or unregistration. A receiver for the "updatecheckbox" action, registered in
 * onCreate and unregistered in onDestroy, refreshes both views when that broadcast arrives.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;

import it.telsatro.android.notification.DeviceRegistrar;

public class NotificationsSettings extends Activity {
	static final String TAG = "NotificationsSettings";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationsettings);
		
		// Shows the state saved from earlier registrations before any broadcast arrives.
		updateView();
		
		IntentFilter intf = new IntentFilter("it.telsatro.android.skeletonapp.updatecheckbox");
		registerReceiver(updateUiReceiver, intf);
		Log.d(TAG, "register updateUiReceiver");
	}
	
	/**
	 * The view has to be a CheckBox; isChecked already holds the state after the click.
	 */
	public void onCheckboxClicked(View v){
		SharedPreferences appSettings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor et = appSettings.edit();
		
		if( ((CheckBox)v).isChecked() ){
			// enabling notifications
			Log.d( TAG, "starting registration process");
			String msg = getString(R.string.enablingInProgress);
			et.putString("registrationMessage", msg);
			// The message is stored, not only displayed, so updateView shows it again after a
			// restart.
			et.commit();
			TextView nstatus = (TextView) findViewById(R.id.notificationStatus);
			nstatus.setText(msg);
			// Uses the sender id that the splash screen put into DeviceRegistrar.
			C2DMessaging.register(this, DeviceRegistrar.SENDER_ID);
		}
		else {
			// disabling notifications
			Log.d( TAG, "starting unregistration process");
			String msg = getString(R.string.disablingInProgress);
			et.putString("registrationMessage", msg);
			et.commit();
			TextView nstatus = (TextView) findViewById(R.id.notificationStatus);
			nstatus.setText(msg);
			C2DMessaging.unregister(this);		
		}
	}
	
	public void register(View view) {
		Log.d( TAG, "starting registration process");
		C2DMessaging.register(this, DeviceRegistrar.SENDER_ID);
	}
	
	public void unregister(View view) {
		Log.d( TAG, "starting unregistration process");
		C2DMessaging.unregister(this);
	}
	
	public void showRegistrationId(View view) {
		String string = C2DMessaging.getRegistrationId(this);
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		// The toast has already shown the raw id, which may be empty; "n/a" only affects the log
		// line.
		if ( "".equals(string) ) string = "n/a";
		// the registration id itself is not written to the log
		Log.d(TAG, "n/a".equals(string) ? string : "registration id present");
	}	
	
	@Override
	protected void onDestroy(){
		Log.d(TAG, "unregister updateUiReceiver");
		// Pairs with registerReceiver in onCreate; both must stay in matching lifecycle methods.
		unregisterReceiver(updateUiReceiver);
		super.onDestroy();
	}
	
    /**
     * A field initializer, so the receiver exists before onCreate registers it.
     */
    private final BroadcastReceiver updateUiReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // registration started, update checkbox
            updateView();
        }
    };
    
    private void updateView(){
		// update checkbox
		final CheckBox cb = (CheckBox) findViewById( R.id.notificationcheckbox);
		// An empty registration id leaves the box unchecked.
		cb.setChecked( !"".equals(C2DMessaging.getRegistrationId(this)) );
		
		// update status message
    	SharedPreferences appSettings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	// Defaults to an empty status when nothing has been stored.
    	String msg = appSettings.getString("registrationMessage", "");
		TextView nstatus = (TextView) findViewById(R.id.notificationStatus);
		nstatus.setText(msg);
    }
}
