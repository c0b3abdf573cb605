/*
 * Browses outward from the promotions screen: the promotion list and tab buttons, reuse of a
 * banner row, a category grid leading to its trip list, a trip with its comments, and a tour with
 * its product detail. Each test starts from PromotionActivity and follows started intents from
 * screen to screen with the Screens helpers, asserting on titles, adapter items and the class of
 * the next activity.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.clickRow;
import static gallerio.app.zousifang.Screens.open;
import static gallerio.app.zousifang.Screens.openLeftAndBack;
import static gallerio.app.zousifang.Screens.recycleToBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.Promotion;
import gallerio.Trip;
import gallerio.app.Host;

/** Browsing from the launcher: promotions, the tab bar, categories and their results, a trip and a tour. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		// Runs the services already started when the app came up, so each screen starts from
		// loaded data.
		Host.runServices();
	}

	private PromotionActivity promotions() throws Exception {
		return open(PromotionActivity.class, new Intent());
	}

	/**
	 * Returns the first row holding a Promotion from the given source; rows of other types are
	 * skipped by the instanceof check, and a missing source fails the test with an AssertionError
	 * naming it.
	 */
	private int rowOf(Activity activity, String source) {
		ListAdapter adapter = ((AdapterView<ListAdapter>) activity.findViewById(R.id.trip_list)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Promotion && ((Promotion) adapter.getItem(i)).getSource().equals(source))
				return i;
		}
		throw new AssertionError("no " + source + " promotion");
	}

	@Test
	public void promotionsOfTheRegionAndTheTabBar() throws Exception {
		// the screen is left while the search runs, and comes back
		PromotionActivity activity = openLeftAndBack(PromotionActivity.class, new Intent());
		assertTrue(activity.getTitle().toString().endsWith("北京"));
		ListAdapter adapter = ((AdapterView<ListAdapter>) activity.findViewById(R.id.trip_list)).getAdapter();
		assertEquals("故宫精品团", ((Promotion) adapter.getItem(rowOf(activity, "tripadvisor"))).getChineseTitle());
		// The last adapter item is a plain string, not a Promotion, which is why rowOf checks the
		// item type before casting.
		assertEquals("bloomingdales", adapter.getItem(adapter.getCount() - 1));

		activity.findViewById(R.id.button_package).performClick();
		assertEquals(TripTermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.button_attraction).performClick();
		assertEquals(AttractionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBannerRowReusedFromAPromotionRowKeepsTheBanner() throws Exception {
		PromotionActivity activity = promotions();
		// Passes the list and the position of the first gallerio promotion to the helper, which
		// does the checking.
		recycleToBanner((ListView) activity.findViewById(R.id.trip_list), rowOf(activity, "gallerio"));
	}

	@Test
	public void aCategoryOpensItsResults() throws Exception {
		PromotionActivity home = promotions();
		home.findViewById(R.id.button_package).performClick();
		// the screen is left while the categories load, and comes back
		TripTermsActivity terms = openLeftAndBack(TripTermsActivity.class, shadowOf(home).getNextStartedActivity());
		AdapterView<?> grid = (AdapterView<?>) terms.findViewById(R.id.gvTerms);
		assertTrue(grid.getAdapter().getCount() > 0);
		// The cell is built straight from the adapter with no view to reuse, so its text is the
		// adapter's first term.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("观光游览", ((TextView) cell.findViewById(R.id.textTerm)).getText().toString());
		cell.performClick();

		CategoryActivityActivity results = open(CategoryActivityActivity.class, shadowOf(terms).getNextStartedActivity());
		assertEquals("观光游览", results.getTitle().toString());
		ListAdapter list = ((AdapterView<ListAdapter>) results.findViewById(R.id.activity_list)).getAdapter();
		boolean own = false, tours = false;
		// All rows are scanned, since the results must contain both the trip with id "11" and at
		// least one trip for which isTripadvisorTrip is true.
		for (int i = 0; i < list.getCount(); i++) {
			Trip trip = (Trip) list.getItem(i);
			own |= trip.getId().equals("11");
			tours |= trip.isTripadvisorTrip();
		}
		assertTrue(own && tours);
		Intent next = clickRow(results, R.id.activity_list, 0);
		// endsWith accepts both TripActivity and TripAdvisorTripActivity, so row 0 may be of
		// either kind.
		assertTrue(next.getComponent().getClassName().endsWith("TripActivity"));
	}

	@Test
	public void aTripOpensWithItsComments() throws Exception {
		PromotionActivity home = promotions();
		TripActivity trip = open(TripActivity.class, clickRow(home, R.id.trip_list, rowOf(home, "gallerio")));
		assertEquals("故宫与天安门半日游", trip.getTitle().toString());
		LinearLayout comments = (LinearLayout) trip.findViewById(R.id.lv_comments);
		String texts = "";
		// Only children at even positions are read as comment rows; joining with "|" makes each
		// contains check match a comment text up to its end.
		for (int i = 0; i < comments.getChildCount(); i += 2)
			texts += ((TextView) comments.getChildAt(i).findViewById(R.id.tvComment)).getText() + "|";
		assertTrue(texts, texts.contains("导游讲解非常专业，推荐！|") && texts.contains("人有点多，但很值得。|"));
	}

	@Test
	public void aTourOpensItsProduct() throws Exception {
		PromotionActivity home = promotions();
		TripAdvisorTripActivity tour = open(TripAdvisorTripActivity.class, clickRow(home, R.id.trip_list, rowOf(home, "tripadvisor")));
		assertEquals("故宫精品团", tour.getTitle().toString());
		// The details button must already be enabled and the summary filled once the screen is
		// open, before any click.
		assertTrue(tour.findViewById(R.id.button_trip_details).isEnabled());
		assertFalse(((TextView) tour.findViewById(R.id.item_summary)).getText().toString().isEmpty());
		tour.findViewById(R.id.button_trip_details).performClick();
		assertEquals(TripadvisorTrippageDetailActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
	}
}
