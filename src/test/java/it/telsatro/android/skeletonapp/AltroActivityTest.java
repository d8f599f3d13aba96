/*
 * Checks the extra tab. Its personal page rows open PersonalPageActivity with either text or a
 * downloaded logo. The links entry opens a list whose item starts a view intent. The videos button
 * opens the first video or an alert. Empty JSON arrays built with responseWith cover the cases
 * with nothing to show.
 */
package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.telsatro.android.AppTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AltroActivityTest extends AppTest {

	private static Intent next(android.app.Activity activity) {
		// Consumes the next started activity, so each call sees only what was started since the
		// last call.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsThePersonalPagesAndOpensThem() {
		AltroActivity altro = start(AltroActivity.class, response(RESPONSE));
		// The two rows are found by the consecutive ids the activity gives them.
		RelativeLayout first = (RelativeLayout) altro.findViewById(589824);
		RelativeLayout second = (RelativeLayout) altro.findViewById(589825);
		// Child 1 of each row holds its title.
		assertEquals("Chi siamo", ((TextView) first.getChildAt(1)).getText().toString());
		assertEquals("Locandina", ((TextView) second.getChildAt(1)).getText().toString());

		first.performClick();
		PersonalPageActivity page = start(PersonalPageActivity.class, next(altro));
		assertEquals("Chi siamo", ((TextView) page.findViewById(R.id.personalPageNameText)).getText().toString());
		assertEquals("La nostra storia", ((TextView) page.findViewById(R.id.personalPageBodyText)).getText().toString());
		// A page without an image hides the logo view.
		assertEquals(View.GONE, page.findViewById(R.id.logoImage).getVisibility());

		second.performClick();
		page = start(PersonalPageActivity.class, next(altro));
		// The logo comes from an AsyncTask. runTasks runs it against the local server and then
		// applies its result.
		runTasks();
		assertTrue(requests.contains("GET /loc.png"));
		ImageView logo = (ImageView) page.findViewById(R.id.logoImage);
		assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
		// A page with an image hides the body text instead.
		assertEquals(View.GONE, page.findViewById(R.id.personalPageBodyText).getVisibility());
	}

	@Test
	public void linksListsTheUrlsAndOpensOne() {
		AltroActivity altro = start(AltroActivity.class, response(RESPONSE));
		altro.links.performClick();
		LinksActivity links = start(LinksActivity.class, next(altro));
		ListView list = (ListView) links.findViewById(R.id.mylist);
		// populateItems creates the list's rows without drawing, so the count and the item click
		// work.
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent open = next(links);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.azienda.example/catalogo", open.getDataString());

		// An empty links array shows the no-links message instead of a list.
		links = start(LinksActivity.class, response(responseWith("links", new JSONArray())));
		assertEquals(links.getString(R.string.noLinkFound), ((TextView) links.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void videosOpensTheFirstVideoOrSaysThereIsNone() {
		AltroActivity altro = start(AltroActivity.class, response(RESPONSE));
		altro.videos.performClick();
		assertEquals("http://www.youtube.com/watch?v=vid00001", next(altro).getDataString());

		// An empty videos array makes the same click show an alert instead of starting an
		// activity.
		altro = start(AltroActivity.class, response(responseWith("videos", new JSONArray())));
		altro.videos.performClick();
		assertEquals(altro.getString(R.string.noVideosMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
