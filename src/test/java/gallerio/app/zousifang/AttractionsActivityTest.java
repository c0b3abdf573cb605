package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import gallerio.Attraction;
import gallerio.app.Host;
import gallerio.app.ServiceProxy;

/** The attractions tab: the region's attractions, the next page on scroll, a row opens its detail, the map's markers. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		Host.runServices();
	}

	@Test
	public void listsAttractionsAndLoadsTheNextPageOnScroll() throws Exception {
		PromotionActivity home = BrowseScreensTest.open(PromotionActivity.class, new Intent());
		home.findViewById(R.id.button_attraction).performClick();
		AttractionsActivity spots = BrowseScreensTest.open(AttractionsActivity.class, shadowOf(home).getNextStartedActivity());
		ListView list = (ListView) spots.findViewById(R.id.spot);
		assertEquals(10, list.getAdapter().getCount());

		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 400);
		while (list.getLastVisiblePosition() < list.getCount() - 1)
			list.scrollListBy(200);
		Host.runServices();
		ListAdapter adapter = list.getAdapter();
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((Attraction) adapter.getItem(i)).getId());
		assertEquals(12, ids.size());
		assertEquals(12, adapter.getCount());
		assertTrue(ids.contains("101") && ids.contains("112"));

		shadowOf(list).performItemClick(11);
		assertEquals(SpotDetailActivity.class.getName(), shadowOf(spots).getNextStartedActivity().getComponent().getClassName());

		// Outside China the map shows a marker for each attraction visible in the list.
		ServiceProxy.setUserCountry("US");
		spots.onClickSwitchDisplay(new RoboMenuItem(R.id.map));
		List<Marker> markers = ((MapFragment) spots.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
		assertEquals(list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1, markers.size());
		assertEquals(((Attraction) adapter.getItem(list.getFirstVisiblePosition())).getTitle(), markers.get(0).getTitle());
	}
}
