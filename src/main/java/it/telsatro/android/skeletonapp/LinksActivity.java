/*
 * Lists the URLs in tabsinfo.links from the JSON "response" extra and opens a tapped row's text as
 * a URL with ACTION_VIEW. An empty links array replaces the screen with the notfound layout and a
 * message.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinksActivity extends Activity {
	
	public String[] linksArray;
	Resources res;
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links);
		res = getResources();
		
		ListView lv = (ListView) findViewById(R.id.mylist);
		
		// A missing "response" extra throws here.
		final String response = getIntent().getSerializableExtra("response").toString();
		setTitle(res.getString(R.string.app_name) + " - " +  res.getString(R.string.links));
		
		// Same title-bar recolouring as the splash screen; null checks cover windows without a
		// title.
		final View titleView = getWindow().findViewById(android.R.id.title);
	    if (titleView != null) {
	        final ViewParent parent = titleView.getParent();
	        if ( (parent != null) && (parent instanceof View) ) {
	            final View parentView = (View) parent;
	            parentView.setBackgroundResource(R.drawable.bga_top);
	        }
	    }
		
		try {
			
			JSONArray tabsinfo = new JSONObject(response).getJSONObject("tabsinfo").getJSONArray("links");
			if( tabsinfo.length() == 0 ) { 
				// This replaces the whole layout, so the list found earlier is no longer on
				// screen.
				setContentView(R.layout.notfound);
				TextView message = (TextView) findViewById(R.id.message);
				message.setText( getString(R.string.noLinkFound) );	
			}
			else {
				linksArray = new String[tabsinfo.length()];

		        for(int k = 0; k < tabsinfo.length(); k++){
		        	// getString returns non-string array values as their text form.
		        	linksArray[k] = tabsinfo.getString(k);
		    	}

		  		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.link_item, linksArray));
		   		// Enables typing to filter the rows by their text.
		   		lv.setTextFilterEnabled(true);
		   		
		   	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   	  	
		   		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		   		    	// The row view is cast to TextView, so the link_item layout's root has to
		   		    	// be one; its text is parsed as the URL without changes.
		   		    	Intent i = new Intent(android.content.Intent.ACTION_VIEW, 
		   					      Uri.parse( ((TextView)view).getText().toString()));
		   			startActivity(i);
		   		    }

		   	    });
			
			}
			
		}
		catch (JSONException e) {
			// A parse error leaves the empty list layout on screen.
			e.printStackTrace();
		}

	}
}
