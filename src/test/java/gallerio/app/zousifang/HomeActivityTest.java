/*
 * Checks the home screen's trip list against the server set up in setUp. It covers which trips the
 * default point shows, how picking a region from the popup reloads the list and the title, and how
 * a like raises a row's count. Each test opens the screen through Screens and calls
 * Host.runServices after every action that starts work, so the results are in place before the
 * asserts read them. tripIds reads the list for every check and keeps only Trip items.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.open;
import static gallerio.app.zousifang.Screens.openLeftAndBack;
import static gallerio.app.zousifang.Screens.recycleToBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import gallerio.Trip;
import gallerio.app.Host;
import gallerio.app.UserSession;

/** Trips near a region: the default point's trips, the region popup, and a like on a row. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		// Host.server comes before the first Host.runServices, so the services started at launch
		// already have the server to reach.
		Host.server();
		Host.runServices();
	}

	private static List<String> tripIds(ListView list) {
		List<String> ids = new ArrayList<String>();
		// The adapter is asked again on each pass; items that are not Trip are skipped, so a list
		// with no trips gives an empty list rather than an error.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Trip)
				ids.add(((Trip) list.getAdapter().getItem(i)).getId());
		return ids;
	}

	@Test
	public void aBannerRowReusedFromATripRowKeepsTheBanner() throws Exception {
		HomeActivity home = open(HomeActivity.class, new Intent());
		// Position 0 is bound as a trip row and then reused as the banner; recycleToBanner holds
		// the assert.
		recycleToBanner((ListView) home.findViewById(R.id.trip_list), 0);
	}

	@Test
	public void listsNearbyTripsSwitchesRegionAndLikesATrip() throws Exception {
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		// the screen is left while the search runs, and comes back
		HomeActivity home = openLeftAndBack(HomeActivity.class, new Intent());
		ListView trips = (ListView) home.findViewById(R.id.trip_list);
		List<String> near = tripIds(trips);
		assertTrue(near.containsAll(List.of("41", "42")));
		assertFalse(near.contains("11") || near.contains("51"));

		// Opening the region picker starts work, so services run before the popup's list is read.
		home.onSelectLocation(new RoboMenuItem(R.id.select_location));
		Host.runServices();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_cities);
		ListAdapter regions = cities.getAdapter();
		assertEquals(List.of("旧金山", "洛杉矶"), List.of(regions.getItem(0), regions.getItem(1)));
		assertEquals(2, regions.getCount());
		shadowOf(cities).performItemClick(1);
		Host.runServices();
		assertTrue(home.getTitle().toString().endsWith("洛杉矶"));
		List<String> la = tripIds(trips);
		assertTrue(la.containsAll(List.of("51", "52")));
		assertFalse(la.contains("41"));

		int row = la.indexOf("51");
		TextView like = (TextView) trips.getAdapter().getView(row, null, trips).findViewById(R.id.item_like_text);
		int before = Integer.parseInt(like.getText().toString());
		// The count is read before the click and again after services run, so the check is that
		// one like adds exactly one.
		home.onClickLike(like);
		Host.runServices();
		assertEquals(before + 1, Integer.parseInt(like.getText().toString()));
		// UserSession is a process-wide instance, so the session is cleared to keep this login
		// from carrying into later tests.
		UserSession.getInstance().setSession(null);
	}
}
