/*
 * Drives AttractionService directly through Replies with a proximity criterion and checks that two
 * result pages are disjoint and that all their ids begin with "1".
 */
package gallerio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.Attraction;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;

/** Attractions: attractions near a region's point, page by page, answered with the region asked for. */
@RunWith(RobolectricTestRunner.class)
public class AttractionServiceTest {
	@Before
	public void setUp() throws Exception {
		Host.server();
		// Runs the services already started when the app came up, so their replies do not mix with
		// the search under test.
		Host.runServices();
	}

	@SuppressWarnings("unchecked")
	private Intent search(String page) throws Exception {
		Criteria criteria = new Criteria();
		LocationCriteria location = new LocationCriteria();
		location.setProximityFilter(new LocationCriteria.ProximityFilter(39.9042, 116.4074, 500));
		criteria.setLocationFilter(location);
		// The arguments are the criteria, the page string and the region name, in that order; the
		// reply must echo the region back.
		Replies replies = Replies.call(AttractionService.class, AttractionService.ACTION_SEARCH, criteria, page, "北京");
		assertEquals(1, replies.intents.size());
		assertEquals("北京", replies.last().getStringExtra(AttractionService.RETURN_REGION));
		return replies.last();
	}

	@SuppressWarnings("unchecked")
	private static Set<String> ids(Intent reply) {
		Set<String> ids = new HashSet<String>();
		for (Attraction attraction : (List<Attraction>) reply.getSerializableExtra(AttractionService.RETURN_DATA)) {
			ids.add(attraction.getId());
		}
		return ids;
	}

	@Test
	public void attractionsNearTheRegionComePageByPage() throws Exception {
		// The asserts expect 10 ids from the first page and 2 from the second; 10 + 2 = 12
		// distinct ids after the union shows the pages share none.
		Set<String> first = ids(search("0,10")), second = ids(search("1,10"));
		assertEquals(10, first.size());
		assertEquals(2, second.size());
		first.addAll(second);
		assertEquals(12, first.size());
		for (String id : first) {
			assertTrue(id, id.startsWith("1"));
		}
	}
}
