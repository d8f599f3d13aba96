/*
 * Callers on the main thread tag each ImageView with its URL. They get a cached bitmap at once, or
 * else the stub and a queue entry. The single loader thread takes views from the queue, fetches or
 * reuses the bitmap, and posts it back through a Handler on the main looper. The cache map is
 * shared by both threads, so every access holds its lock, and entries are never removed.
 */
package it.telsatro.android.skeletonapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads images from their URLs on one worker thread into ImageViews, showing the stub until
 * each arrives, and keeps every image it loaded.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final BlockingQueue<ImageView> queue = new LinkedBlockingQueue<ImageView>();
	private final Handler handler;
	private final Thread loader = new Thread() {
		public void run() {
			try {
				while (true) {
					final ImageView imageView = queue.take();
					// The URL is read from the tag when the view is taken, so a view queued twice
					// is fetched for its latest URL both times.
					final String url = (String) imageView.getTag();
					final Bitmap bitmap = getBitmap(url);
					handler.post(new Runnable() {
						public void run() {
							// A recycled row may have been given another URL meanwhile.
							if (bitmap != null && url.equals(imageView.getTag()))
								imageView.setImageBitmap(bitmap);
						}
					});
				}
			} catch (InterruptedException e) {
				// stopThread
			}
		}
	};

	public ImageLoader(Context context) {
		// Bound to the main looper so that setImageBitmap runs on the UI thread.
		handler = new Handler(context.getMainLooper());
	}

	public void displayImage(String url, ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap;
		synchronized (cache) {
			bitmap = cache.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		queue.add(imageView);
		// The thread is started on the first cache miss. The lock lets only one caller see state
		// NEW, since a second start() would throw.
		synchronized (loader) {
			if (loader.getState() == Thread.State.NEW)
				loader.start();
		}
	}

	private Bitmap getBitmap(String url) {
		synchronized (cache) {
			if (cache.containsKey(url))
				return cache.get(url);
		}
		Bitmap bitmap = download(url);
		// Failed downloads are not cached, so a later request for the same URL tries again.
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/** The image at url, or null when it cannot be had. */
	static Bitmap download(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader", "Remote Image Exception: " + e.getMessage(), e);
			return null;
		}
	}

	public void stopThread() {
		loader.interrupt();
	}
}
