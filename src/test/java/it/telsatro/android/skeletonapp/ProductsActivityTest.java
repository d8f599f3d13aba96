/*
 * Runs the product list and the product pager against the canned responses and served files that
 * AppTest supplies. In the list, each row must show its name and price, and the loaded thumbnail
 * where one can be fetched. A tap on a row must open ShowProductActivity on the same item, with
 * its pages, title and e-mail button. The pager must also be rebuilt after a saved-state restore
 * or a recreate.
 */
package it.telsatro.android.skeletonapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.telsatro.android.AppTest;

import org.json.JSONArray;
import org.junit.Test;

public class ProductsActivityTest extends AppTest {

	/**
	 * Throws ClassCastException when the view's drawable is not a BitmapDrawable.
	 */
	private static Bitmap bitmap(View view, int id) {
		return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The page of the product named name. */
	private static View page(ViewPager pager, String name) {
		// Walks the pager's child views, not adapter positions, so it only finds pages the pager
		// has already created.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), R.id.nomeprodotto).equals(name))
				return pager.getChildAt(i);
		// Fails the test with the missing name, not a null that would surface later as a
		// NullPointerException.
		throw new AssertionError("no page " + name);
	}

	@Test
	public void listShowsNamesPricesAndThumbnails() throws Exception {
		// With this path removed, the second row's thumbnail fetch has nothing to return.
		served.remove("/p2t.png");
		ProductsActivity products = start(ProductsActivity.class, response(RESPONSE));
		ListView list = (ListView) products.findViewById(R.id.list);
		// Lays the rows out, so getChildAt returns views.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("Sedia\n49.90 EUR", text(row, R.id.text));
		// The wait also needs the request for the missing thumbnail to have been made, so the
		// later check on the 64-pixel stub runs after that fetch was tried.
		waitFor(() -> bitmap(row, R.id.image).getWidth() == 300 && requests.contains("GET /p2t.png"));
		assertEquals(300, bitmap(row, R.id.image).getWidth());
		// a thumbnail that cannot be had leaves the stub
		assertEquals("Tavolo\n0.00 EUR", text(list.getChildAt(1), R.id.text));
		assertEquals(64, bitmap(list.getChildAt(1), R.id.image).getWidth());

		// An empty "products" array must show the not-found message instead of rows.
		products = start(ProductsActivity.class, response(responseWith("products", new JSONArray())));
		assertEquals(products.getString(R.string.noProductsFound), text(products.getWindow().getDecorView(), R.id.message));
	}

	@Test
	public void tapOpensTheProductPage() {
		ProductsActivity products = start(ProductsActivity.class, response(RESPONSE));
		ListView list = (ListView) products.findViewById(R.id.list);
		shadowOf(list).populateItems();
		// Position 1 is Tavolo, so the pager below must open on item 1.
		shadowOf(list).performItemClick(1);
		// Starts the activity from the intent the tap launched, so extras the list passes are what
		// the page reads.
		ShowProductActivity show = start(ShowProductActivity.class, shadowOf(products).getNextStartedActivity());
		idle();
		runTasks();
		ViewPager pager = (ViewPager) show.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Tavolo", show.getTitle().toString());
		View sedia = page(pager, "Sedia");
		assertEquals("Sedia in legno", text(sedia, R.id.textView1));
		assertEquals("49.90 EUR", text(sedia, R.id.prezzo));
		assertEquals(300, bitmap(sedia, R.id.imageView22).getWidth());
		// The same zero price that the list shows as "0.00 EUR" appears here as "N/A".
		assertEquals("N/A", text(page(pager, "Tavolo"), R.id.prezzo));

		sedia.findViewById(R.id.moreinfo).performClick();
		Intent mail = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@azienda.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The title must follow the current page, back to Sedia.
		pager.setCurrentItem(0);
		assertEquals("Sedia", show.getTitle().toString());
	}

	@Test
	public void noMoreInfoWithoutAnEmail() {
		// The contacts carry no e-mail, and numProd is passed as a String.
		Intent intent = response(responseWith("contacts", new JSONArray())).putExtra("selectedItem", 1).putExtra("numProd", "2");
		ShowProductActivity show = start(ShowProductActivity.class, intent);
		idle();
		View tavolo = page((ViewPager) show.findViewById(R.id.pager), "Tavolo");
		assertEquals(View.GONE, tavolo.findViewById(R.id.moreinfo).getVisibility());
	}

	@Test
	public void productPagesAreBuiltAgainAfterRotationOrAKilledProcess() {
		Intent intent = response(RESPONSE).putExtra("selectedItem", 1).putExtra("numProd", "2");
		Bundle saved = new Bundle();
		// This first instance only supplies the saved Bundle that the next instance restores from.
		build(ShowProductActivity.class, intent).setup().saveInstanceState(saved);
		ShowProductActivity restored = build(ShowProductActivity.class, intent).setup(saved).get();
		// recreate covers a rotation, while setup(saved) covers a process that was killed.
		ShowProductActivity rotated = build(ShowProductActivity.class, intent).setup().recreate().get();
		idle();
		runTasks();
		for (ShowProductActivity show : new ShowProductActivity[] { restored, rotated }) {
			assertEquals("Tavolo", show.getTitle().toString());
			View sedia = page((ViewPager) show.findViewById(R.id.pager), "Sedia");
			assertEquals(300, bitmap(sedia, R.id.imageView22).getWidth());
		}
	}
}
