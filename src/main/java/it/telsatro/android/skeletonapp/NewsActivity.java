/*
 * Lists the items of tabsinfo.news from the JSON "response" extra, labelling each one with its
 * "date" reformatted through the newsListWhen string. Tapping a row opens SingleNewsActivity with
 * the whole array as a JSON string, its count as a string, and the tapped position. In onStart, a
 * true boolean "activity2open" extra opens the first item right away and is then removed, so later
 * starts do not repeat it.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity {
	/**
	 * One Calendar is reused for every row's date conversion.
	 */
	private final Calendar calendar = GregorianCalendar.getInstance();
	/**
	 * Kept as a field so onStart and the click listener can reuse it; it stays null if parsing
	 * fails.
	 */
	private JSONArray news;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links);

		ListView lv = (ListView) findViewById(R.id.mylist);

		final String response = getIntent().getSerializableExtra("response")
				.toString();

		setTitle(this.getResources().getString(R.string.newsList));

		final View titleView = getWindow().findViewById(android.R.id.title);
		if (titleView != null) {
			final ViewParent parent = titleView.getParent();
			if ((parent != null) && (parent instanceof View)) {
				final View parentView = (View) parent;
				parentView.setBackgroundResource(R.drawable.bga_top);
			}
		}

		try {
			JSONObject b = new JSONObject(response);
			JSONObject c = b.getJSONObject("tabsinfo");

			news = c.getJSONArray("news");

			// An empty array throws a plain Exception, which the last catch turns into the
			// noNewsFound message.
			if (news.length() == 0)
				throw new Exception("No news");
			else {
				String[] newsArray = new String[news.length()];
				for (int i = 0; i < news.length(); i++) {
					// Dates must match "yyyy-MM-dd HH:mm:ss"; a parse failure is not a
					// JSONException, so it also ends in the noNewsFound message.
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(news
							.getJSONObject(i).getString("date")));
					// The label gets the date as day-month-year and the time as hours and minutes,
					// as two format arguments.
					newsArray[i] = getString(R.string.newsListWhen,
							new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()),
							new SimpleDateFormat("HH:mm").format(calendar.getTime()));
				}
				lv.setAdapter(new ArrayAdapter<String>(this, R.layout.news_item, newsArray));
				lv.setTextFilterEnabled(true);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							Intent i = new Intent(getApplicationContext(),
									SingleNewsActivity.class);
							i.putExtra("news", news.toString());
							i.putExtra("numNews", news.length()+"");
							i.putExtra("selectedItem", position);
							startActivity(i);     
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} catch (JSONException e) {
			// JSON errors, such as a missing "news" key, show noNewsActive instead.
			setContentView(R.layout.notfound);
			TextView message = (TextView) findViewById(R.id.message);
			message.setText(getString(R.string.noNewsActive));
		} catch (Exception e){
			setContentView(R.layout.notfound);
			TextView message = (TextView) findViewById(R.id.message);
			message.setText(getString(R.string.noNewsFound));
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// onStart runs after onCreate, so news is already set unless parsing failed, in which case
		// the null access is caught and logged.
		if( getIntent().getBooleanExtra("activity2open", false) ){
			try {
				Intent i = new Intent(getApplicationContext(),
						SingleNewsActivity.class);
				i.putExtra("news", news.toString());
				i.putExtra("numNews", news.length()+"");
				i.putExtra("selectedItem", 0);
				startActivity(i);
				// Removing the extra stops the same item from opening again on a later onStart.
				getIntent().removeExtra("activity2open");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
