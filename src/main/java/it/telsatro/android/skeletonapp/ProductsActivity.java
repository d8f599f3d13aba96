/*
 * Lists the products under tabsinfo.products from the "response" extra in a ListView through
 * LazyAdapter, and opens ShowProductActivity for the tapped row. Each product becomes a
 * five-column row holding image URL, thumbnail URL, name, price and description. onDestroy
 * detaches the adapter and stops its image loader thread.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends Activity {
		
	String response;
	ListView list;
	LazyAdapter adapter;
	ActivityGroup context;
	private String[][] mStrings = new String[][] {};

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.products);
		
		setTitle(R.string.products);
		
		response = getIntent().getSerializableExtra("response").toString();

		try {
			final JSONArray prodotti = (new JSONObject(response))
					.getJSONObject("tabsinfo").getJSONArray("products");
			
			if (prodotti.length() != 0) {
				// This column order is what LazyAdapter receives. An entry missing any of the five
				// keys throws JSONException, which skips the rest of the setup and leaves the list
				// without an adapter.
				mStrings = new String[prodotti.length()][5];
				for (int i = 0; i < prodotti.length(); i++) {
					mStrings[i][0] = prodotti.getJSONObject(i).getString(
							"image");
					mStrings[i][1] = prodotti.getJSONObject(i).getString(
							"image_thumb");
					mStrings[i][2] = prodotti.getJSONObject(i)
							.getString("name");
					mStrings[i][3] = prodotti.getJSONObject(i).getString(
							"price");
					mStrings[i][4] = prodotti.getJSONObject(i).getString(
							"description");
				}
			
				list = (ListView) findViewById(R.id.list);
				adapter = new LazyAdapter(this, mStrings);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						Intent i = new Intent(view.getContext(),
								ShowProductActivity.class);
						// The whole response is passed on together with the row position and the
						// product count as a string, so the next screen can parse the same list
						// again.
						i.putExtra("response", response);
						i.putExtra("selectedItem", position);
						i.putExtra("numProd", prodotti.length() + "");
						ProductsActivity.this.startActivity(i);
					}
				});
			}else{
				setContentView(R.layout.notfound);
				
				TextView message = (TextView)findViewById(R.id.message);
				message.setText(getString(R.string.noProductsFound));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The instanceof tests also act as null checks for the case where onCreate failed or
			// found no products.
			if (list instanceof ListView) {
				
				list.setAdapter(null);
			}
			
			if (adapter instanceof LazyAdapter) {
				
				// Stops the loader thread. Any exception is only logged, and super.onDestroy still
				// runs in the finally block.
				adapter.imageLoader.stopThread();
			}
			
		} catch (Exception e) {
			
			Log.d("ProductsActivity", "onDestroy", e);
			
		} finally {
			
			super.onDestroy();
		}
	}

}
