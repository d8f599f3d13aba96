/*
 * Builds the "other" screen from the JSON string passed as the "response" extra. For each entry in
 * tabsinfo.personals it inflates a row, stacks it below the previous one, and opens
 * PersonalPageActivity with that entry's JSON when tapped. The links label forwards the raw
 * response to LinksActivity. The videos label parses response again on each click and either opens
 * the first video id as a YouTube watch URL or shows a dialog when the list is empty.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AltroActivity extends Activity{
	
	public TextView videos;
	public TextView links;
	String response;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.altro);
		
		// A missing "response" extra makes this call throw before any parsing happens.
		response = getIntent().getSerializableExtra("response").toString();
		
		try {
			JSONObject b = new JSONObject(response);
			JSONObject tabsinfo = b.getJSONObject("tabsinfo");
			JSONArray personalPages = tabsinfo.getJSONArray("personals");
			RelativeLayout mylayout= (RelativeLayout) findViewById(R.id.relativeLayout1);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout myL = (RelativeLayout) findViewById(R.id.relativeLayout12);
			// The first row is placed below relativeLayout12, and each later row is placed below
			// the row added before it.
			int newPos = myL.getId();
			
			
			for(int i = 0; i < personalPages.length(); i++){
				RelativeLayout b1 = (RelativeLayout) inflater.inflate(
						R.layout.personals, null);
				// Row ids are 589824 plus the index, so the third row gets 589826 and sits below
				// 589825.
				b1.setId(589824+i);
				String name = personalPages.getJSONObject(i).getString(
						"name");
				// Final copy, so each row's click listener sends its own page.
				final JSONObject page =  personalPages.getJSONObject(i);
				
				// The second child of the personals layout is used as the row's label.
				TextView bottone = (TextView) b1.getChildAt(1);
				bottone.setText(name);
				b1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(v.getContext(),PersonalPageActivity.class);
						i.putExtra("page", page.toString());
						startActivity(i);
					}
				});
				
				// stack each personal page entry below the previous one
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.BELOW, newPos);
				b1.setLayoutParams(p);
				newPos = b1.getId();
				mylayout.addView(b1);
			}
			
			
		} catch (JSONException e) {
			// On a parse error, rows added so far stay and the rest are skipped; the links and
			// videos listeners below are still set.
			e.printStackTrace();  
		}
		
		
		
		videos = (TextView) findViewById(R.id.video);
		links = (TextView) findViewById(R.id.links);
		
		
		links.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(),LinksActivity.class);
				i.putExtra("response",response);
				startActivity(i);	
			}
		});
			
		videos.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				try {
					// The response is parsed again on every click instead of being kept from
					// onCreate.
					JSONObject b = new JSONObject(response);
					JSONObject tabsinfo = b.getJSONObject("tabsinfo");
					JSONArray videos = tabsinfo.getJSONArray("videos");
					if(videos.length() == 0 ){
						AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
						dialog.setTitle(getString(R.string.videos));
						dialog.setMessage(getString(R.string.noVideosMessage));
						dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					else { 
						Intent videoIntent;
						// Only the first id in the videos array is opened.
						videoIntent = new Intent( "android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + videos.getString(0)));
						
						startActivity(videoIntent);
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
			
	
	}
	
}
