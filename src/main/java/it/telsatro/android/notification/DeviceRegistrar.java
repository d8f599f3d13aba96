package it.telsatro.android.notification;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * A utility class which registers a device with a 3rd party app server
 */
public class DeviceRegistrar {

	/** Project ID used for push messaging */
	public static final String API_PROJECT_ID = "YOUR_PROJECT_ID";

	/** Identifier to registration id for C2DM messages */
	public static final String KEY_DEVICE_REGISTRATION_ID = "deviceRegistrationID";

	/** Sender account for C2DM messages */
	public static String SENDER_ID = "push.sender@mail.example";

	/** Device type as recognized by 3rd party app server */
	public static String DEVICE_TYPE = "C2DM";

	/** Tag used on log messages */
	private static final String TAG = "DeviceRegistrar";

	/** 3rd party app server */
	private static final String THIRD_PARTY_APP_SERVER_SCHEME = "http";
	private static final String THIRD_PARTY_APP_SERVER_HOST = "push.example";
	private static final int THIRD_PARTY_APP_SERVER_PORT = 80;
	private static final String THIRD_PARTY_APP_SERVER_PATH = "/world/it_IT/android/notifications";
	private static final String THIRD_PARTY_APP_SERVER_USERINFO = "";
	private static final String THIRD_PARTY_APP_SERVER_QUERY = "";
	private static final String THIRD_PARTY_APP_SERVER_FRAGMENT = "";

	/**
	 * Register this device with the 3rd party app server.
	 * <ol>
	 * <li>the Uri path used is:
	 * <p>
	 * THIRD_PARTY_APP_SERVER_PATH/register/deviceType/{deviceType}
	 * /deviceId/{deviceId}
	 * /registrationId/{registrationId} <br>
	 * [/taId/{taId}]
	 * <li>{deviceId} is a unique identifier for the device (See: {@link Installation#id})
	 * <li>{registrationId} is the registration id for the device
	 * <li>{deviceType} is C2DM
	 * <li>{taId} is appended only when not null
	 * </ol>
	 * 
	 * @throws Exception
	 *             if registration failed
	 */
	public static void registerWithServer(Context context, String registrationId, String taId) throws Exception {
		String deviceId = getDeviceId(context);
		try {
			Log.d(TAG, "attempting to register device " + deviceId + " with 3rd party app server...");
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(get3rdPartyServerRegistrationUri(deviceId, registrationId, taId));
			HttpResponse response = client.execute(request);
	    	StatusLine status = response.getStatusLine();
	    	client.getConnectionManager().shutdown();
    		if (status == null) {
    			throw new IllegalStateException("no status from request sent to 3rd party app server");
    		} else if (status.getStatusCode() != HttpStatus.SC_OK) {
    			throw new IllegalStateException(status.getReasonPhrase());
    		}
			Log.d(TAG, "device " + deviceId + " successfully registered device with 3rd party app server");
		} catch (Exception e) {
			Log.e(TAG, "unable to register device " + deviceId + " with 3rd party app server", e);
			throw e;
		}
	}
	
	private static URI get3rdPartyServerRegistrationUri(String deviceId, String deviceRegistrationID, String taId) throws URISyntaxException {
		
		String path = THIRD_PARTY_APP_SERVER_PATH + "/register/deviceType/" + DEVICE_TYPE + "/deviceId/" + deviceId + "/registrationId/" + deviceRegistrationID;
		if (taId != null)
			path += "/taId/" + taId;
		return new URI(THIRD_PARTY_APP_SERVER_SCHEME, THIRD_PARTY_APP_SERVER_USERINFO, THIRD_PARTY_APP_SERVER_HOST, THIRD_PARTY_APP_SERVER_PORT, path, THIRD_PARTY_APP_SERVER_QUERY, THIRD_PARTY_APP_SERVER_FRAGMENT);
	
	}

	/**
	 * Unregister this device with the 3rd party app server; failures are only logged.
	 */
	public static void unregisterWithServer(Context context, String registrationId) {
		String deviceId = getDeviceId(context);
		try {
			Log.d(TAG, "attempting to unregister device " + deviceId + " with 3rd party app server...");
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(get3rdPartyServerUnregistrationUri(deviceId, registrationId));
			HttpResponse response = client.execute(request);
	    	StatusLine status = response.getStatusLine();
	    	client.getConnectionManager().shutdown();
    		if (status == null) {
    			throw new IllegalStateException("no status from request sent to 3rd party app server");
    		} else if (status.getStatusCode() != HttpStatus.SC_OK) {
    			throw new IllegalStateException(status.getReasonPhrase());
    		}
			Log.d(TAG, "device " + deviceId + " succesfully unregistered with 3rd party app server");
		} catch (Exception e) {
			Log.w(TAG, "unable to unregister device " + deviceId + " with 3rd party app server", e);
		}
	}

	private static URI get3rdPartyServerUnregistrationUri(String deviceId, String deviceRegistrationID) throws URISyntaxException {
		String path = THIRD_PARTY_APP_SERVER_PATH + "/unregister/deviceType/" + DEVICE_TYPE + "/deviceId/" + deviceId;
		return new URI(THIRD_PARTY_APP_SERVER_SCHEME, THIRD_PARTY_APP_SERVER_USERINFO, THIRD_PARTY_APP_SERVER_HOST, THIRD_PARTY_APP_SERVER_PORT, path, THIRD_PARTY_APP_SERVER_QUERY, THIRD_PARTY_APP_SERVER_FRAGMENT);
	}

	/**
	 * 
	 * @return Returns the unique installation id of this device
	 */
	public static String getDeviceId(Context context) {
		return Installation.id(context);
	}
	
}
