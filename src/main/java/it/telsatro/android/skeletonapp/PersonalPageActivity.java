/*
 * Fills a personal page from a JSON object passed as the "page" intent extra, choosing between a
 * text page and a poster layout by its "type" field. The name, body and logo are each shown or
 * hidden on their own, and JSON values that read back as the string "null" count as absent. Any
 * failure, including an empty extra, ends in the catch block and leaves the layout partly filled.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class PersonalPageActivity extends Activity{
	
	public TextView links;
	public TextView videos;
	String response;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		
			try {
				// The parent of the default window title view gets the app's top background, which
				// recolors the title bar; without a title view this step is skipped.
				View titleView = getWindow().findViewById(android.R.id.title);
				if (titleView != null) {
				        ViewParent parent = titleView.getParent();
				        if (parent != null && (parent instanceof View)) {
				            View parentView = (View)parent;
				            parentView.setBackgroundResource(R.drawable.bga_top);
				        }
				    }
				
					// An empty extra is turned into an exception, so it is logged instead of being
					// parsed.
					if(getIntent().getStringExtra("page").equals("")) {
						throw new Exception("Json error in personal page");
					}
					
					JSONObject jsonObj = new JSONObject(getIntent().getStringExtra("page"));	
					// Non-poster pages load the thumbnail URL, and the poster branch below
					// switches this to the full "image".
					String imageType = "image_thumb";
						
					if(!jsonObj.getString("name").equals("null")) {		
						TextView pageName = (TextView) findViewById(R.id.personalPageNameText);
						pageName.setText(jsonObj.getString("name"));					
						setTitle(getString(R.string.app_name)+ " - " + jsonObj.getString("name"));
					}
					
					// A non-poster page shows its "content" as body text, while a poster hides
					// both text views so only the image remains.
					if(!jsonObj.getString("type").equals("locandina")) {
						
						if(!jsonObj.getString("content").equals("null")) {
							TextView pageBody = (TextView) findViewById(R.id.personalPageBodyText); 
							pageBody.setText(jsonObj.getString("content"));
						}
					}else if(jsonObj.getString("type").equals("locandina")) {
						findViewById(R.id.personalPageNameText).setVisibility(View.GONE);
						findViewById(R.id.personalPageBodyText).setVisibility(View.GONE);
						imageType = "image";
					}		
					
					// Only poster pages and pages whose type is JSON null show the logo, and any
					// other type hides it. For example, type "locandina" loads the "image" URL
					// centered, while a null type loads "image_thumb" in its default place.
					if(jsonObj.getString("type").equals("locandina")||jsonObj.getString("type").equals("null")) {
						ImageView logo = ((ImageView)findViewById(R.id.logoImage));
						if(!jsonObj.getString(imageType).equals("null")) {
							new InitTaskShowImage(jsonObj.getString(imageType),PersonalPageActivity.this){
								protected void onPostExecute(String result) {
					    			super.onPostExecute(result);
					    			// imageToBeZoom is the inherited task field that this callback
					    			// reads to fill the logo.
					    			logo.setImageBitmap(imageToBeZoom);					    			    					    			
					    		}
							};																				
							
							if(jsonObj.getString("type").equals("locandina")) {
								RelativeLayout.LayoutParams layoutParams =
							            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);					
								logo.setLayoutParams(layoutParams);
							}
						}else {
							// With no image URL, the bundled default logo is shown.
							logo.setImageResource(R.drawable.azienda);	
						}
					}else {
						findViewById(R.id.logoImage).setVisibility(View.GONE);
					}
			} catch (Exception e) {
				Log.e("Personal page error",e.getMessage());
				e.printStackTrace();
			}		
	}
}
