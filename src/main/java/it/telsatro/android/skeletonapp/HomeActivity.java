/*
 * Sets the home layout's text view to tabsinfo.name from the JSON text in the "response" extra. A
 * malformed response or a missing key only prints a stack trace and leaves the view's text
 * unchanged.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// The "response" extra is required, as in the other tabs.
		String response = getIntent().getSerializableExtra("response").toString();

		try {
			TextView name = (TextView) findViewById(R.id.textView1);
			name.setText(new JSONObject(response).getJSONObject("tabsinfo").getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
