package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gallerio.TripAdvisorOrder;
import gallerio.app.Host;
import gallerio.app.UserSession;
import gallerio.service.TripImpl;

/** Booking a tour (job 11): dates and people, travellers, booking, paying, and the order among the tour orders. */
@RunWith(RobolectricTestRunner.class)
public class TourBookingTest {

	private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Host.runServices();
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	@Test
	public void bookAndPayATour() throws Exception {
		Host.server();
		Host.runServices();
		assertTrue(UserSession.getInstance().login("traveler", "secret1"));
		TripImpl listed = new TripImpl();
		listed.setId("1002BJ");
		listed.setTitle("胡同美食夜游");
		listed.setTripadvisorTrip(true);
		TripAdvisorTripActivity tour = Robolectric.buildActivity(TripAdvisorTripActivity.class,
				new Intent().putExtra("param_trip", listed)).setup().get();
		Host.runServices();
		tour.findViewById(R.id.button_reserve).performClick();

		// two adults on the first bookable day, then the first tour grade
		PickupDatePeopleActivity dates = next(tour, PickupDatePeopleActivity.class);
		LinearLayout bands = (LinearLayout) dates.findViewById(R.id.ageBand_list);
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the listener gets the selected row, as on a device
		((Spinner) bands.getChildAt(0).findViewById(R.id.numofpeople)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.clearProperty("robolectric.useRealSpinnerSelection");
		dates.onClickCalculate(null);
		Host.runServices();
		View grade = ((LinearLayout) dates.findViewById(R.id.tourgrade_list)).getChildAt(0);
		assertEquals("2人", ((TextView) grade.findViewById(R.id.textNumPeople)).getText().toString());
		grade.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the travellers: the lead one and a second, and the booking question
		TouristListActivity form = next(dates, TouristListActivity.class);
		type(form.getWindow().getDecorView(), R.id.etFirstName, "Lu");
		type(form.getWindow().getDecorView(), R.id.etLastName, "Zhang");
		View second = ((LinearLayout) form.findViewById(R.id.tourist_list)).getChildAt(0);
		type(second, R.id.etFirstName, "Mei");
		type(second, R.id.etLastName, "Wang");
		type(((LinearLayout) form.findViewById(R.id.question_list)).getChildAt(0), R.id.Answer, "none");
		form.onClickNext(null);

		TripAdvisorOrderActivity checkout = next(form, TripAdvisorOrderActivity.class);
		assertEquals("小吃团", text(checkout, R.id.tv_tourgrade));
		checkout.findViewById(R.id.btn_book).performClick();
		Host.runServices();
		String done = text(checkout, R.id.tv_result);
		assertTrue(done, done.startsWith(checkout.getString(R.string.booking_done)));
		String id = done.substring(done.lastIndexOf(' ') + 1);
		checkout.findViewById(R.id.btn_pay).performClick();
		Host.runServices();
		assertEquals(checkout.getString(R.string.order_unpaid), text(checkout, R.id.tv_result));

		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		Host.runServices();
		ListView tours = (ListView) orders.findViewById(R.id.lv_tour_orders);
		TripAdvisorOrder order = (TripAdvisorOrder) tours.getAdapter().getItem(0);
		assertEquals(id, order.getId());
		assertEquals("traveler@mail.example", order.getBookerEmail());
		assertEquals("1002BJ", order.getItems().get(0).getProductCode());
		assertEquals(2 * 38.0, order.getTotalPrice(), 0.001);
	}
}
