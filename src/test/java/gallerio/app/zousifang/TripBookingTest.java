/*
 * Drives the booking flow through Robolectric activities: a traveler opens trip 12, picks a date,
 * accepts the prefilled meeting place and confirms, ending on the orders screen. The helpers chain
 * screens with Screens.open and next, and read orders back from the unpaid and unconfirmed list
 * adapters. So every test that needs an order calls book() and then finds its row by title or id.
 * Later tests act on that order (pay, suggest a date, cancel, update through orderService) and
 * check the status the lists show after Host.runServices(). Each test logs in by itself.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.confirm;
import static gallerio.app.zousifang.Screens.idleUntil;
import static gallerio.app.zousifang.Screens.next;
import static gallerio.app.zousifang.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gallerio.TripOrder;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.zousifang.service.orderService;
import gallerio.request.trip.TripOrderRequest;
import gallerio.service.ImageImpl;
import gallerio.service.TripImpl;
import gallerio.service.TripOrderImpl;
import gallerio.service.UserImpl;

/** Booking a trip and following the order in "my orders". */
@RunWith(RobolectricTestRunner.class)
public class TripBookingTest {
	/**
	 * Trip title followed by the booked date as the order lists show it; selectPlace sets that
	 * same date in the picker, so find() can locate the new order by this string.
	 */
	private static final String TITLE = "胡同美食之旅 2031-05-20";

	@Before
	public void setUp() throws Exception {
		Host.server();
		Host.runServices();
	}

	/** From trip 12's screen through the date picker (2031-05-20) to the meeting place. */
	private static SelectPlaceActivity selectPlace() throws Exception {
		// The trip is read from the trip manager rather than built by hand, so the screen starts
		// with the full stored trip under the param_trip extra.
		Intent start = new Intent().putExtra("param_trip", ServiceProxy.getService().getTripManager().retrieve("12"));
		TripActivity trip = open(TripActivity.class, start);
		// The click handler is called directly with a null view; next() then builds the activity
		// it started.
		trip.showDatePickerDialog(null);
		DateTimePickerActivity picker = next(trip, DateTimePickerActivity.class);
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2031, 4, 20);
		// The picker was set just above with month 4, which DatePicker counts from zero, so it is
		// the fifth month that TITLE ends with; this handler moves on to the meeting-place screen.
		picker.onClickTrip(null);
		return next(picker, SelectPlaceActivity.class);
	}

	private static List<TripOrder> rows(OrderActivity orders, int list) {
		List<TripOrder> out = new ArrayList<TripOrder>();
		// A list that was never filled can have a null adapter, so the loop checks it on each pass
		// and an empty list comes back.
		ListView lv = (ListView) orders.findViewById(list);
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			out.add((TripOrder) lv.getAdapter().getItem(i));
		return out;
	}

	/** The newest order with that title or id. */
	private static TripOrder find(OrderActivity orders, String key) {
		// Unpaid rows are searched before unconfirmed ones, and the first match by title or id
		// wins; null means neither list holds the key.
		for (int list : new int[] {R.id.lv_unpaid, R.id.lv_unconfirmed})
			for (TripOrder o : rows(orders, list))
				if (o.getTitle().equals(key) || o.getId().equals(key))
					return o;
		return null;
	}

	/** Books trip 12 for 2031-05-20 as traveler and returns "my orders" with the new order. */
	private static OrderActivity book() throws Exception {
		// Booking needs a session; the login result is asserted so that a bad seed account fails
		// here rather than later in the flow.
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		SelectPlaceActivity place = selectPlace();
		// The meeting place comes prefilled from the trip, and the booking goes ahead with it
		// unchanged.
		assertEquals("南锣鼓巷北口", ((EditText) place.findViewById(R.id.edit_meetingplace)).getText().toString());
		place.onClickNext(null);
		// confirm() answers the confirmation step that onClickNext opens; only after that does
		// place start the orders screen that next() picks up.
		confirm();
		return next(place, OrderActivity.class);
	}

	/** An order whose trip picture is a file not loaded before and whose guide is 李导, and an order with neither. */
	private static List<Object> ordersWithAndWithoutGuide() {
		List<Object> orders = new ArrayList<Object>();
		// Two orders: the first has a picture path made unique with System.nanoTime(), so no
		// earlier load of it can exist, plus a guide; the null entry gives a bare order with no
		// picture and no guide.
		for (String file : new String[] {"/sites/default/files/row" + System.nanoTime() + ".png", null}) {
			TripImpl trip = new TripImpl();
			TripOrderImpl order = new TripOrderImpl();
			order.setTrip(trip);
			if (file != null) {
				ImageImpl picture = new ImageImpl();
				picture.setPreview(file);
				trip.setDefaultImage(picture);
				UserImpl guide = new UserImpl();
				guide.setName("李导");
				guide.setFullName("李导");
				order.setTouristGuide(guide);
			}
			orders.add(order);
		}
		return orders;
	}

	@Test
	public void aReusedOrderRowShowsNothingOfTheOrderBefore() throws Exception {
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		// Both order adapters must pass the same check.
		for (ArrayAdapter<Object> adapter : List.of(
				new UnpaidTripAdapter(RuntimeEnvironment.getApplication(), R.layout.order_unpaid_item, ordersWithAndWithoutGuide()),
				new UnconfirmedOrderAdapter(RuntimeEnvironment.getApplication(), R.layout.order_unconfirmed_item, ordersWithAndWithoutGuide()))) {
			boolean[] loaded = {false};
			// The observer records the first onChanged call the adapter makes after its rows have
			// been drawn.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					loaded[0] = true;
				}
			});
			// The view made for row 0, which has a picture and a guide, is passed back as
			// convertView for row 1, the way a ListView recycles rows. Row 1 must clear everything
			// row 0 set.
			View row = adapter.getView(1, adapter.getView(0, null, null), null);
			assertEquals("", ((TextView) row.findViewById(R.id.item_tourguide_name)).getText().toString());
			ImageView image = (ImageView) row.findViewById(R.id.item_image);
			// Kept so it can be compared by identity after the work started for row 0 has
			// finished.
			Drawable none = image.getDrawable();
			// Waits until the adapter has signalled a change; the row must then still hold the
			// same drawable, so nothing meant for row 0 lands in the reused view.
			idleUntil(() -> loaded[0]);
			assertTrue(loaded[0]);
			assertSame(none, image.getDrawable());
		}
	}

	@Test
	public void bookATripAndSeeTheOrder() throws Exception {
		TripOrder order = find(book(), TITLE);
		assertNotNull(order);
		// A fresh booking stays in Trial status until it is paid.
		assertEquals(TripOrder.Status.Trial, order.getStatus());
		assertEquals("南锣鼓巷北口", order.getLocation().getAddress());
	}

	@Test
	public void theOrderServiceUpdatesAnOrder() throws Exception {
		TripOrder order = find(book(), TITLE);
		// Replies are registered before the service starts, so the answer to ACTION_UPDATE is
		// captured.
		Replies replies = Replies.of(orderService.ACTION_UPDATE);
		// Same order id, trip 12 and date, with the tourist count changed to 3; only that count is
		// checked in the reply.
		OrderActivity.startOrderService(RuntimeEnvironment.getApplication(), orderService.ACTION_UPDATE,
				new TripOrderRequest(order.getId(), "12", order.getTripDate(), 3, TITLE, "三位"));
		// The service runs only when Host.runServices() drains it; without this step the reply
		// list stays empty.
		Host.runServices();
		assertEquals(3, ((TripOrder) replies.last().getSerializableExtra(orderService.RETURN_DATA)).getNumberOfTourist());
	}

	@Test
	public void payStaysUnpaidThenSuggestAndCancel() throws Exception {
		OrderActivity orders = book();
		ListView unpaid = (ListView) orders.findViewById(R.id.lv_unpaid);
		// The row index is looked up rather than assumed, because the list may also hold orders
		// from earlier bookings.
		int pos = rows(orders, R.id.lv_unpaid).indexOf(find(orders, TITLE));
		// A fresh row view is built for that position so its pay button can be clicked without the
		// ListView having laid the row out.
		unpaid.getAdapter().getView(pos, null, unpaid).findViewById(R.id.trip_confirm_pay).performClick();
		Host.runServices();
		// Paying does not complete here: the toast reports the order as unpaid, and the status
		// stays Trial.
		assertEquals(orders.getString(R.string.order_unpaid), ShadowToast.getTextOfLatestToast());
		TripOrder order = find(orders, TITLE);
		// The id is kept because every later lookup goes by id.
		String id = order.getId();
		assertEquals(TripOrder.Status.Trial, order.getStatus());

		// the order's own screen: suggest a new date
		shadowOf(unpaid).performItemClick(rows(orders, R.id.lv_unpaid).indexOf(order));
		// performItemClick on the unpaid list opens the order's own page, which next() builds from
		// the started intent.
		TripOrderActivity page = next(orders, TripOrderActivity.class);
		assertEquals(order.getId(), ((TextView) page.findViewById(R.id.trip_orderid_value)).getText().toString());
		page.findViewById(R.id.trip_order_suggest).performClick();
		ChangeDatePickerActivity change = next(page, ChangeDatePickerActivity.class);
		((DatePicker) change.findViewById(R.id.date_picker)).updateDate(2031, 4, 22);
		((EditText) change.findViewById(R.id.edit_comment)).setText("周五更好");
		// Submitting the suggestion returns to the orders screen.
		change.onClickTrip(null);
		orders = next(change, OrderActivity.class);
		order = find(orders, id);
		// After a suggestion the order shows Suggested, and the test next finds it in the
		// unconfirmed list.
		assertEquals(TripOrder.Status.Suggested, order.getStatus());
		// Trip dates are whole seconds. The calendar's local-midnight millis are divided by 1000,
		// so the date set in the picker compares equal only at that precision.
		assertEquals(new GregorianCalendar(2031, 4, 22).getTimeInMillis() / 1000, order.getTripDate());

		// cancel it from its screen
		shadowOf((ListView) orders.findViewById(R.id.lv_unconfirmed)).performItemClick(rows(orders, R.id.lv_unconfirmed).indexOf(order));
		page = next(orders, TripOrderActivity.class);
		// Cancelling also asks for confirmation, which confirm() answers before the orders screen
		// opens.
		page.onCancelTrip(null);
		confirm();
		orders = next(page, OrderActivity.class);
		assertEquals(TripOrder.Status.Cancelled, find(orders, id).getStatus());
	}

	@Test
	public void userWithoutEmailIsSentToTheProfile() throws Exception {
		// This account has no email, which the test name ties to the detour to the profile.
		assertTrue(UserSession.getInstance().login("newbie", "secret3"));
		SelectPlaceActivity place = selectPlace();
		place.onClickNext(null);
		confirm();
		// After confirming, the only started screen is the profile form; the second call returns
		// null, so no orders screen follows.
		Intent intent = shadowOf(place).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(shadowOf(place).getNextStartedActivity());
	}
}
