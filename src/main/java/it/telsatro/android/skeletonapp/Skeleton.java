/*
 * Builds the app's six-tab main screen from one downloaded JSON document. onCreate checks for an
 * active network, posts an empty body to the URL in the "url" extra, and passes the raw reply to
 * every tab activity in its "response" extra. An empty reply, or an error field other than "0",
 * raises a dialog whose OK button kills the process. Registration for C2DM push runs once, guarded
 * by a shared-preferences flag. onStart can switch to the tab index given in "activity2open", and
 * the options menu opens an external page or the notification settings.
 */
package it.telsatro.android.skeletonapp;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;

import com.google.android.c2dm.C2DMessaging;

import it.telsatro.android.notification.DeviceRegistrar;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;



public class Skeleton extends TabActivity{

	Resources res;
	public TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an active network no tabs are built and only the dialog below is shown, which
		// leaves tabHost null for onStart.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		if(networkInfo!=null){

			setContentView(R.layout.main);

			// Blocks the thread running onCreate until a reply arrives or a timeout passes; an
			// empty string means the call failed or returned nothing.
			final String response = CallWebService(getIntent().getStringExtra("url"), "", "");

			try{
				// The dialog does not stop this method: the tabs below are still built from the
				// same response while the dialog is shown.
				if(response.equals(""))
					throw new Exception("Empty response");
				final JSONObject json = new JSONObject(response);
				// getString throws when the reply has no error key, which leads to the same
				// dialog.
				if(!json.getString("error").equals("0"))
					throw new Exception("Json with error = 0");
			}catch(Exception ex){
				Log.e("Skeleton error", ex.getMessage());
				AlertDialog alertDialog = new AlertDialog.Builder(Skeleton.this).create();
				alertDialog.setTitle(getString(R.string.attention));
				alertDialog.setMessage(getString(R.string.dataDownloadInformation));
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				alertDialog.show();
			}


			res = getResources(); // Resource object to get Drawables
			tabHost = getTabHost();  // The activity TabHost
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String str) {
					// The indexes follow the order of the addTab calls below: home 0, contacts 1,
					// products 2, gallery 3, news 4, other 5.
					switch(tabHost.getCurrentTab()){
					case 0:
						setTitle(res.getString(R.string.app_name));
						break;
					case 1:
						setTitle(res.getString(R.string.app_name)+" - "+res.getString(R.string.contatti));
						break;
					case 2:
						setTitle(res.getString(R.string.app_name)+" - "+res.getString(R.string.products));
						break;
					case 3:
						setTitle(res.getString(R.string.app_name)+" - "+res.getString(R.string.fotogallery));
						break;
					case 4:
						setTitle(res.getString(R.string.app_name)+" - "+res.getString(R.string.news));
						break;
					case 5:
						setTitle(res.getString(R.string.app_name)+" - "+res.getString(R.string.altro));
						break;
					}
					
					
				}
			});

			 // Imposta lo sfondo della barra del titolo
			 {
					View titleView = getWindow().findViewById(android.R.id.title);
					if( titleView != null ) {
					    ViewParent parent = titleView.getParent();
					    if( parent != null && (parent instanceof View) ) {
					        View parentView = (View)parent;
					        parentView.setBackgroundResource(R.drawable.bga_top);
					    }
					}
			 }
			 
			TabHost.TabSpec spec;  
			Intent intent;

			// HOME
			intent = new Intent().setClass(this, HomeActivity.class);
			// Each tab activity gets the same full response text, not a parsed part of it.
			intent.putExtra("response", response);
			spec = tabHost.newTabSpec("home").setIndicator(getString(R.string.home),
					res.getDrawable(R.layout.ic_tab_home))
					.setContent(intent);
			tabHost.addTab(spec);

			// CONTATTI
			intent = new Intent().setClass(this, ContactsActivity.class);
			intent.putExtra("response", response);
			spec = tabHost.newTabSpec("contatti").setIndicator(getString(R.string.contatti),
					res.getDrawable(R.layout.ic_tab_contacts))
					.setContent(intent);
			tabHost.addTab(spec);

			// PRODOTTI
			intent = new Intent().setClass(this, ProductsActivity.class);
			intent.putExtra("response", response);
			spec = tabHost.newTabSpec("prodotti").setIndicator(getString(R.string.products),
					res.getDrawable(R.layout.ic_tab_products))
					.setContent(intent);
			tabHost.addTab(spec);

			// FOTOGALLERY
			intent = new Intent().setClass(this, PhotogalleryActivity.class);
			intent.putExtra("response", response);
			spec = tabHost.newTabSpec("fotogallery").setIndicator(getString(R.string.fotogallery),
					res.getDrawable(R.layout.ic_tab_foto))
					.setContent(intent);
			tabHost.addTab(spec);

			// NEWS
			intent = new Intent().setClass(this, NewsActivity.class);
			intent.putExtra("response", response);
			
			// Only the presence of the extra is checked here. The news tab receives a boolean,
			// while onStart reads the same key as a tab index.
			if(getIntent().hasExtra("activity2open")){
				intent.putExtra("activity2open", true);
				
				// A new action on each call makes this intent differ under Intent.filterEquals
				// from any earlier news-tab intent, which would otherwise differ only in extras.
				intent.setAction("actionstring" + System.currentTimeMillis());
			}
			
			spec = tabHost.newTabSpec("news").setIndicator(getString(R.string.news),
					res.getDrawable(R.layout.ic_tab_news))
					.setContent(intent);
			tabHost.addTab(spec);

			// ALTRO
			intent = new Intent().setClass(this, AltroActivity.class);
			intent.putExtra("response", response);
			spec = tabHost.newTabSpec("altro").setIndicator(getString(R.string.altro),
					res.getDrawable(R.layout.ic_tab_altro))
					.setContent(intent);
			tabHost.addTab(spec);

			// Runs after all six addTab calls, so every indicator view exists and gets the
			// transparent background.
			for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){
				tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.bga_trasp); // Unselected Tabs
			}

			tabHost.getTabWidget().setBackgroundResource(R.drawable.menu);

			tabHost.setCurrentTab(0);

			SharedPreferences mPrefs = getSharedPreferences(getPackageName(), 0);
			// The flag defaults to false, so registration runs on the first launch and runs again
			// only if the preferences are cleared. The flag is set right after register returns,
			// without waiting for the registration result.
			boolean firstTime = mPrefs.getBoolean("FIRST_RUN", false);
			if(!firstTime) {
				C2DMessaging.register(this, DeviceRegistrar.SENDER_ID);

				SharedPreferences.Editor editor = mPrefs.edit();
				// remember that the registration has already been done
				editor.putBoolean("FIRST_RUN", true);
				editor.commit();
			}
		}else{

			AlertDialog alertDialog = new AlertDialog.Builder(Skeleton.this).create();
			alertDialog.setTitle(getString(R.string.attention));
			alertDialog.setMessage(getString(R.string.internetConnectionRequired));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			alertDialog.show();

		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(getIntent().hasExtra("activity2open")){
			
			// Reapplied on every onStart, including a return from the background. An index outside
			// 0..5 falls back to the default.
			// tabHost stays null when onCreate found no network and built no tabs.
			if (tabHost != null)
				tabHost.setCurrentTab(getIntent().getIntExtra("activity2open", 0));
			
			Log.d("Skeleton", (getIntent().getIntExtra("activity2open", 0)+""));
			
		}else{
			Log.d("Skeleton", "NO activity2open");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.game_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.informazioni) {
			// Handed to whatever app handles ACTION_VIEW for this URL.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
			startActivity(i);
			return true;
		}else if (item.getItemId() == R.id.notification) {
			Intent i = new Intent();
			i.setClass(this, NotificationsSettings.class);
			startActivity(i);
			return true;
		} else {
			// Returning false lets other handlers process the item.
			return false;
		}
	}
	
	/**
	 * Sends json as a POST body with a JSON content type, waiting up to 10 s to connect and up to
	 * 15 s between reads. Any exception is logged and gives the same empty string as an empty
	 * reply body.
	 */
	public String CallWebService(String stringUrl, String methodName, String json) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams my_httpParams = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(my_httpParams, 10000);
		HttpConnectionParams.setSoTimeout(my_httpParams, 15000);
		HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), true);
		// specify the URL you want to post to
		HttpPost httppost = new HttpPost(stringUrl);
		httppost.setHeader("Content-Type", "application/json; charset=utf-8");
		httppost.setHeader("Origin", "*");
		String result = "";

		try {
			// send the request
			HttpEntity entity = new StringEntity(json);
			httppost.setEntity(entity);
			
			// Create a response handler
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					
					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);
					// The bytes are decoded with the platform default charset, not with a charset
					// declared in the response.
					out.append(new String(b, 0, b.length));
					return out.toString();

				}
			};
			
			// execute the request
			result = httpclient.execute(httppost, rh);

		} catch (Exception e) {
			// process execution exceptions
			Log.v("exception", e.toString());

		}
		// Shutting down the connection manager closes its connections, so each call works with a
		// new client.
		httpclient.getConnectionManager().shutdown();
		return result;

	}


}
