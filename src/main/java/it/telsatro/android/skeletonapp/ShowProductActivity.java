/*
 * Shows products one per swipeable page. The products and the contact email come from the JSON in
 * the "response" intent extra, and the extras "numProd" and "selectedItem" give the page count and
 * the first page shown. Each ProductSectionFragment inflates its own product_item layout in
 * onCreate and stores its views in the hosting activity's shared fields. In onCreateView it fills
 * those views from the product at its position and wires the info button to an email request. The
 * fragment reaches its activity through the cast in onAttach, so it works only inside
 * ShowProductActivity.
 */
package it.telsatro.android.skeletonapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowProductActivity extends FragmentActivity {

	private JSONArray prodotti;
	String imagePath;
	Button info;
	private ViewPager mViewPager;
	private ProductPagerAdapter mSectionsPagerAdapter;
	private String response;
	LazyAdapter adapter;
	ListView list;
	public ImageLoader imageLoader;

	/**
	 * One-element array because Intent.EXTRA_EMAIL takes an array of recipients. It stays null
	 * when no contact has type "Email", and with several Email contacts the last one is kept.
	 */
	String[] emailText = new String[1];

	// Declare Variables
	TextView name, price, description;
	ImageView image;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_item_pager);

		// This line is outside the try, so a missing "response" extra throws here instead of being
		// caught.
		response = getIntent().getSerializableExtra("response").toString();
		try {
			JSONObject res = new JSONObject(response);
			res = res.getJSONObject("tabsinfo");
			prodotti = res.getJSONArray("products");
			JSONArray contatti = res.getJSONArray("contacts");
			for (int i = 0; i < contatti.length(); i++) {
				if (contatti.getJSONObject(i).getString("type")
						.equals("Email")) {
					emailText[0] = contatti.getJSONObject(i).getString("value");
				}
			}
			// Paints the parent of the window's standard title view with bga_top; if that view is
			// absent, nothing changes.
			View titleView = getWindow().findViewById(android.R.id.title);
			if (titleView != null) {
				ViewParent parent = titleView.getParent();
				if (parent != null && (parent instanceof View)) {
					View parentView = (View) parent;
					parentView.setBackgroundResource(R.drawable.bga_top);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create the adapter that will return a fragment for each product.
		mSectionsPagerAdapter = new ProductPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// The start page is set before the listener below is attached, so it triggers no
		// onPageSelected; each page's onCreateView sets the title instead.
		mViewPager.setCurrentItem(Integer.parseInt(getIntent()
				.getSerializableExtra("selectedItem").toString()));

		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						try {
							setTitle(prodotti.getJSONObject(position).getString(
									"name"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * A page showing a single product.
	 */
	public static class ProductSectionFragment extends Fragment {
		/**
		 * Set in onAttach. Every page writes its views into this activity's shared fields, so
		 * those fields refer to whichever page was built last.
		 */
		private ShowProductActivity activity;
		private View scroll;
		private InitTaskShowImage imgTask;
		private int itemSelected;

		/**
		 * Used when the framework re-creates the page; itemSelected is then read back from the
		 * restored arguments.
		 */
		public ProductSectionFragment() {
		}

		public ProductSectionFragment(int itemSelected) {
			// The position is kept in the arguments, which the framework hands back to the
			// fragment it re-creates after a configuration change or a restart.
			Bundle arguments = new Bundle();
			arguments.putInt("itemSelected", itemSelected);
			setArguments(arguments);
		}

		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (ShowProductActivity) activity;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			itemSelected = getArguments().getInt("itemSelected");

			try {
				// Inflated here with no parent, and the same view is returned later by
				// onCreateView.
				scroll = activity.getLayoutInflater().inflate(
						R.layout.product_item, null);
				activity.image = (ImageView) scroll.findViewById(R.id.imageView22);
				// getString returns the text "null" for a JSON null, hence the literal check
				// below. A page that the framework re-creates gets here before the activity has
				// read the products, so the page reads them from the response itself.
				activity.imagePath = new JSONObject(activity.getIntent().getSerializableExtra("response").toString())
						.getJSONObject("tabsinfo").getJSONArray("products").getJSONObject(itemSelected).getString(
						"image");
				if (activity.imagePath != null && !activity.imagePath.equals("")
						&& !activity.imagePath.equals("null")) {
					// Captures this page's ImageView, because activity.image is overwritten when
					// the next page is created.
					final ImageView tmpImg = activity.image;
					imgTask = new InitTaskShowImage(activity.imagePath,
							activity, false) {
						@Override
						protected void onPostExecute(String result) {
							tmpImg.setImageBitmap(imageToBeZoom);
						}
					};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Every page that builds its view replaces the activity's ImageLoader with a new one.
			activity.imageLoader = new ImageLoader(activity.getApplicationContext());

			activity.name = (TextView) scroll.findViewById(R.id.nomeprodotto);
			activity.description = (TextView) scroll.findViewById(R.id.textView1);
			activity.price = (TextView) scroll.findViewById(R.id.prezzo);
			activity.info = (Button) scroll.findViewById(R.id.moreinfo);

			try {
				activity.name.setText(activity.prodotti.getJSONObject(itemSelected).getString(
						"name"));
				// Uses the pager's current item, not this page's position, because the adapter
				// also builds neighbouring pages off screen. For example, opening at page 2 also
				// builds pages 1 and 3, and the title stays on product 2.
				activity.setTitle(activity.prodotti.getJSONObject(activity.mViewPager.getCurrentItem())
						.getString("name"));
				activity.description.setText(activity.prodotti.getJSONObject(itemSelected)
						.getString("description"));
				String priceStr = activity.prodotti.getJSONObject(itemSelected)
						.getString("price");
				// Exact string match: "0.00" shows N/A, "12.50" shows "12.50 EUR", and "0" would
				// show "0 EUR".
				if (!priceStr.equals("0.00"))
					activity.price.setText(priceStr + " EUR");
				else
					activity.price.setText("N/A");
				if (activity.emailText.length == 0 || activity.emailText[0] == null)
					activity.info.setVisibility(View.GONE);
				else
					activity.info.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								Intent emailIntent = new Intent(
										Intent.ACTION_SEND);
								// For a product named Lamp, the body is the productsInfo text,
								// then Lamp in quotes, a line break and the description.
								emailIntent.setType("text/html");
								// Html.fromHtml turns &quot; into quotes and <br /> into a line
								// break.
								emailIntent
										.putExtra(
												Intent.EXTRA_TEXT,
												Html.fromHtml(getString(R.string.productsInfo)
														+ " &quot;"
														+ activity.prodotti.getJSONObject(
																itemSelected)
																.getString(
																		"name")
														+ "&quot; <br />"
														+ activity.prodotti
																.getJSONObject(
																		itemSelected)
																.getString(
																		"description")));
								emailIntent.putExtra(Intent.EXTRA_EMAIL,
										activity.emailText);
								emailIntent
										.putExtra(
												Intent.EXTRA_SUBJECT,
												getString(R.string.requestInfo)
														+ ": "
														+ activity.prodotti
																.getJSONObject(
																		itemSelected)
																.getString(
																		"name"));
								// With no app able to handle ACTION_SEND, the catch below shows
								// the noEmailApp toast.
								activity.startActivity(emailIntent);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(
										activity,
										getString(R.string.noEmailApp),
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return scroll;
		}

		public void onDestroy() {
			super.onDestroy();
			// Cleanup runs only when the activity is finishing. A page the adapter destroys while
			// the pager stays open keeps its task and drawables.
			if (activity.isFinishing()) {
				// The instanceof test also guards against null, since imgTask is unset when the
				// product has no usable image path or onCreate failed.
				if (imgTask instanceof InitTaskShowImage)
					imgTask.cancel(true);
				unbindDrawables(scroll);
			}
		}

		/**
		 * Recursively detaches background callbacks in the whole tree, then posts removeAllViews
		 * for each group to the UI thread. Children queue their removal before their parent does.
		 */
		private void unbindDrawables(final View view) {
			try {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
				if (view instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) view).getChildAt(i));
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								((ViewGroup) view).removeAllViews();
							} catch (Exception e) {
								// view already detached; nothing to remove
							}
						}
					});
				}
			} catch (RuntimeException runExc) {
				// cleanup is best effort; garbage collection follows below
			} catch (Exception exc) {
				// cleanup is best effort; garbage collection follows below
			} finally {
				// Sits in the finally of every recursive call, so it runs once for each visited
				// view.
				System.gc();
			}
		}
	}

	/**
	 * Inner, non-static class, so getCount can read the hosting activity's intent.
	 */
	public class ProductPagerAdapter extends FragmentStatePagerAdapter {

		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Passes the position through the constructor so that it lands in the fragment's
			// arguments.
			return new ProductSectionFragment(i);
		}

		@Override
		public int getCount() {
			// The count comes from the "numProd" extra, not from the length of prodotti. A
			// non-numeric value throws NumberFormatException, and a missing extra throws
			// NullPointerException.
			return Integer.parseInt(getIntent().getSerializableExtra("numProd")
					.toString());
		}
	}
}
