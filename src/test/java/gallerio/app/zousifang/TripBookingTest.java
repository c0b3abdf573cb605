package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gallerio.TripOrder;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.zousifang.service.orderService;
import gallerio.request.trip.TripOrderRequest;

/** Booking a trip (job 8) and following the order in "my orders" (job 9). */
@RunWith(RobolectricTestRunner.class)
public class TripBookingTest {
	private static final String TITLE = "胡同美食之旅 2031-05-20";

	@Before
	public void setUp() throws Exception {
		Host.server();
		Host.runServices();
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Host.runServices();
		return activity;
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From trip 12's screen through the date picker (2031-05-20) to the meeting place. */
	private static SelectPlaceActivity selectPlace() throws Exception {
		Intent start = new Intent().putExtra("param_trip", ServiceProxy.getService().getTripManager().retrieve("12"));
		TripActivity trip = Robolectric.buildActivity(TripActivity.class, start).setup().get();
		Host.runServices();
		trip.showDatePickerDialog(null);
		DateTimePickerActivity picker = next(trip, DateTimePickerActivity.class);
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2031, 4, 20);
		picker.onClickTrip(null);
		return next(picker, SelectPlaceActivity.class);
	}

	private static List<TripOrder> rows(OrderActivity orders, int list) {
		List<TripOrder> out = new ArrayList<TripOrder>();
		ListView lv = (ListView) orders.findViewById(list);
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			out.add((TripOrder) lv.getAdapter().getItem(i));
		return out;
	}

	/** The newest order with that title or id. */
	private static TripOrder find(OrderActivity orders, String key) {
		for (int list : new int[] {R.id.lv_unpaid, R.id.lv_unconfirmed})
			for (TripOrder o : rows(orders, list))
				if (o.getTitle().equals(key) || o.getId().equals(key))
					return o;
		return null;
	}

	/** Books trip 12 for 2031-05-20 as traveler and returns "my orders" with the new order. */
	private static OrderActivity book() throws Exception {
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		SelectPlaceActivity place = selectPlace();
		assertEquals("南锣鼓巷北口", ((EditText) place.findViewById(R.id.edit_meetingplace)).getText().toString());
		place.onClickNext(null);
		confirm();
		return next(place, OrderActivity.class);
	}

	@Test
	public void bookATripAndSeeTheOrder() throws Exception {
		TripOrder order = find(book(), TITLE);
		assertNotNull(order);
		assertEquals(TripOrder.Status.Trial, order.getStatus());
		assertEquals("南锣鼓巷北口", order.getLocation().getAddress());
	}

	@Test
	public void theOrderServiceUpdatesAnOrder() throws Exception {
		TripOrder order = find(book(), TITLE);
		Replies replies = Replies.of(orderService.ACTION_UPDATE);
		OrderActivity.startOrderService(RuntimeEnvironment.getApplication(), orderService.ACTION_UPDATE,
				new TripOrderRequest(order.getId(), "12", order.getTripDate(), 3, TITLE, "三位"));
		Host.runServices();
		assertEquals(3, ((TripOrder) replies.last().getSerializableExtra(orderService.RETURN_DATA)).getNumberOfTourist());
	}

	@Test
	public void payStaysUnpaidThenSuggestAndCancel() throws Exception {
		OrderActivity orders = book();
		ListView unpaid = (ListView) orders.findViewById(R.id.lv_unpaid);
		int pos = rows(orders, R.id.lv_unpaid).indexOf(find(orders, TITLE));
		unpaid.getAdapter().getView(pos, null, unpaid).findViewById(R.id.trip_confirm_pay).performClick();
		Host.runServices();
		assertEquals(orders.getString(R.string.order_unpaid), ShadowToast.getTextOfLatestToast());
		TripOrder order = find(orders, TITLE);
		String id = order.getId();
		assertEquals(TripOrder.Status.Trial, order.getStatus());

		// the order's own screen: suggest a new date
		shadowOf(unpaid).performItemClick(rows(orders, R.id.lv_unpaid).indexOf(order));
		TripOrderActivity page = next(orders, TripOrderActivity.class);
		assertEquals(order.getId(), ((TextView) page.findViewById(R.id.trip_orderid_value)).getText().toString());
		page.findViewById(R.id.trip_order_suggest).performClick();
		ChangeDatePickerActivity change = next(page, ChangeDatePickerActivity.class);
		((DatePicker) change.findViewById(R.id.date_picker)).updateDate(2031, 4, 22);
		((EditText) change.findViewById(R.id.edit_comment)).setText("周五更好");
		change.onClickTrip(null);
		orders = next(change, OrderActivity.class);
		order = find(orders, id);
		assertEquals(TripOrder.Status.Suggested, order.getStatus());
		assertEquals(new GregorianCalendar(2031, 4, 22).getTimeInMillis() / 1000, order.getTripDate());

		// cancel it from its screen
		shadowOf((ListView) orders.findViewById(R.id.lv_unconfirmed)).performItemClick(rows(orders, R.id.lv_unconfirmed).indexOf(order));
		page = next(orders, TripOrderActivity.class);
		page.onCancelTrip(null);
		confirm();
		orders = next(page, OrderActivity.class);
		assertEquals(TripOrder.Status.Cancelled, find(orders, id).getStatus());
	}

	@Test
	public void userWithoutEmailIsSentToTheProfile() throws Exception {
		assertTrue(UserSession.getInstance().login("newbie", "secret3"));
		SelectPlaceActivity place = selectPlace();
		place.onClickNext(null);
		confirm();
		Intent intent = shadowOf(place).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(shadowOf(place).getNextStartedActivity());
	}
}
