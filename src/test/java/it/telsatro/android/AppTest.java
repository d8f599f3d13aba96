package it.telsatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the hosts the app talks to on this machine: the content web service
 * (www.appbuilder.example), the 3rd-party push server (push.example) and the image URLs of
 * response.json, all on 127.0.0.1:80 through the hosts file that surefire hands the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String CONTENT_PATH = "/world/it_IT/webservices/tab/getdataappmobile/tabId/155523/pack/demo-pack";
	public static final String PUSH_PATH = "/world/it_IT/android/notifications/";
	public static final String RESPONSE = read("/response.json");

	/**
	 * Maps a path to its body. Tests may add or replace entries, and the server's thread reads
	 * them, hence a concurrent map.
	 */
	protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Written by the server's thread and read by the test thread.
	 */
	protected final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because the server's thread reads the value a test sets.
	 */
	protected volatile int pushStatus = 200;
	protected final PausedExecutorService tasks = new PausedExecutorService();
	private HttpServer server;

	@Before
	public void startHosts() throws Exception {
		served.put(CONTENT_PATH, RESPONSE.getBytes("UTF-8"));
		for (String image : new String[] { "p1", "p1t", "p2t", "g1", "g2", "loc" })
			served.put("/" + image + ".png", png(300, 200));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestMethod() + " " + path);
			byte[] body = path.startsWith(PUSH_PATH) ? new byte[0] : served.get(path);
			int status = path.startsWith(PUSH_PATH) ? pushStatus : body == null ? 404 : 200;
			// A length of -1 tells HttpServer that no body follows. This covers both the empty
			// push answers and the 404s.
			exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		// Done in every setup so that the app's AsyncTask.execute calls queue onto tasks instead
		// of running at once.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void stopHosts() {
		server.stop(0);
		// shutdownNow drops any task a test never ran.
		tasks.shutdownNow();
	}

	public static String read(String resource) {
		try (InputStream in = AppTest.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	public static Intent response(String response) {
		return new Intent().putExtra("response", response);
	}

	/** RESPONSE with tabsinfo's key set to value, or left out when value is null. */
	public static String responseWith(String key, Object value) {
		try {
			JSONObject response = new JSONObject(RESPONSE);
			// org.json's put with a null value removes the key.
			response.getJSONObject("tabsinfo").put(key, value);
			return response.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return build(type, intent).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the AsyncTasks the app started, then their onPostExecute. */
	public void runTasks() {
		tasks.runAll();
		idle();
	}

	/** Waits, idling the main looper, until the app's own threads have made condition true. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 150 times, 100 ms apart, so about 15 seconds. On timeout it returns
		// without failing, and the caller's own assertions then report the failure.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
	}

	public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent);
	}
}
