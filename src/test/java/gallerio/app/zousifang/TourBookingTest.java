/*
 * Runs a tour booking from the trip page through to the orders tab, against the server that logIn
 * sets up. checkout walks the trip page, the date and people picker, the grade dialog and the
 * traveller form, and returns the checkout screen. book taps book, runs the services and returns
 * the order id, which is the last word of the result text. Two tests use these to check the price,
 * the pickup point, the payment result and the order in the tab, including a tab stopped while the
 * order is made. Two more bind adapter rows directly to check that a reused row shows only its own
 * item.
 */
package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static gallerio.app.zousifang.Screens.confirm;
import static gallerio.app.zousifang.Screens.next;
import static gallerio.app.zousifang.Screens.open;
import static gallerio.app.zousifang.Screens.openLeftAndBack;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderItem;
import gallerio.app.Host;
import gallerio.app.UserSession;
import gallerio.app.zousifang.data.TripAdvisorBooking;
import gallerio.app.zousifang.data.ageBands;
import gallerio.service.TripAdvisorOrderImpl;
import gallerio.service.TripAdvisorOrderItemImpl;
import gallerio.service.TripImpl;

/** Booking a tour: dates and people, travellers and hotel, booking at the shown price, paying; the order in the tab and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class TourBookingTest {

	private static String text(Activity a, int id) {
		// The cast to TextView means an id that names another kind of view fails with
		// ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	/** The stand-in server, the services the Application starts, and traveler logged in: first in each test that books. */
	private static void logIn() throws Exception {
		Host.server();
		Host.runServices();
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
	}

	/** Picks two adults and the first grade of 故宫精品团 at a promotion's 0.9, a hotel that is not listed, and goes to checkout. */
	private static TripAdvisorOrderActivity checkout() throws Exception {
		TripImpl listed = new TripImpl();
		listed.setId("1001BJ");
		listed.setTitle("故宫与天安门半日游");
		listed.setTripadvisorTrip(true);
		listed.setDiscount(0.9);
		// The trip, with its discount and tripadvisor flag, travels in the "param_trip" extra that
		// the following screens pass along.
		TripAdvisorTripActivity tour = open(TripAdvisorTripActivity.class, new Intent().putExtra("param_trip", listed));
		tour.findViewById(R.id.button_reserve).performClick();

		// two adults on the first bookable day, then the first tour grade
		PickupDatePeopleActivity dates = next(tour, PickupDatePeopleActivity.class);
		LinearLayout bands = (LinearLayout) dates.findViewById(R.id.ageBand_list);
		// Clearing the property right after the selection means only this step, not other code in
		// the same process, sees the real spinner behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener gets the selected row, as on a device
		((Spinner) bands.getChildAt(0).findViewById(R.id.numofpeople)).setSelection(2);
		// Advancing the main looper 100 ms lets the posted selection callback run before the
		// calculation reads the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// Called with null as its view; the calculation starts services, which run before the
		// grade list is read.
		dates.onClickCalculate(null);
		Host.runServices();
		View grade = ((LinearLayout) dates.findViewById(R.id.tourgrade_list)).getChildAt(0);
		assertEquals("2人", ((TextView) grade.findViewById(R.id.textNumPeople)).getText().toString());
		grade.performClick();
		// Tapping the grade opens a dialog; accepting it starts the traveller form, whose intent
		// is taken from dates below.
		confirm();

		// the travellers: the lead one and a second, the hotel that is not listed, and the booking question;
		// a call comes in before the hotels arrive, then the form is back in front
		TouristListActivity form = openLeftAndBack(TouristListActivity.class, shadowOf(dates).getNextStartedActivity());
		type(form.getWindow().getDecorView(), R.id.etFirstName, "Lu");
		type(form.getWindow().getDecorView(), R.id.etLastName, "Zhang");
		// findViewById on the decor view returns the first match in the tree, which is the lead
		// traveller's field, so the second traveller is reached through its own row in
		// tourist_list.
		View second = ((LinearLayout) form.findViewById(R.id.tourist_list)).getChildAt(0);
		type(second, R.id.etFirstName, "Mei");
		type(second, R.id.etLastName, "Wang");
		Spinner hotels = (Spinner) form.findViewById(R.id.selectlist);
		// onItemSelected is called directly with the last position, the unlisted hotel, so that
		// the typed address goes into etHotel.
		form.onItemSelected(hotels, null, hotels.getCount() - 1, 0);
		type(form.getWindow().getDecorView(), R.id.etHotel, "Lotus Inn, 1 Qianmen St");
		// The reply to the first booking question goes into that row's Answer field.
		type(((LinearLayout) form.findViewById(R.id.question_list)).getChildAt(0), R.id.Answer, "E12345678");
		form.onClickNext(null);
		return next(form, TripAdvisorOrderActivity.class);
	}

	private static String book(TripAdvisorOrderActivity checkout) throws Exception {
		checkout.findViewById(R.id.btn_book).performClick();
		Host.runServices();
		String done = text(checkout, R.id.tv_result);
		assertTrue(done, done.startsWith(checkout.getString(R.string.booking_done)));
		// For a result text such as "<booking_done> 12" this returns "12"; if the text has no
		// space, lastIndexOf gives -1 and the whole text is returned.
		return done.substring(done.lastIndexOf(' ') + 1);
	}

	@Test
	public void bookAndPayATourAtThePriceCheckoutShows() throws Exception {
		logIn();
		TripAdvisorOrderActivity checkout = checkout();
		assertEquals("标准团", text(checkout, R.id.tv_tourgrade));
		assertEquals("$81.00", text(checkout, R.id.trip_price_value));
		checkout.findViewById(R.id.btn_book).performClick();
		// peekNextStartedService leaves the intent queued; the first element of its "parameters"
		// list is the booking being sent.
		TripAdvisorBooking booking = (TripAdvisorBooking) ((List<?>) shadowOf(checkout).peekNextStartedService().getSerializableExtra("parameters")).get(0);
		assertEquals("Lotus Inn, 1 Qianmen St", booking.getItems().get(0).getPickupPoint());
		String id = book(checkout);
		checkout.findViewById(R.id.btn_pay).performClick();
		Host.runServices();
		// After paying and running services, the result shows the order_unpaid string.
		assertEquals(checkout.getString(R.string.order_unpaid), text(checkout, R.id.tv_result));

		// With a null intent the tab is built like any other screen and loads its orders during
		// open.
		OrderActivity orders = open(OrderActivity.class, null);
		ListView tours = (ListView) orders.findViewById(R.id.lv_tour_orders);
		TripAdvisorOrder order = (TripAdvisorOrder) tours.getAdapter().getItem(0);
		assertEquals(id, order.getId());
		assertEquals("traveler@mail.example", order.getBookerEmail());
		assertEquals("1001BJ", order.getItems().get(0).getProductCode());
		// The order's total of 81.0 equals the $81.00 shown at checkout, so the booked price is
		// the shown one.
		assertEquals(81.0, order.getTotalPrice(), 0.001);
	}

	@Test
	public void theOpenOrdersTabListsANewTourOrderThatItsScreenCancels() throws Exception {
		logIn();
		// The tab is set up and loaded before the order exists, then stopped so it is not in front
		// while the booking is made.
		ActivityController<OrderActivity> tab = Robolectric.buildActivity(OrderActivity.class).setup();
		Host.runServices();
		tab.pause().stop();
		String id = book(checkout());

		// the tab is brought to the front again, as the tab bar does
		tab.restart().start().resume();
		Host.runServices();
		ListView tours = (ListView) tab.get().findViewById(R.id.lv_tour_orders);
		assertEquals(id, ((TripAdvisorOrder) tours.getAdapter().getItem(0)).getId());

		// Row 0 holds the new order; clicking it opens that order's page, which next checks by
		// class.
		shadowOf(tours).performItemClick(0);
		TripadvisorOrderPageActivity page = next(tab.get(), TripadvisorOrderPageActivity.class);
		assertEquals(View.VISIBLE, page.findViewById(R.id.cancel_trip).getVisibility());
		page.findViewById(R.id.cancel_trip).performClick();
		confirm();
		// Cancelling starts a new OrderActivity whose first row keeps the same id and now has the
		// status Cancelled.
		OrderActivity cancelled = next(page, OrderActivity.class);
		tours = (ListView) cancelled.findViewById(R.id.lv_tour_orders);
		assertEquals(id, ((TripAdvisorOrder) tours.getAdapter().getItem(0)).getId());
		assertEquals("Cancelled", ((TripAdvisorOrder) tours.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void aReusedAgeBandRowShowsItsBandsCount() {
		Context app = RuntimeEnvironment.getApplication();
		ageBands adults = new ageBands();
		adults.setCount(2);
		AgeBandsAdapter adapter = new AgeBandsAdapter(app, R.layout.age_band, List.of(adults, new ageBands()));
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// With no convertView and no parent, the adapter inflates a new row for band 0, whose
		// count is 2.
		View row = adapter.getView(0, null, null);
		Spinner count = (Spinner) row.findViewById(R.id.numofpeople);
		count.setAdapter(new ArrayAdapter<String>(app, R.layout.spinner_item, List.of("0", "1", "2")));
		// Selection 2 is forced on the row before it is reused for the second band, which has no
		// count set.
		count.setSelection(2);
		adapter.getView(1, row, null);
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// Reusing the row for a band with no count must set the spinner back to 0 rather than keep
		// the 2 left over.
		assertEquals(0, count.getSelectedItemPosition());
	}

	@Test
	public void aReusedTourOrderRowShowsItsOwnOrder() {
		Context app = RuntimeEnvironment.getApplication();
		TripAdvisorOrderItemImpl item = new TripAdvisorOrderItemImpl();
		item.setProductTitle("故宫精品团");
		TripAdvisorOrderImpl paid = new TripAdvisorOrderImpl();
		paid.setItems(List.<TripAdvisorOrderItem>of(item));
		paid.setStatus("Filled");
		TripAdvisorOrderImpl empty = new TripAdvisorOrderImpl();
		empty.setId("8");
		empty.setStatus("Pending");
		TripadvisorOrderAdapter adapter = new TripadvisorOrderAdapter(app, R.layout.order_tour_item, List.of(paid, empty), true);
		// A row built for the paid order is reused for the one with no items, which has only an id
		// and a status.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		// An order without items must clear the title the reused row still showed, leaving an
		// empty string.
		assertEquals("", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals("8", ((TextView) row.findViewById(R.id.trip_orderid_value)).getText().toString());
		// The status "Pending" is shown as the order_unpaid string.
		assertEquals(app.getString(R.string.order_unpaid), ((TextView) row.findViewById(R.id.triporder_status)).getText().toString());
	}
}
