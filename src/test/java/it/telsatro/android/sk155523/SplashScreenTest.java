/*
 * followSplash starts the splash with an intent, polls while idling the main looper until the
 * splash has started its next activity, and checks that the splash is finishing. The tests check
 * the stored taId, the content URL and tab index handed to Skeleton, the home tab's content, and
 * that two splash instances open Skeleton only once between them.
 */
package it.telsatro.android.sk155523;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import it.telsatro.android.AppTest;
import it.telsatro.android.skeletonapp.HomeActivity;
import it.telsatro.android.skeletonapp.Skeleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The app as it starts: the launcher SplashScreen followed into Skeleton's tabs (README). */
public class SplashScreenTest extends AppTest {

	/** Starts SplashScreen with intent and returns the intent that it opens Skeleton with. */
	public static Intent followSplash(Intent intent) throws InterruptedException {
		Activity splash = start(SplashScreen.class, intent);
		Intent[] next = new Intent[1];
		// The splash starts Skeleton from another thread, so the test polls. The result goes into
		// an array because a lambda cannot assign a local variable.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertTrue(splash.isFinishing());
		return next[0];
	}

	@Test
	public void launchStoresTaIdAndOpensSkeletonAtTheNotifiedTab() throws Exception {
		Intent skeletonIntent = followSplash(new Intent().putExtra("activity2open", "NewsActivity"));

		Context app = RuntimeEnvironment.getApplication();
		assertEquals("155523", app.getSharedPreferences(app.getPackageName(), 0).getString("taId", null));
		assertEquals(Skeleton.class.getName(), skeletonIntent.getComponent().getClassName());
		assertEquals("http://www.appbuilder.example" + CONTENT_PATH, skeletonIntent.getStringExtra("url"));
		// The name NewsActivity in activity2open arrives at Skeleton as tab index 4.
		assertEquals(4, skeletonIntent.getIntExtra("activity2open", -1));

		Skeleton skeleton = start(Skeleton.class, followSplash(new Intent()));
		assertEquals(6, skeleton.tabHost.getTabWidget().getChildCount());
		Activity home = skeleton.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeActivity);
		assertEquals("Azienda Demo Srl", ((TextView) home.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void aSplashLeftOrRotatedOpensSkeletonOnce() throws Exception {
		// One splash is left early and another is rotated; together they may start Skeleton only
		// once.
		build(SplashScreen.class, new Intent()).setup().pause().stop().destroy();
		build(SplashScreen.class, new Intent()).setup().recreate();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		// Waits a further second so that a late second start would also be counted.
		Thread.sleep(1000);
		int opened = 0;
		while (app.getNextStartedActivity() != null)
			opened++;
		assertEquals(1, opened);
	}
}
