package it.telsatro.android.skeletonapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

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
		imageToBeZoom = ImageLoader.download(url);
		return "COMPLETE!";
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog != null)
			dialog.dismiss();
	}
}
