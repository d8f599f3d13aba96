package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import it.telsatro.android.AppTest;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Native graphics, so that the stored JPEG files decode to their real sizes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotogalleryActivityTest extends AppTest {

	@Test
	public void storesAndShowsTheImagesThatDownload() {
		// Storage is marked mounted before the activity starts, since the test reads the stored
		// files from external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotogalleryActivity gallery = start(PhotogalleryActivity.class, response(RESPONSE));
		// Runs the download AsyncTasks against the local server, then their results.
		runTasks();
		File dir = gallery.getExternalFilesDir(null);
		// missing.png fails and is left out; g2 takes its place
		Bitmap thumb = BitmapFactory.decodeFile(new File(dir, "photogallery_thumb_1.jpg").getPath());
		// The served 300x200 image gives a 150x100 thumbnail.
		assertEquals(150, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		// The stored full image keeps the served width of 300.
		assertEquals(300, BitmapFactory.decodeFile(new File(dir, "photogallery_1.jpg").getPath()).getWidth());
		Gallery g = (Gallery) gallery.findViewById(R.id.gallery);
		assertEquals(2, g.getAdapter().getCount());
		assertEquals(150, ((BitmapDrawable) ((ImageView) g.getAdapter().getView(1, null, g)).getDrawable()).getBitmap().getWidth());

		// Clicking position 1 shows the full-size second image in the large view.
		g.performItemClick(null, 1, 1);
		ImageView full = (ImageView) gallery.findViewById(R.id.imageViewGallery);
		assertEquals(300, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
		full.performClick();
		Intent open = shadowOf(gallery).getNextStartedActivity();
		// The view intent points at the stored full-size file through a file URI.
		assertEquals("file://" + new File(dir, "photogallery_1.jpg"), open.getDataString());
		assertEquals("image/*", open.getType());
	}

	@Test
	public void emptyGallerySaysSo() {
		// An empty photogallery array gives the no-images message.
		PhotogalleryActivity gallery = start(PhotogalleryActivity.class, response(responseWith("photogallery", new JSONArray())));
		TextView message = (TextView) gallery.findViewById(R.id.message);
		assertNotNull(message);
		assertEquals(gallery.getString(R.string.noImageFound), message.getText().toString());
	}
}
