/*
 * Downloads every photo URL listed under tabsinfo.photogallery in the "response" extra, then saves
 * each one as a full JPEG and a 150x100 thumbnail in the app's external files directory. mImageIds
 * is filled in onCreate before ImageAdapter is built, because the adapter sizes its arrays from
 * it. The background task writes file paths and counters into the adapter, and onPostExecute
 * attaches the adapter only after that, so getView and getOriginal read files that are already
 * written. Tapping a thumbnail shows the full image, and tapping that image opens the file in an
 * external viewer.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotogalleryActivity extends Activity {

	String response;
	ImageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		setTitle(R.string.fotogallery);

		// A missing "response" extra throws here, outside the try block.
		response = getIntent().getSerializableExtra("response").toString();

		try {
			JSONArray foto = (new JSONObject(response))
					.getJSONObject("tabsinfo").getJSONArray("photogallery");

			if (foto.length() != 0) {
				// One URL per photogallery entry, kept in JSON order.
				mImageIds = new String[foto.length()];

				for (int i = 0; i < foto.length(); i++) {
					mImageIds[i] = foto.getJSONObject(i).getString("image");
				}

				adapter = new ImageAdapter(this);

				adapter.retrieveImages();
			} else {
				// An empty list replaces the gallery layout with a not-found message.
				setContentView(R.layout.notfound);

				TextView message = (TextView) findViewById(R.id.message);
				message.setText(getString(R.string.noImageFound));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared with the adapter and its task, and null until onCreate parses at least one entry.
	 */
	public String[] mImageIds;

	public class ImageAdapter extends BaseAdapter {
		public String[] mImagesFiles;
		public String[] mImagesFilesThumb;
		public ImageView[] mImages;

		private InputStream is;
		private BufferedInputStream bis;

		private Context mContext;
		private boolean mExternalStorageAvailable = false;
		private boolean mExternalStorageWriteable = false;
		/**
		 * index counts the images handled so far and is both the next array slot and the file name
		 * suffix, while failed counts downloads that threw.
		 */
		private int index = 0, failed = 0;

		int mGalleryItemBackground;

		public ImageAdapter(Context c) {

			mContext = c;
			// failed is still 0 at this point, so every array gets one slot per URL.
			mImages = new ImageView[getCount()];
			mImagesFiles = new String[getCount()];
			mImagesFilesThumb = new String[getCount()];
			TypedArray attr = obtainStyledAttributes(R.styleable.HelloGallery);
			// Background drawable for each gallery cell, taken from the HelloGallery styleable,
			// with 0 when it is unset.
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
		}

		public boolean retrieveImages() {

			// the task downloads every image and stores it with its thumbnail
			new InitTaskShowImage("",
					PhotogalleryActivity.this) {
				protected String doInBackground(Context... params) {

					// Each URL is handled in turn, and an exception skips only that image,
					// counting it in failed.
					for (String imageId : mImageIds) {
						try {

							URL aURL = new URL(imageId);
							URLConnection conn = aURL.openConnection();
							conn.connect();
							is = conn.getInputStream();
							bis = new BufferedInputStream(is);
							Bitmap originalImage = BitmapFactory
									.decodeStream(bis);
							// 150x100 matches the cell size set in getView, so thumbnails fill
							// their cells at their stored size.
							Bitmap resizedImage = Bitmap
									.createScaledBitmap(originalImage, 150,
											100, false);

							// Storage state is read again for each image, and the resulting flags
							// also decide what the full-image click does in onPostExecute.
							String state = Environment
									.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								mExternalStorageAvailable = mExternalStorageWriteable = true;
							} else if (Environment.MEDIA_MOUNTED_READ_ONLY
									.equals(state)) {
								mExternalStorageAvailable = true;
								mExternalStorageWriteable = false;
							} else {
								mExternalStorageAvailable = mExternalStorageWriteable = false;
							}

							// this code writes the files to the app's
							// external files directory
							if (mExternalStorageAvailable
									&& mExternalStorageWriteable) {
								String directory = mContext
										.getExternalFilesDir(null).toString();

								// write images to external memory

								File imageFile = new File(directory,
										"photogallery_" + index + ".jpg");
								OutputStream fOut = new FileOutputStream(
										imageFile);
								try {
									// Full images are saved at JPEG quality 85 and thumbnails at
									// 70, and each finally closes its stream even when compress
									// throws.
									originalImage.compress(
											Bitmap.CompressFormat.JPEG, 85, fOut);
									fOut.flush();
								} finally {
									fOut.close();
								}
								mImagesFiles[index] = imageFile.toString();

								// write images thumb to external memory

								File thumbImageFile = new File(directory,
										"photogallery_thumb_" + index + ".jpg");
								OutputStream fOutThumb = new FileOutputStream(
										thumbImageFile);
								try {
									resizedImage.compress(
											Bitmap.CompressFormat.JPEG, 70,
											fOutThumb);
									fOutThumb.flush();
								} finally {
									fOutThumb.close();
								}
								mImagesFilesThumb[index] = thumbImageFile
										.toString();

							} else {
								// A toast can only be shown from the main thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(
												mContext,
												getString(R.string.externalMemoryNotAvailable),
												Toast.LENGTH_LONG).show();
									}
								});
							}

							// index advances only after a download succeeds, so stored images fill
							// slots 0 to index-1 with no gaps. With 5 URLs where the second fails,
							// the files get suffixes 0 to 3, failed is 1 and getCount returns 4.
							index++;

						} catch (Exception e) {
							failed++;
							Log.e("DEBUGTAG",
									"Remote Image Exception: " + e.getMessage(),
									e);
						} finally {
							try {
								// Both download streams are closed whether the image was stored or
								// not.
								if (bis != null) {
									bis.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}

					return "COMPLETE!";
				}

				protected void onPostExecute(String result) {
					dialog.dismiss();

					final ImageView imgView = (ImageView) findViewById(R.id.imageViewGallery);
					Gallery g = (Gallery) findViewById(R.id.gallery);
					// The adapter is attached only after every download has finished, so getCount
					// already reflects the final failure count.
					g.setAdapter(adapter);
					g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView parent, View v,
								int position, long id) {
							imgView.setImageBitmap(adapter
									.getOriginal(position));
							imgView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mExternalStorageAvailable
											&& mExternalStorageWriteable) {
										Intent intentBrowseFiles = new Intent(
												Intent.ACTION_VIEW);
										intentBrowseFiles
												.setDataAndType(
														Uri.parse("file://"
																+ mImagesFiles[position]),
														"image/*");
										startActivity(intentBrowseFiles);
									} else {
										Toast.makeText(
												mContext,
												getString(R.string.externalMemoryNotAvailable),
												Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					});
				}
			};

			return true;

		}

		public int getCount() {
			// Number of URLs minus downloads that threw, which is the number of packed slots the
			// task filled.
			return mImageIds.length - failed;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call decodes the thumbnail file again and builds a new view, and convertView is
			// never reused.
			Bitmap originalImage = BitmapFactory
					.decodeFile(mImagesFilesThumb[position]);
			ImageView mImage = new ImageView(mContext);
			mImage.setImageBitmap(originalImage);
			mImage.setLayoutParams(new Gallery.LayoutParams(150, 100));
			mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mImage.setBackgroundResource(mGalleryItemBackground);

			return mImage;
		}

		public float getScale(boolean focused, int offset) {
			// Scale halves for each step away from the center: offset 0 gives 1.0, offset 1 gives
			// 0.5 and offset 2 gives 0.25.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		// This code is to get bitmap from image:

		public Bitmap getOriginal(int position) {
			// Decodes the saved full-size file at full resolution on the calling thread.
			return BitmapFactory.decodeFile(mImagesFiles[position]);
		}
	}

}
