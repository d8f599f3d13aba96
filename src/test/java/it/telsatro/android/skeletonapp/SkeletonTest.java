/*
 * Starts Skeleton with a content URL and checks what follows. The title must track the selected
 * tab, and the activity2open extra must pick the first tab. With no network it must ask for a
 * connection, and an error document must bring up the download dialog. Push registration must
 * happen only on the first start, and the two menu items must open the vendor site and
 * NotificationsSettings.
 */
package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import it.telsatro.android.AppTest;
import it.telsatro.android.notification.DeviceRegistrar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class SkeletonTest extends AppTest {

	private static Intent skeletonIntent() {
		// The first request must be a POST to this path.
		return new Intent().putExtra("url", "http://www.appbuilder.example" + CONTENT_PATH);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void titlesFollowTheTabAndActivity2openSelectsIt() {
		Skeleton skeleton = start(Skeleton.class, skeletonIntent());
		assertEquals("POST " + CONTENT_PATH, requests.get(0));
		assertEquals("Vetrina", skeleton.getTitle().toString());
		skeleton.tabHost.setCurrentTab(1);
		assertEquals("Vetrina - Contatti", skeleton.getTitle().toString());
		assertTrue(skeleton.getLocalActivityManager().getCurrentActivity() instanceof ContactsActivity);
		// Tab 5 gets the "Altro" suffix.
		skeleton.tabHost.setCurrentTab(5);
		assertEquals("Vetrina - Altro", skeleton.getTitle().toString());

		skeleton = start(Skeleton.class, skeletonIntent().putExtra("activity2open", 3));
		assertEquals(3, skeleton.tabHost.getCurrentTab());
		assertTrue(skeleton.getLocalActivityManager().getCurrentActivity() instanceof PhotogalleryActivity);
	}

	@Test
	public void withoutNetworkAsksForAConnection() {
		// The activity is only built here, so the network can be removed before setup runs its
		// creation callbacks.
		ActivityController<Skeleton> controller = build(Skeleton.class, skeletonIntent().putExtra("activity2open", 4));
		ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		controller.setup();
		assertEquals(controller.get().getString(R.string.internetConnectionRequired), dialogMessage());
		// No request may be sent when the connection is missing.
		assertTrue(requests.isEmpty());
	}

	@Test
	public void anErrorInTheDocumentShowsTheDownloadDialog() throws Exception {
		// A document whose only field is "error" replaces the normal content.
		served.put(CONTENT_PATH, "{\"error\":\"1\"}".getBytes());
		Skeleton skeleton = start(Skeleton.class, skeletonIntent());
		assertEquals(skeleton.getString(R.string.dataDownloadInformation), dialogMessage());
	}

	@Test
	public void onlyTheFirstRunRegistersForPush() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		start(Skeleton.class, skeletonIntent());
		Intent register = app.getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(DeviceRegistrar.SENDER_ID, register.getStringExtra("sender"));

		// The second start must start no service, which shows registration ran only once.
		start(Skeleton.class, skeletonIntent());
		assertNull(app.getNextStartedService());
	}

	@Test
	public void menuOpensTheVendorSiteAndTheNotificationSettings() {
		Skeleton skeleton = start(Skeleton.class, skeletonIntent());
		// The static type Activity selects the shadowOf overload for Activity, which provides
		// getNextStartedActivity and clickMenuItem.
		Activity activity = skeleton;
		// The call must report the item as handled.
		assertTrue(skeleton.onOptionsItemSelected(new RoboMenuItem(R.id.informazioni)));
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.vendor.example/", site.getDataString());

		shadowOf(activity).clickMenuItem(R.id.notification);
		assertEquals(NotificationsSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
