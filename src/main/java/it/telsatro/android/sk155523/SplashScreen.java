/*
 * Shows a splash layout, sets the notification sender fields, stores a fixed "taId" in the
 * package-named preferences, then starts a background thread that waits about five seconds before
 * finishing this activity and launching the Skeleton activity by class name. The launch intent
 * carries a url extra and, when the incoming intent has an "activity2open" name, that name's
 * position in the menu list. The volatile destroyed flag, set in onDestroy, stops the thread's
 * normal path from launching once the splash has been destroyed.
 */
package it.telsatro.android.sk155523;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import it.telsatro.android.notification.DeviceRegistrar;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends Activity {
	/**
	 * Order matters: the launch intent sends indexOf of the requested name, so "NewsActivity"
	 * becomes 4, and a name not in the list becomes -1.
	 */
	private static final List<String> menu = new ArrayList<String>() {
		private static final long serialVersionUID = -7032915613002017616L;
		{
			add("Skeleton");
			add("ContactsActivity");
			add("ProductsActivity");
			add("PhotogalleryActivity");
			add("NewsActivity");
			add("AltroActivity");
		}
	};	
	
	/** Set when the splash is left or rotated away, so that its thread opens no Skeleton. */
	private volatile boolean destroyed;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		//gestione notifiche
    	DeviceRegistrar.SENDER_ID = "YOUR_GCM_SENDER_ID"; //GCM sender id
    	// These static fields are set before super.onCreate, so they are in place before anything
    	// else in this activity runs.
    	DeviceRegistrar.DEVICE_TYPE = "GCM";
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		final Context appContext = getApplicationContext();
		
		// Other screens, such as the notification settings, open the same preferences file by
		// package name; commit writes synchronously before the splash continues.
		SharedPreferences appSettings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = appSettings.edit();
		editor.putString("taId", "155523");
		editor.commit();		

		// With FEATURE_NO_TITLE the title view may be absent, hence both null checks before
		// recolouring the title bar's parent.
		final View titleView = getWindow().findViewById(android.R.id.title);
		if (titleView != null) {
		    final ViewParent parent = titleView.getParent();
		    if ( (parent != null) && (parent instanceof View) ) {
		        final View parentView = (View) parent;
		        parentView.setBackgroundResource(R.drawable.bga_top);
		    }
		}
		
		Thread splashThread = new Thread() {
			public void run() {
				// Sleeps in 100 ms steps, so 50 steps reach the 5000 ms limit.
				int waited = 0;
				try {
					// Splash screen pause time
					while (waited < 5000) {
						sleep(100);
						waited += 100;
					}
				} 
				catch (InterruptedException e) {
					// An interrupted wait still launches Skeleton at once, without checking the
					// destroyed flag.
					finish();
					Intent i = new Intent();
			   	    // Appending the current time gives each launch intent a different action
			   	    // string.
			   	    i.setAction("actionstring" + System.currentTimeMillis());
			   	    i.putExtra("url",  "http://www.appbuilder.example/world/it_IT/webservices/tab/getdataappmobile/tabId/155523/pack/demo-pack");
			   	    
			   	    if( getIntent().hasExtra("activity2open") ){
						// The extra is an int index, not the name itself.
						i.putExtra("activity2open", menu.indexOf(getIntent().getStringExtra("activity2open")));
						Log.d("SplashScreen", getIntent().getStringExtra("activity2open"));
					}
					else {
						Log.d("SplashScreen", "NO activity2open");
					}
			   	    
			   	    
			   	    i.setClassName(appContext, "it.telsatro.android.skeletonapp.Skeleton");
					startActivity(i);                
					return;
				} 
				catch (Throwable e) {
					finish();
					Intent i = new Intent();
			   	    i.setAction("actionstring" + System.currentTimeMillis());
			   	    i.putExtra("url",  "http://www.appbuilder.example/world/it_IT/webservices/tab/getdataappmobile/tabId/155523/pack/demo-pack");
			   	    
			   	    if( getIntent().hasExtra("activity2open") ){
						i.putExtra("activity2open", menu.indexOf(getIntent().getStringExtra("activity2open")));
						Log.d("SplashScreen", getIntent().getStringExtra("activity2open"));
					}
					else {
						Log.d("SplashScreen", "NO activity2open");
					}
			   	    
			   	    
			   	    i.setClassName(appContext, "it.telsatro.android.skeletonapp.Skeleton");
					startActivity(i);                
					// Any other failure still launches Skeleton and then rethrows the error on
					// this thread.
					throw e;
				}
				// Normal end of the wait: if onDestroy already ran, nothing is launched.
				if (destroyed)
					return;
				finish();
				Intent i = new Intent();
		   	    i.setAction("actionstring" + System.currentTimeMillis());
		   	    i.putExtra("url",  "http://www.appbuilder.example/world/it_IT/webservices/tab/getdataappmobile/tabId/155523/pack/demo-pack");
		   	    
		   	    if( getIntent().hasExtra("activity2open") ){
					i.putExtra("activity2open", menu.indexOf(getIntent().getStringExtra("activity2open")));
					Log.d("SplashScreen", getIntent().getStringExtra("activity2open"));
				}
				else {
					Log.d("SplashScreen", "NO activity2open");
				}
		   	    
		   	    i.setClassName(appContext, "it.telsatro.android.skeletonapp.Skeleton");
				startActivity(i);      
			}
		};
		splashThread.start();
	}

	@Override
	protected void onDestroy() {
		// Volatile write, so the splash thread sees it on its next check.
		destroyed = true;
		super.onDestroy();
	}
}
