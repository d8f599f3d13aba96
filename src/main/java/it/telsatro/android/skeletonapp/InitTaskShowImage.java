package it.telsatro.android.skeletonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at url into imageToBeZoom. Its callers never execute it, so the
 * constructors start it. Subclasses override doInBackground and onPostExecute.
 */
public class InitTaskShowImage extends AsyncTask<Context, Void, String> {

	protected Bitmap imageToBeZoom;
	protected ProgressDialog dialog;
	private final String url;

	public InitTaskShowImage(String url, Context context) {
		this(url, context, true);
	}

	public InitTaskShowImage(String url, Context context, boolean showDialog) {
		this.url = url;
		if (showDialog)
			dialog = ProgressDialog.show(context, "", context.getString(R.string.caricamentoInCorso), true);
		execute(context);
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				imageToBeZoom = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("InitTaskShowImage", "Remote Image Exception: " + e.getMessage(), e);
		}
		return "COMPLETE!";
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog != null)
			dialog.dismiss();
	}
}
