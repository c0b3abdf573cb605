/*
 * Checks region, trip, promotion, taxonomy, comment and like data in two ways: straight through
 * the GalleRioRpcService client, and through the IntentServices that screens start. Service calls
 * go through call(), which insists on exactly one reply intent and returns it; results come back
 * under the ret extra. setUp starts the host and logs out, so each test begins with no session and
 * signs in only where it needs one.
 */
package gallerio.app.zousifang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.IntentService;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.Comment;
import gallerio.Like;
import gallerio.Promotion;
import gallerio.Region;
import gallerio.Term;
import gallerio.Trip;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.request.trip.TripRequest;
import gallerio.service.GalleRioRpcService;

/** Trips and promotions near a region, regions, categories, comments and likes, through the client and the services. */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {
	/**
	 * Trip ids placed in other regions; none of them may come back from a 500 km search around the
	 * first region.
	 */
	private static final List<String> FAR_TRIPS = Arrays.asList("21", "22", "31", "32", "91");

	@Before
	public void setUp() throws Exception {
		Host.server();
		UserSession.getInstance().logout();
		Host.runServices();
	}

	private Intent call(Class<? extends IntentService> service, String action, Serializable... parameters) throws Exception {
		Replies replies = Replies.call(service, action, parameters);
		// Exactly one reply per call, so a service that answers twice or not at all fails here.
		assertEquals(1, replies.intents.size());
		return replies.last();
	}

	private static List<String> tripIds(List<Trip> trips) {
		List<String> ids = new ArrayList<String>();
		for (Trip trip : trips) {
			ids.add(trip.getId());
		}
		return ids;
	}

	@Test
	public void clientAnswersFromTheBackend() throws Exception {
		GalleRioRpcService service = ServiceProxy.getService();
		// The first region of page 0,20 is taken as the centre of the distance searches below.
		Region beijing = service.getRegionManager().retrieveAll("0,20").get(0);
		assertEquals("北京", beijing.getTitle());
		double lat = beijing.getLocation().getLatitude(), lng = beijing.getLocation().getLongitude();

		// Trip search takes a from:lat,lng,distance,unit query; the page string 0,20 asks for up
		// to 20 results starting at the first.
		List<String> near = tripIds(service.getTripManager().search("from:" + lat + "," + lng + ",500,km", "0,20"));
		assertTrue(near.containsAll(Arrays.asList("11", "12")));
		for (String far : FAR_TRIPS) {
			assertFalse(far, near.contains(far));
		}

		List<String> products = new ArrayList<String>();
		// Promotions use latitude= and longitude= keys for the same radius. They may point at
		// trips, tours or guides, and all of them are read by product id.
		for (Promotion p : service.getPromotionManager().search("latitude=" + lat + ",longitude=" + lng + ",500,km", "0,20")) {
			products.add(p.getProductId());
		}
		assertTrue(products.containsAll(Arrays.asList("11", "1001BJ", "beijing-guide")));
		assertFalse(products.contains("21") || products.contains("2001SH") || products.contains("shanghai-guide"));

		List<String> terms = new ArrayList<String>();
		for (Term term : service.getTaxonomyManager().retrieveVocabulary("13").getTerms()) {
			terms.add(term.getId());
		}
		// The terms of vocabulary 13 come back in exactly this order.
		assertEquals(Arrays.asList("131", "132", "133"), terms);
		assertEquals("故宫与天安门半日游", service.getTripManager().retrieve("11").getTitle());
		assertTrue(service.getCommentManager().retrieveAll("11", "0,10", null).size() >= 2);
		assertTrue(service.getLikeManager().retrieve("11").getTotal() >= 2);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void regionServiceReadsThePageFromEntryZero() throws Exception {
		List<Region> all = (List<Region>) call(regionService.class, regionService.ACTION_RETRIEVEALL, "0,20").getSerializableExtra("ret");
		assertEquals(5, all.size());
		// The page string is offset,count with a zero-based offset. 0,20 returned all five
		// regions; 1,2 skips the first and returns two, so the first of them is the region at
		// index 1.
		List<Region> second = (List<Region>) call(regionService.class, regionService.ACTION_RETRIEVEALL, "1,2").getSerializableExtra("ret");
		assertEquals(2, second.size());
		assertEquals("香港", second.get(0).getTitle());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void postedCommentAppearsInTheNextRetrieve() throws Exception {
		// Without a session the post returns an empty id, and the loop below checks that the text
		// was never stored.
		assertEquals("", call(commentService.class, commentService.ACTION_POST_COMMENT, "12", "我的评论", "not logged in").getStringExtra("ret"));

		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		String text = "comment " + System.nanoTime();
		String id = call(commentService.class, commentService.ACTION_POST_COMMENT, "12", "我的评论", text).getStringExtra("ret");
		assertFalse(id.isEmpty());
		List<Comment> comments = (List<Comment>) call(commentService.class, commentService.ACTION_RETRIEVE_ALL, "12", "0,10").getSerializableExtra("ret");
		// The newest comment comes first in the retrieved page.
		assertEquals(text, comments.get(0).getComment());
		for (Comment comment : comments) {
			assertFalse("not logged in".equals(comment.getComment()));
		}
	}

	private int like(String tripId) throws Exception {
		// A like replies with a list whose first element is the trip's Like, read for its total.
		List<Object> ret = (List<Object>) call(likeService.class, likeService.ACTION_LIKE, tripId).getSerializableExtra("ret");
		return ((Like) ret.get(0)).getTotal();
	}

	@Test
	public void aLikeCountsOncePerUser() throws Exception {
		assertTrue(UserSession.getInstance().login("guide_chen", "guide456"));
		// A freshly created trip starts with no likes, so the totals count only this test's likes.
		String tripId = ServiceProxy.getService().getTripManager().create(new TripRequest(null, "夜游", "test", 22.3, 114.17)).getId();
		assertEquals(1, like(tripId));
		// A second like by the same user leaves the total at 1; a different user raises it to 2,
		// and the stored total agrees.
		assertEquals(1, like(tripId));
		assertTrue(UserSession.getInstance().login("newbie", "secret3"));
		assertEquals(2, like(tripId));
		assertEquals(2, ServiceProxy.getService().getLikeManager().retrieve(tripId).getTotal());
	}
}
