/*
 * Runs the tour catalogue through tripService with the same parameters the booking screens send.
 * The flow fetches a tour by product code, picks a date from the bookable months, prices a grade
 * for a traveller mix, picks a hotel, answers the booking question and books. Each call goes
 * through call(), which requires one reply and returns its ret extra. Age-band counts live on the
 * trip object, so grade() changes them for later steps as well. The other tests cover category
 * terms per destination and a tour search under a locale with other digits.
 */
package gallerio.app.zousifang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.Term;
import gallerio.Trip;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.zousifang.data.BookingResponse;
import gallerio.app.zousifang.data.HotelEntry;
import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.Traveler;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.data.ageBands;
import gallerio.app.zousifang.data.userSettings;

/** Tour detail and booking through tripService and the tour catalogue, with the parameters the screens send. */
@RunWith(RobolectricTestRunner.class)
public class TourServiceTest {
	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	private Serializable call(String action, Serializable... parameters) throws Exception {
		Replies replies = Replies.call(tripService.class, action, parameters);
		assertEquals(1, replies.intents.size());
		return replies.last().getSerializableExtra("ret");
	}

	@SuppressWarnings("unchecked")
	private TourGrade grade(TripAdvisorTrip trip, String code, int adults, int children) throws Exception {
		// Band 0 holds adults and band 1 children, as the first test asserts; the counts stay on
		// the trip after this call.
		trip.getAgeBands().get(0).setCount(adults);
		trip.getAgeBands().get(1).setCount(children);
		// Grades are priced for the trip's booking date in USD using the band counts just set. The
		// first grade with the code is returned, and a missing grade fails the test.
		for (TourGrade g : (List<TourGrade>) call(tripService.TRIPADVISOR_TOURGRADES, trip.getId(), trip.getBookingDate(), "USD",
				(Serializable) trip.getAgeBands())) {
			if (g.getGradeCode().equals(code)) {
				return g;
			}
		}
		throw new AssertionError("no grade " + code);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bookATourFromItsProduct() throws Exception {
		TripAdvisorTrip trip = (TripAdvisorTrip) call(tripService.RETRIEVE_TRIPADVISOR_TRIP, "1001BJ", "USD");
		assertEquals("故宫与天安门半日游", trip.getTitle());
		assertEquals(2, trip.getTourGrades().size());
		assertEquals(Arrays.asList("成人", "儿童"), Arrays.asList(trip.getAgeBands().get(0).getDescription(), trip.getAgeBands().get(1).getDescription()));
		assertEquals("护照号码", trip.getBookingQuestions().get(0).getTitle());

		TreeMap<String, List<String>> dates = (TreeMap<String, List<String>>) call(tripService.TRIPADVISOR_BOOKDATES, trip.getId());
		// The map is sorted by month key; the earliest month and its first listed day form the
		// booking date as month-day.
		String month = dates.firstKey();
		trip.setBookingDate(month + "-" + dates.get(month).get(0));

		assertEquals("45.00", grade(trip, "STD", 1, 0).getPriceFrom());
		// One adult prices at 45.00 and two adults with a child at 120.00. std keeps that last
		// mix, and the band counts stay at 2 and 1.
		TourGrade std = grade(trip, "STD", 2, 1);
		assertEquals("120.00", std.getPriceFrom());

		List<HotelEntry> hotels = (List<HotelEntry>) call(tripService.TRIPADVISOR_HOTELS, trip.getId());
		// The hotel list ends with a notListed entry, so the first entry is taken as a real hotel.
		assertEquals("notListed", hotels.get(hotels.size() - 1).getId());
		trip.setHotelId(hotels.get(0).getId());
		trip.getBookingQuestions().get(0).setAnswer("E12345678");

		List<Traveler> travelers = new ArrayList<Traveler>();
		// One traveller per counted band member, here 2 + 1 = 3, numbered from 0 in the first
		// name; the first traveller is the lead and carries the contact details.
		for (ageBands band : trip.getAgeBands()) {
			for (int i = 0; i < band.getCount(); i++) {
				Traveler t = new Traveler();
				t.setBandId(band.getBandId());
				t.setFirstname("Fang" + travelers.size());
				t.setSurname("Wang");
				travelers.add(t);
			}
		}
		travelers.get(0).setLeadTraveler(true);
		travelers.get(0).setEmail("traveler@mail.example");
		travelers.get(0).setCellPhone("13800000000");

		// generateBookingObject assembles the request from trip, grade and travellers, and the
		// booked total matches the 120.00 priced for this mix.
		BookingResponse booked = (BookingResponse) call(tripService.TRIPADVISOR_BOOKING, userSettings.generateBookingObject(trip, std, travelers, null));
		assertTrue(booked.getErrorMessage(), booked.isSuccess());
		assertEquals(120.0, booked.getTotalPrice(), 0.001);
		assertEquals("STD", booked.getItemsummaries().get(0).getTourGradeCode());
		assertEquals(trip.getBookingDate(), booked.getItemsummaries().get(0).getTravelDate());

		BookingResponse again = (BookingResponse) call(tripService.TRIPADVISOR_BOOKING, userSettings.generateBookingObject(trip, std, travelers, null));
		// Booking again with the same data gets a new distributor reference.
		assertNotEquals(booked.getDistributorRef(), again.getDistributorRef());

		// An unknown grade code makes the booking fail with a message that names the code.
		std.setGradeCode("NOPE");
		BookingResponse failed = (BookingResponse) call(tripService.TRIPADVISOR_BOOKING, userSettings.generateBookingObject(trip, std, travelers, null));
		assertFalse(failed.isSuccess());
		assertTrue(failed.getErrorMessage(), failed.getErrorMessage().contains("NOPE"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void termsOfADestinationKeepOnlyItsCategories() throws Exception {
		List<String> ids = new ArrayList<String>();
		// Destination 35 narrows vocabulary 13 to two of its terms; an empty destination returns
		// all three.
		for (Term term : (List<Term>) call(tripService.RETRIEVE_TRIP_TERMS, "13", "35")) {
			ids.add(term.getId());
		}
		assertEquals(Arrays.asList("132", "133"), ids);
		assertEquals(3, ((List<Term>) call(tripService.RETRIEVE_TRIP_TERMS, "13", "")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void toursOfACategoryAreFoundWhereTheLocaleHasOtherDigits() throws Exception {
		Locale before = Locale.getDefault();
		// An Arabic default locale formats numbers with other digits; the catalogue search must
		// still find tours for the category.
		Locale.setDefault(new Locale("ar"));
		try {
			Term term = ((List<Term>) call(tripService.RETRIEVE_TRIP_TERMS, "13", "35")).get(0);
			assertFalse(((List<Trip>) call(tripService.RETRIEVE_TRIPADVISOR_TRIPS, term, "35")).isEmpty());
		} finally {
			// Restored in finally so that later tests run under the original locale even if an
			// assertion fails.
			Locale.setDefault(before);
		}
	}
}
