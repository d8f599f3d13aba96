/*
 * Checks the news tab. List rows show each date as dd-MM-yyyy with a 24-hour time, and a click
 * opens SingleNewsActivity with its pager on that item. A rotated page is rebuilt with the new
 * activity as its context. Empty or missing news give their messages, and the activity2open extra
 * opens the first news only once across a restart.
 */
package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.telsatro.android.AppTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class NewsActivityTest extends AppTest {

	private static String message(NewsActivity news) {
		return ((TextView) news.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void listsTheNewsIn24HourTimeAndOpensOne() {
		NewsActivity news = start(NewsActivity.class, response(RESPONSE));
		ListView list = (ListView) news.findViewById(R.id.mylist);
		shadowOf(list).populateItems();
		// 15:30 must not come out as 03:30, and 09:05 keeps its leading zero.
		assertEquals("News del 02-05-2012 alle 15:30", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("News del 10-06-2012 alle 09:05", ((TextView) list.getChildAt(1)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent single = shadowOf(news).getNextStartedActivity();
		SingleNewsActivity page = start(SingleNewsActivity.class, single);
		// Runs work queued on the main looper before the pager is read.
		idle();
		ViewPager pager = (ViewPager) page.findViewById(R.id.pagernews);
		assertEquals(1, pager.getCurrentItem());
		TextView title = null;
		// The pager holds only some pages as children, and their child order need not match item
		// order, so the page is found by its body text.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView body = (TextView) pager.getChildAt(i).findViewById(R.id.singleNewsBody);
			if (body.getText().toString().equals("Fiera di Milano"))
				title = (TextView) pager.getChildAt(i).findViewById(R.id.singleNewsTitle);
		}
		assertEquals("10-06-2012\nore 09:05", title.getText().toString());
	}

	@Test
	public void aRotatedNewsPageIsBuiltForTheNewScreen() {
		NewsActivity news = start(NewsActivity.class, response(RESPONSE));
		ListView list = (ListView) news.findViewById(R.id.mylist);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		ActivityController<SingleNewsActivity> controller = build(SingleNewsActivity.class, shadowOf(news).getNextStartedActivity()).setup().recreate();
		idle();
		View page = ((ViewPager) controller.get().findViewById(R.id.pagernews)).getChildAt(0);
		// The page's views must belong to the recreated activity, not the destroyed one.
		assertSame(controller.get(), page.getContext());
		assertEquals("02-05-2012\nore 15:30", ((TextView) page.findViewById(R.id.singleNewsTitle)).getText().toString());
	}

	@Test
	public void saysWhenThereAreNoNewsOrNewsAreOff() {
		assertEquals("Nessuna news trovata.", message(start(NewsActivity.class, response(responseWith("news", new JSONArray())))));
		// A missing news key means news are off, while an empty array means there are none.
		assertEquals("Le news non sono attive.", message(start(NewsActivity.class, response(responseWith("news", null)))));
	}

	@Test
	public void activity2openOpensTheFirstNewsOnce() {
		ActivityController<NewsActivity> controller = build(NewsActivity.class, response(RESPONSE).putExtra("activity2open", true)).setup();
		Intent first = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SingleNewsActivity.class.getName(), first.getComponent().getClassName());
		// selectedItem 0 is the first news.
		assertEquals(0, first.getIntExtra("selectedItem", -1));
		// Stopping and starting the activity again must not open the news a second time.
		controller.stop().restart().start();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
