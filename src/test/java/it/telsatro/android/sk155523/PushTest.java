/*
 * Drives the registration, unregistration, error and message flows end to end. Each test sends the
 * broadcasts C2DM would send and runs the resulting C2DMReceiver service by hand. It then checks
 * the requests that reach the local push server, the stored registration id, the status text,
 * toasts, and the posted notifications and what tapping them opens.
 */
package it.telsatro.android.sk155523;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.c2dm.C2DMessaging;

import it.telsatro.android.AppTest;
import it.telsatro.android.notification.DeviceRegistrar;
import it.telsatro.android.notification.Installation;
import it.telsatro.android.skeletonapp.NewsActivity;
import it.telsatro.android.skeletonapp.NotificationsSettings;
import it.telsatro.android.skeletonapp.Skeleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Push notifications, with the tests playing Google's C2DM service. */
public class PushTest extends AppTest {
	/**
	 * The action C2DM broadcasts both for a new registration id and for an unregistration.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void splashStoredTaId() {
		// Stores taId in the package-named preferences, as SplashScreen does, because the register
		// request path ends with that value.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("taId", "155523").commit();
	}

	/** Broadcasts intent as the C2DM service does and runs the C2DMReceiver it is handed to. */
	private void deliver(Intent intent) {
		// The package name is added as the category, as in C2DM's own broadcasts.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		idle();
		// The broadcast only starts the service, which Robolectric does not run. So the next
		// started service intent is used to build, create and start it by hand.
		ServiceController<C2DMReceiver> service = Robolectric.buildService(C2DMReceiver.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The service handles its intent on the looper held in its mServiceLooper field. That
		// looper is idled first, then the main looper, so the results posted back are applied.
		shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
		idle();
		service.destroy();
	}

	private String sentToC2dm() {
		// Consumes the next started service intent, which is how the app's REGISTER or UNREGISTER
		// request to C2DM shows up.
		return shadowOf(app).getNextStartedService().getAction();
	}

	@Test
	public void checkboxRegistersAndUnregistersWithC2dmAndTheServer() {
		NotificationsSettings settings = start(NotificationsSettings.class, new Intent());
		CheckBox checkbox = (CheckBox) settings.findViewById(R.id.notificationcheckbox);
		TextView status = (TextView) settings.findViewById(R.id.notificationStatus);
		assertFalse(checkbox.isChecked());

		checkbox.performClick();
		// Clicking the unchecked box asks C2DM for a registration by starting a service that
		// carries the sender id.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(DeviceRegistrar.SENDER_ID, register.getStringExtra("sender"));
		assertEquals(settings.getString(R.string.enablingInProgress), status.getText().toString());

		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		// The device part of the server paths: the device type constant and this installation's
		// id.
		String device = "/deviceType/" + DeviceRegistrar.DEVICE_TYPE + "/deviceId/" + Installation.id(app);
		assertTrue(requests.contains("GET " + PUSH_PATH + "register" + device + "/registrationId/reg-1/taId/155523"));
		assertEquals("reg-1", C2DMessaging.getRegistrationId(app));
		// The status text is cleared once the server has accepted the registration.
		assertEquals("", status.getText().toString());
		assertTrue(checkbox.isChecked());
		((ViewGroup) checkbox.getParent()).getChildAt(4).performClick();
		// The click on the child at index 4 of the checkbox's parent must toast the stored
		// registration id.
		assertEquals("reg-1", ShadowToast.getTextOfLatestToast());

		checkbox.performClick();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", sentToC2dm());
		assertEquals(settings.getString(R.string.disablingInProgress), status.getText().toString());
		// C2DM confirms an unregistration by putting the package name in the unregistered extra.
		deliver(new Intent(REGISTRATION).putExtra("unregistered", app.getPackageName()));
		assertTrue(requests.contains("GET " + PUSH_PATH + "unregister" + device));
		assertFalse(checkbox.isChecked());
	}

	@Test
	public void serverRefusalUnregistersFromC2dm() {
		// The push server answers 500 to the register request, which must make the app ask C2DM to
		// unregister.
		pushStatus = 500;
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-2"));
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", sentToC2dm());
	}

	@Test
	public void c2dmErrorIsToasted() {
		// The toast joins the generic failure text and the text for this error code.
		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		assertEquals(app.getString(R.string.notificationFails) + app.getString(R.string.accountNeededToast),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageNotificationOpensTheNewsTab() throws Exception {
		// className names the activity the tap opens, and activity2open names the tab it should
		// land on.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Novità")
				.putExtra("message", "Nuovo catalogo").putExtra("className", SplashScreen.class.getName())
				.putExtra("activity2open", "NewsActivity"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Novità", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Nuovo catalogo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// getSavedIntent gives the intent wrapped in the notification's PendingIntent.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
		// Following the tap through SplashScreen into Skeleton must land on tab index 4, where
		// NewsActivity is shown.
		Skeleton skeleton = start(Skeleton.class, SplashScreenTest.followSplash(tap));
		assertEquals(4, skeleton.tabHost.getCurrentTab());
		assertTrue(skeleton.getLocalActivityManager().getCurrentActivity() instanceof NewsActivity);
	}

	@Test
	public void messageNamingNoClassOpensTheApp() {
		// With neither className nor activity2open, the tap still opens SplashScreen.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Novità").putExtra("message", "Saldi"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
	}
}
