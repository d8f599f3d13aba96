/*
 * Checks the contacts tab. It covers the labelled fields read from the response and the email row
 * starting a send intent to that address. It checks that the route link builds a maps URL from the
 * last network location to the company, or toasts when that provider is off. It also checks that
 * the location listener is registered only while the activity is resumed.
 */
package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import it.telsatro.android.AppTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class ContactsActivityTest extends AppTest {

	private static String text(ContactsActivity contacts, int id) {
		return ((TextView) contacts.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheContactsAndMailsTheEmailAddress() {
		ContactsActivity contacts = start(ContactsActivity.class, response(RESPONSE));
		assertEquals("Via Roma 1, Milano", text(contacts, R.id.textView13));
		assertEquals("Telefono: +39 02 1234567", text(contacts, R.id.textView2));
		assertEquals("Email: info@azienda.example", text(contacts, R.id.textView3));
		assertEquals("Website: http://www.azienda.example", text(contacts, R.id.textView4));
		assertEquals("Fax: 02 7654321", text(contacts, R.id.textView5));
		assertEquals("Skype: azienda.demo", text(contacts, R.id.textView6));

		contacts.email.performClick();
		Intent mail = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// EXTRA_EMAIL must be an array, here holding the one address.
		assertArrayEquals(new String[] { "info@azienda.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void routeGoesFromTheLastNetworkLocationToTheCompany() {
		ContactsActivity contacts = start(ContactsActivity.class, response(RESPONSE));
		assertEquals("Calcola il percorso", text(contacts, R.id.textView1));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(45.07);
		here.setLongitude(7.68);
		// The network provider must be enabled and have a last known location before the route can
		// use it.
		shadowOf(contacts.mlocManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(contacts.mlocManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		contacts.textview.performClick();
		// saddr is the device position set above and daddr the company's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=45.07,7.68&daddr=45.46,9.19",
				shadowOf(contacts).getNextStartedActivity().getDataString());

		// With the provider disabled, the same click toasts instead of opening the map.
		shadowOf(contacts.mlocManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		contacts.textview.performClick();
		assertEquals(contacts.getString(R.string.positionUnavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationUpdatesStopWhileTheScreenIsAway() {
		ActivityController<ContactsActivity> controller = build(ContactsActivity.class, response(RESPONSE)).setup();
		ShadowLocationManager location = shadowOf(controller.get().mlocManager);
		// One listener after setup, none after pause, one again after resume, so updates run only
		// while the screen is showing.
		assertEquals(1, location.getLocationUpdateListeners().size());
		controller.pause();
		assertTrue(location.getLocationUpdateListeners().isEmpty());
		controller.resume();
		assertEquals(1, location.getLocationUpdateListeners().size());
	}
}
