/*
 * Calls tripService directly for the signed-in user's own trips: create one, see it listed, update
 * it, fail to delete a trip it did not create, then delete its own. Each step reads its result
 * under RETURN_DATA of the last reply, and the list checks show only the new user's trip.
 */
package gallerio.app.zousifang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.Trip;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.request.trip.TripRequest;

/** tripService's calls without a screen: my trips, create, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class TripCallsTest {
	private Serializable call(String action, Serializable... params) throws Exception {
		return Replies.call(tripService.class, action, params).last().getSerializableExtra(tripService.RETURN_DATA);
	}

	private List<String> myTripTitles() throws Exception {
		List<String> titles = new ArrayList<String>();
		for (Trip t : (List<Trip>) call(tripService.RETRIEVE_TRIPS))
			titles.add(t.getTitle());
		return titles;
	}

	@Test
	public void createListUpdateAndDeleteMyTrip() throws Exception {
		Host.server();
		// A fresh user starts with no trips, so the listing holds exactly what this test creates.
		Host.newUser("planner");
		TripRequest request = new TripRequest(null, "长城一日游", "爬长城", 40.43, 116.57);
		// The price is sent as text and comes back as a number, turning 300 into 300.0.
		request.setPrice("300");
		Trip created = (Trip) call(tripService.CREATE_TRIP, request);
		assertEquals("长城一日游", created.getTitle());
		assertEquals(300.0, created.getPrice(), 0.001);
		assertEquals(List.of("长城一日游"), myTripTitles());

		// Updating keeps the id, and the listing shows the new title in place of the old one.
		Trip updated = (Trip) call(tripService.UPDATE_TRIP, new TripRequest(created.getId(), "长城两日游", "住一晚", 40.43, 116.57));
		assertEquals("长城两日游", updated.getTitle());
		assertEquals(List.of("长城两日游"), myTripTitles());

		// Trip 11 was not created by this new user, and deleting it returns false.
		assertFalse((Boolean) call(tripService.DELETE_TRIP, "11"));
		assertTrue((Boolean) call(tripService.DELETE_TRIP, created.getId()));
		assertEquals(List.of(), myTripTitles());
	}
}
