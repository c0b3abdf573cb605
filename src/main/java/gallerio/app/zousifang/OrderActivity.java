/*
 * Lists the user's orders and carries out order changes, all through orderService. onCreate sends
 * a user with no session to the log-in screen, and otherwise starts at most one change from its
 * extras. onResume registers messageReceiver and asks for both order lists; every reply arrives as
 * a local broadcast named after its request. The receiver fills the three lists, reports the
 * result of a change in a toast and fetches the orders again after a payment, while spinner shows
 * between each request and the next reply.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.TripOrder;
import gallerio.app.UserSession;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.PayUtils;
import gallerio.app.zousifang.service.orderService;
import gallerio.request.payment.PaymentRequest;

/**
 * "My orders": trip orders awaiting payment, the other trip orders, and tour orders. Started with
 * "order_request" it first creates that order, with "cancel_order" it cancels that order, and
 * with "order_id", "order_date" and "order_comment" it suggests a new date for that order.
 */
public class OrderActivity extends Activity {
	private final String CLASS_NAME = OrderActivity.class.getName();
	/**
	 * Passed unchanged as the paging argument of both list requests.
	 */
	private static final String PAGE = "0,20";

	private ProgressBar spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		MenuBarUtility.selectMenu(this, R.id.button_order);
		spinner = (ProgressBar) findViewById(R.id.trip_progress);

		// The log-in screen is told through param_class to reopen this screen, and this instance
		// closes so it does not stay underneath.
		if (UserSession.getInstance().getSession() == null) {
			Intent login = new Intent(this, LogInActivity.class);
			login.putExtra("param_class", OrderActivity.class);
			startActivity(login);
			finish();
			return;
		}

		Intent i = getIntent();
		// Only the first of these extras that is present is acted on, in this order.
		if (i.hasExtra("order_request")) {
			startOrderService(orderService.ACTION_CREATE, i.getSerializableExtra("order_request"));
		} else if (i.hasExtra("cancel_order")) {
			startOrderService(orderService.ACTION_CANCEL, i.getStringExtra("cancel_order"));
		} else if (i.hasExtra("order_id")) {
			// Example: a Calendar at 86,400,500 ms is sent as 86,400, since the integer division
			// drops the milliseconds.
			Calendar date = (Calendar) i.getSerializableExtra("order_date");
			// Orders carry their dates in seconds.
			startOrderService(orderService.ACTION_SUGGEST, i.getStringExtra("order_id"),
					i.getStringExtra("order_comment"), Long.valueOf(date.getTimeInMillis() / 1000));
		}

		// One listener serves all three lists. A TripOrder opens the trip order screen and
		// anything else opens the tour order screen; both receive the order under the same
		// PARAM_TRIPORDER key.
		AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object order = parent.getItemAtPosition(position);
				Intent detail = new Intent(OrderActivity.this,
						order instanceof TripOrder ? TripOrderActivity.class : TripadvisorOrderPageActivity.class);
				detail.putExtra(TripOrderActivity.PARAM_TRIPORDER, (Serializable) order);
				startActivity(detail);
			}
		};
		((ListView) findViewById(R.id.lv_unpaid)).setOnItemClickListener(open);
		((ListView) findViewById(R.id.lv_unconfirmed)).setOnItemClickListener(open);
		((ListView) findViewById(R.id.lv_tour_orders)).setOnItemClickListener(open);
		Logger.exit(CLASS_NAME, "onCreate");
	}

	/**
	 * This instance form also shows the spinner, and the receiver hides it on the next reply of
	 * any action.
	 */
	private void startOrderService(String action, Serializable... params) {
		spinner.setVisibility(View.VISIBLE);
		startOrderService(this, action, params);
	}

	/** Starts orderService with the action and its parameters in order; checkout uses it too. */
	static void startOrderService(Context context, String action, Serializable... params) {
		Intent intent = new Intent(context, orderService.class);
		intent.setAction(action);
		// The parameters go into an ArrayList, which is Serializable, so the service receives them
		// as one extra in call order.
		ArrayList<Serializable> parameters = new ArrayList<Serializable>();
		for (Serializable p : params)
			parameters.add(p);
		intent.putExtra(orderService.PARAMETERS, parameters);
		context.startService(intent);
	}

	/** The order as a payment to submit; billing itself is not part of this build. */
	static PaymentRequest paymentRequest(String subject, double amount, String currency) {
		PaymentRequest payment = new PaymentRequest();
		payment.setMethod("alipay");
		// The subject is passed twice and the amount as text, so 12.5 becomes "12.5".
		payment.setData(new PayUtils().getOrderInfo(subject, subject, String.valueOf(amount)));
		payment.setAmount(amount);
		// A trip without a currency is charged in USD.
		payment.setCurrency(currency != null ? currency : "USD");
		return payment;
	}

	public void onClickPay(View v) {
		// The pay button's tag must hold its TripOrder. The order's id and a payment built from
		// its title, total and trip currency are then sent in that order.
		TripOrder order = (TripOrder) v.getTag();
		startOrderService(orderService.ACTION_SUBMIT, order.getId(),
				paymentRequest(order.getTitle(), order.getTotalPrice(), order.getTrip().getCurrency()));
	}

	public void onClickSuggest(View v) {
		Intent intent = new Intent(getBaseContext(), ChangeDatePickerActivity.class);
		intent.putExtra("param_trip", (TripOrder) v.getTag());
		startActivity(intent);
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive", intent.getAction());
			// Any reply ends the wait, whatever its action.
			spinner.setVisibility(View.GONE);
			String action = intent.getAction();
			Serializable ret = intent.getSerializableExtra(orderService.RETURN_DATA);
			if (action.equals(orderService.ACTION_RETRIEVE_MINE)) {
				populateTripOrders((List<TripOrder>) ret);
			} else if (action.equals(orderService.ACTION_RETRIEVE_TRIPADVISOR_ORDER)) {
				// A missing result shows an empty list instead of keeping the previous one.
				List<TripAdvisorOrder> orders = ret != null ? (List<TripAdvisorOrder>) ret : new ArrayList<TripAdvisorOrder>();
				((ListView) findViewById(R.id.lv_tour_orders)).setAdapter(
						new TripadvisorOrderAdapter(OrderActivity.this, R.layout.order_tour_item, orders, true));
			} else {
				// Stays at the failure text when the change returned nothing. For a payment, the
				// returned TripOrder's status picks paid when Filled and unpaid otherwise.
				int done = R.string.order_failed;
				if (ret != null)
					done = action.equals(orderService.ACTION_CREATE) ? R.string.order_created
						: action.equals(orderService.ACTION_CANCEL) ? R.string.order_cancelled
						: action.equals(orderService.ACTION_SUGGEST) ? R.string.order_suggested
						: ((TripOrder) ret).getStatus() == TripOrder.Status.Filled ? R.string.status_paid : R.string.order_unpaid;
				Toast.makeText(OrderActivity.this, done, Toast.LENGTH_LONG).show();
				// A payment changes an order's status, so the trip orders are fetched again and
				// the order moves to its new list.
				if (action.equals(orderService.ACTION_SUBMIT))
					startOrderService(orderService.ACTION_RETRIEVE_MINE, "", PAGE);
			}
		}
	};

	/** Accepted orders wait for payment; all others are listed below them. */
	private void populateTripOrders(List<TripOrder> orders) {
		List<Object> unpaid = new ArrayList<Object>();
		List<Object> others = new ArrayList<Object>();
		// A null result empties both trip lists.
		if (orders != null) {
			for (TripOrder order : orders) {
				// Trial orders are listed as awaiting payment along with Accepted ones.
				if (order.getStatus() == TripOrder.Status.Accepted || order.getStatus() == TripOrder.Status.Trial)
					unpaid.add(order);
				else
					others.add(order);
			}
		}
		((ListView) findViewById(R.id.lv_unpaid)).setAdapter(new UnpaidTripAdapter(this, R.layout.order_unpaid_item, unpaid));
		((ListView) findViewById(R.id.lv_unconfirmed)).setAdapter(
				new UnconfirmedOrderAdapter(this, R.layout.order_unconfirmed_item, others));
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(orderService.ACTION_RETRIEVE_MINE);
		filter.addAction(orderService.ACTION_RETRIEVE_TRIPADVISOR_ORDER);
		filter.addAction(orderService.ACTION_CREATE);
		filter.addAction(orderService.ACTION_CANCEL);
		filter.addAction(orderService.ACTION_SUGGEST);
		filter.addAction(orderService.ACTION_SUBMIT);
		// Registered before the requests go out, so their replies are caught.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
		// Asked each time the screen comes to the front, so the lists show the orders as they are
		// now; the service runs one request at a time, so they already show a change asked in onCreate.
		if (!isFinishing()) {
			startOrderService(orderService.ACTION_RETRIEVE_MINE, "", PAGE);
			startOrderService(orderService.ACTION_RETRIEVE_TRIPADVISOR_ORDER, PAGE);
		}
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		// Replies after this point are not received, so the spinner is hidden here or it would
		// stay shown.
		spinner.setVisibility(View.GONE);
		super.onPause();
	}

	public void onClickMenubar(View v) {
		// The current tab is passed as this screen's button, so tapping it does nothing.
		if (v != null)
			MenuBarUtility.onClickMenubar(this, R.id.button_order, v.getId());
	}
}
