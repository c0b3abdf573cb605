/*
 * Walks the attractions screen as a user would, starting from the promotions screen: the first
 * page of the list, the next page loaded by scrolling, the distance shown in a row against the
 * detail screen, and the markers on the map. A second test sets a device location fix and picks a
 * region in the popup, and a third opens the map before any data has arrived and moves it.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.open;
import static gallerio.app.zousifang.Screens.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import gallerio.Attraction;
import gallerio.app.Host;
import gallerio.app.ServiceProxy;

/** The attractions tab: the region's attractions, the next page on scroll, a row's distance and detail, the map's markers, the region popup. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		// Runs the services already started when the app came up, so the screens below begin from
		// settled data.
		Host.runServices();
	}

	@Test
	public void listsAttractionsAndLoadsTheNextPageOnScroll() throws Exception {
		PromotionActivity home = open(PromotionActivity.class, new Intent());
		home.findViewById(R.id.button_attraction).performClick();
		AttractionsActivity spots = open(AttractionsActivity.class, shadowOf(home).getNextStartedActivity());
		ListView list = (ListView) spots.findViewById(R.id.spot);
		// Only the first page of 10 is shown before any scrolling.
		assertEquals(10, list.getAdapter().getCount());

		// Without a measured and laid-out size the ListView has no visible positions, so scrolling
		// could never reach the end and start the next page.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 400);
		// Scrolls in steps of 200 pixels until the last row is visible; runServices then runs the
		// page request this started and delivers its reply.
		while (list.getLastVisiblePosition() < list.getCount() - 1)
			list.scrollListBy(200);
		Host.runServices();
		ListAdapter adapter = list.getAdapter();
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((Attraction) adapter.getItem(i)).getId());
		// 12 distinct ids together with a count of 12 means the second page was appended with no
		// duplicate rows.
		assertEquals(12, ids.size());
		assertEquals(12, adapter.getCount());
		assertTrue(ids.contains("101") && ids.contains("112"));
		// Row 11 is the last row, and its rating must point back at the attraction by id.
		assertEquals(((Attraction) adapter.getItem(11)).getId(), ((Attraction) adapter.getItem(11)).getRating().getOid());

		shadowOf(list).performItemClick(11);
		Intent detail = shadowOf(spots).getNextStartedActivity();
		assertEquals(SpotDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row shows the same distance in miles as the detail screen works out from the coordinates.
		TextView row = (TextView) adapter.getView(11, null, list).findViewById(R.id.tvDistance);
		TextView far = (TextView) open(SpotDetailActivity.class, detail).findViewById(R.id.tvDistance);
		assertEquals(Double.parseDouble(far.getText().toString()), Double.parseDouble(row.getText().toString()), 0.02);

		// Outside China the map shows a marker for each attraction visible in the list.
		ServiceProxy.setUserCountry("US");
		spots.onClickSwitchDisplay(new RoboMenuItem(R.id.map));
		List<Marker> markers = ((MapFragment) spots.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
		// There is one marker per visible row, so count = last visible - first visible + 1, and
		// the first marker carries the title of the first visible row.
		assertEquals(list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1, markers.size());
		assertEquals(((Attraction) adapter.getItem(list.getFirstVisiblePosition())).getTitle(), markers.get(0).getTitle());
	}

	@Test
	public void withADeviceFixARegionPickedInThePopupLoadsItsAttractions() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.2830);
		fix.setLongitude(114.1590);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// An enabled GPS provider with a fresh last known fix gives the screen a device location
		// before it opens.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		PromotionActivity home = open(PromotionActivity.class, new Intent());
		home.findViewById(R.id.button_attraction).performClick();
		AttractionsActivity spots = open(AttractionsActivity.class, shadowOf(home).getNextStartedActivity());
		pickRegion(spots, "上海");
		ListAdapter adapter = ((ListView) spots.findViewById(R.id.spot)).getAdapter();
		assertTrue(adapter.getCount() > 0);
		for (int i = 0; i < adapter.getCount(); i++)
			assertTrue(((Attraction) adapter.getItem(i)).getTitle(), ((Attraction) adapter.getItem(i)).getId().startsWith("2"));
	}

	@Test
	public void theMapOpenedBeforeAnyAttractionShowsCanBeMoved() throws Exception {
		ServiceProxy.setUserCountry("US");
		// Built directly rather than reached from the promotions screen, so the map opens with no
		// attractions loaded.
		AttractionsActivity spots = Robolectric.buildActivity(AttractionsActivity.class).setup().get();
		spots.onClickSwitchDisplay(new RoboMenuItem(R.id.map));
		((MapFragment) spots.getFragmentManager().findFragmentById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 12));
		// There is no assertion: the test passes when moving the camera and running the queued
		// main-thread work throw nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
