/*
 * Shows company contacts taken from the tabsinfo object in the JSON "response" extra, putting each
 * contact into a fixed text view chosen by its type. The activity also offers directions. A
 * network-provider location listener updates myLatitude and myLongitude while the screen is
 * resumed. Tapping textView1 builds a Google Maps URL from the last known network position to the
 * company's stored coordinates. Updates are requested in onCreate and onResume and removed in
 * onPause, and the listener shares the activity's coordinate fields.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends Activity{
	
	public TextView telephone;
	public TextView fax;
	public TextView email;
	public TextView skype;
	public TextView address;
	public TextView website;
	public TextView textview;
	public TextView textview2;
	public ImageView img;
	public RelativeLayout layoutMap;
	public LocationManager mlocManager;
	private LocationListener mlocListener;
	

	
	/**
	 * Coordinates are kept as text and joined directly into the maps URL; they stay empty until
	 * set.
	 */
	public String myLatitude="";
	public String myLongitude="";
	public String mapPositionLatitude="";
	public String mapPositionLongitude="";
	public String nameAzienda="";
	public String addressAzienda="";
	
	 /**
	  * EXTRA_EMAIL takes a String array; with several Email entries the last one parsed is what
	  * every listener sends.
	  */
	 String[] emailText = new String[1];
	 
	 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contatti);
		super.setTitle(R.string.contatti);
		// A missing "response" extra throws here.
		final String response = getIntent().getSerializableExtra("response").toString();
		   
		layoutMap = (RelativeLayout) findViewById(R.id.relativeLayout11);  
		
	    textview = (TextView) findViewById(R.id.textView1);
	    
	    
	    address = (TextView) findViewById(R.id.textView13);
	    telephone = (TextView) findViewById(R.id.textView2);
	    email = (TextView) findViewById(R.id.textView3);
	    website = (TextView) findViewById(R.id.textView4);
	    fax = (TextView) findViewById(R.id.textView5);
	    skype = (TextView) findViewById(R.id.textView6);
	    
      	mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

		mlocListener = new MyLocationListener();

		// Zero minimum time and distance ask for every update the provider gives.
		mlocManager.requestLocationUpdates( LocationManager. NETWORK_PROVIDER, 0,0, mlocListener);
	    
	    try { 
	    	
	    	JSONObject b = new JSONObject(response);
			JSONObject c= b.getJSONObject("tabsinfo");
			JSONArray contatti = c.getJSONArray("contacts");
			// The ""+ prefix turns numeric or string JSON values into text; get throws when a key
			// is absent, which skips the whole contacts loop.
			mapPositionLatitude = ""+c.get("latitude");
			mapPositionLongitude = ""+c.get("longitude");
			nameAzienda = ""+c.get("name");
			addressAzienda = ""+c.get("address");
			address.setText(addressAzienda);
			
			
			// Types are matched exactly and with case; unknown types are ignored, and a repeated
			// type overwrites the earlier text.
			for(int i = 0; i < contatti.length();i++){
				String type = contatti.getJSONObject(i).getString("type");
				if( type.equals("Telefono") ){
					telephone.setText(type+": "+contatti.getJSONObject(i).getString("value"));
					// Linkify makes the number tappable for dialing.
					Linkify.addLinks(telephone, Linkify.PHONE_NUMBERS);
				}
				else if( type.equals("Fax") ){
					fax.setText(type+": "+contatti.getJSONObject(i).getString("value"));
				}
				else if( type.equals("Email") ){
					
					emailText[0] = contatti.getJSONObject(i).getString("value");
					email.setText(type+": "+contatti.getJSONObject(i).getString("value"));
					email.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailIntent.setType("text/html");
								// The body is an empty HTML text; only the address and subject are
								// filled.
								emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("")); 
								emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailText);
								emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.defaultEmailContactSubject));
								startActivity(emailIntent);
							} 
							catch (Exception e) {
								Log.d("ContactsActivity", "Error launching android.content.Intent.ACTION_SEND");		 
							}
						}		
					});
					
				}
				else if( type.equals("Website") ){
					website.setText(type+": "+contatti.getJSONObject(i).getString("value"));
					Linkify.addLinks(website, Linkify.WEB_URLS);
				}
				else if( type.equals("Skype") ){
					skype.setText(type+": "+contatti.getJSONObject(i).getString("value"));
				}
			}
		}
	    catch (JSONException e) {
			e.printStackTrace();
		}

		textview.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				try {
					// Checks that the maps library class is present; if not, the first catch shows
					// the googleMapsClassNotFound toast.
					Class.forName("com.google.android.maps.MapActivity"); 
					// A disabled provider or no last known location both fall to the generic catch
					// and show positionUnavailable.
					if(!mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) throw new Exception("Position provider disabled");
					Location location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(location == null) throw new Exception("Location is null");
					myLongitude = ""+location.getLongitude();
					myLatitude = ""+location.getLatitude();
					// For a position of 45.0,9.0 and company coordinates 41.9,12.5 the URL ends
					// "saddr=45.0,9.0&daddr=41.9,12.5".
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("http://maps.google.com/maps?" + 
									"saddr=" + myLatitude + "," + myLongitude + "&daddr=" + mapPositionLatitude + "," + mapPositionLongitude));
					startActivity(i);
				} 
				catch(ClassNotFoundException e){ 
					Log.v("Geoposition", e.getMessage());
					Toast.makeText(getApplicationContext(), getString(R.string.googleMapsClassNotFound), Toast.LENGTH_LONG).show(); 
				}
				catch (Exception e) {
					Log.v("Geoposition", e.getMessage());
					Toast.makeText(getApplicationContext(), getString(R.string.positionUnavailable), Toast.LENGTH_LONG).show(); 
				}
			}

		});	
		
		
	        
	}
	
	// Updates stop while the screen is away and start again when it comes back.
	@Override
	protected void onResume() {
		super.onResume();
		mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
	}

	@Override
	protected void onPause() {
		// Removing the listener here stops updates from reaching the activity while it is paused.
		mlocManager.removeUpdates(mlocListener);
		super.onPause();
	}
	
	/**
	 * Non-static inner class, so it writes the activity's myLatitude and myLongitude directly.
	 */
	public class MyLocationListener implements LocationListener
    {

		public String latitude = "";
		public String longitude = "";

		@Override

		public void onLocationChanged(Location loc)
		{
			myLatitude = ""+loc.getLatitude();
			myLongitude = ""+loc.getLongitude();
		}

		/**
		 * Provider and status changes are ignored; the directions click checks the provider
		 * itself.
		 */
		@Override

		public void onProviderDisabled(String provider)
		{
	
		}

		@Override

		public void onProviderEnabled(String provider)
		{
	
		}

	   @Override

	   public void onStatusChanged(String provider, int status, Bundle extras)
	   {
	
	   }

	  
	
    }
	
	
}
