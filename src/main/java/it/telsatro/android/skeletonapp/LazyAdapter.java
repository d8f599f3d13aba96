/*
 * Adapts the product array to list rows. It reuses a recycled row when one is given, sets its text
 * to the name, a newline and the price followed by EUR, and hands the thumbnail URL (column 1) to
 * the adapter's own ImageLoader.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The product list rows. Each row of data holds ProductsActivity's columns: 0 image,
 * 1 thumbnail, 2 name, 3 price, 4 description.
 */
public class LazyAdapter extends BaseAdapter {

	private final String[][] data;
	private final LayoutInflater inflater;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity activity, String[][] data) {
		this.data = data;
		inflater = activity.getLayoutInflater();
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		// The item is only its position, the same value as its id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row keeps its old image until displayImage replaces it with the cached bitmap
		// or the stub.
		if (row == null)
			row = inflater.inflate(R.layout.item, parent, false);
		TextView text = (TextView) row.findViewById(R.id.text);
		text.setText(data[position][2] + "\n" + data[position][3] + " EUR");
		imageLoader.displayImage(data[position][1], (ImageView) row.findViewById(R.id.image));
		return row;
	}
}
