/*
 * Runs a tour checkout in three asynchronous steps, and a local broadcast finishes each one.
 * onClickBook sends the booking to tripService. The receiver turns a successful BookingResponse
 * into an OrderRequest and asks the order service to create the order. onClickPay then submits
 * that stored order for payment. The trip, the chosen grade and the travellers come in once
 * through the launching intent and never change. Only order is filled in later, and the pay button
 * shows only after a non-null order has arrived.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.BookingResponse;
import gallerio.app.zousifang.data.TourGrade;
import gallerio.app.zousifang.data.Traveler;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.orderService;
import gallerio.app.zousifang.service.tripService;
import gallerio.request.tripadvisor.OrderItemRequest;
import gallerio.request.tripadvisor.OrderRequest;

/**
 * Checkout of a tour: shows the booking, books it with the tour API, saves the order on our
 * backend and then offers the payment.
 */
public class TripAdvisorOrderActivity extends Activity {
	private final String CLASS_NAME = TripAdvisorOrderActivity.class.getName();

	private TripAdvisorTrip trip;
	private TourGrade tourgrade;
	private ArrayList<Traveler> travelers;
	/**
	 * Null until the create-order result arrives; onClickPay reads its id, total price and
	 * currency.
	 */
	private TripAdvisorOrder order = null;
	/**
	 * One dialog shared by every step: each click starts it, and each result branch or onPause
	 * stops it.
	 */
	private ProgressDialog progress;
	/**
	 * Status line that each broadcast branch rewrites with the latest outcome.
	 */
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tripadvisor_order);
		progress = new ProgressDialog(this);

		Intent i = getIntent();
		// All three extras must be present. trip and tourgrade are read below without a null
		// check, and travelers needs at least one entry because its first element is shown.
		trip = (TripAdvisorTrip) i.getSerializableExtra(TouristListActivity.PARAM_TRIP);
		tourgrade = (TourGrade) i.getSerializableExtra(TouristListActivity.PARAM_TOURGRADE);
		travelers = (ArrayList<Traveler>) i.getSerializableExtra("param_travelers");

		setTitle(trip.getTitle());
		((TextView) findViewById(R.id.item_title)).setText(trip.getTitle());
		((TextView) findViewById(R.id.trip_time_value)).setText(trip.getBookingDate());
		((TextView) findViewById(R.id.tv_tourgrade)).setText(tourgrade.getGradeTitle());
		((TextView) findViewById(R.id.trip_price_value)).setText(tourgrade.getPriceFromFormatted());
		// The first list entry is shown as the lead, whatever its leadTraveler flag says. With
		// three travellers the line is the lead's first name and surname, a comma and the count 3,
		// then the email on a new line.
		Traveler lead = travelers.get(0);
		((TextView) findViewById(R.id.tv_travelers)).setText(lead.getFirstname() + " " + lead.getSurname()
				+ ", " + travelers.size() + "人\n" + lead.getEmail());
		result = (TextView) findViewById(R.id.tv_result);
		// Hidden from the start so paying cannot begin before an order id exists.
		findViewById(R.id.btn_pay).setVisibility(View.GONE);
		Logger.exit(CLASS_NAME, "onCreate");
	}

	public void onClickBook(View v) {
		// Disabled so a second tap cannot send a second booking; only the failed-booking branch
		// enables it again.
		v.setEnabled(false);
		userSettings.start(progress);
		Intent intent = new Intent(getBaseContext(), tripService.class);
		intent.setAction(tripService.TRIPADVISOR_BOOKING);
		ArrayList<Serializable> parameters = new ArrayList<Serializable>();
		// The booking object travels as the only element of the "parameters" list extra; the final
		// null argument is passed through unchanged.
		parameters.add(userSettings.generateBookingObject(trip, tourgrade, travelers, null));
		intent.putExtra("parameters", parameters);
		startService(intent);
	}

	public void onClickPay(View v) {
		userSettings.start(progress);
		// Payment uses the stored order's own total and currency, not the grade price shown on
		// screen.
		OrderActivity.startOrderService(this, orderService.ACTION_SUBMIT_TRIPADVISOR_ORDER, order.getId(),
				OrderActivity.paymentRequest(trip.getTitle(), order.getTotalPrice(), order.getCurrency()));
	}

	/** The booked itinerary as an order of our backend. */
	private OrderRequest orderRequest(BookingResponse booked) {
		OrderRequest request = new OrderRequest();
		request.setBookerEmail(booked.getBookerEmail());
		request.setBookingDate(trip.getBookingDate());
		// The API's int id becomes text, e.g. 12345 becomes "12345".
		request.setItineraryId(String.valueOf(booked.getItineraryId()));
		request.setDistributorRef(booked.getDistributorRef());
		request.setCurrency(booked.getCurrencyCode());
		request.setExchangeRate(booked.getExchangeRate());
		// The price that checkout shows: the chosen grade's, after a promotion's discount.
		double shown = Double.valueOf(tourgrade.getPriceFrom());
		// Total and from-price get the same parsed value: a priceFrom of "89.50" stores 89.5 in
		// both. Text that is not a plain number makes Double.valueOf throw NumberFormatException.
		request.setTotalPrice(shown);
		request.setTotalPriceFormatted(tourgrade.getPriceFromFormatted());
		// The USD total is the only total taken from the booking answer.
		request.setTotalPriceUSD(booked.getTotalPriceUSD());
		request.setItineraryFromPrice(shown);
		request.setItineraryFromPriceFormatted(tourgrade.getPriceFromFormatted());
		request.setHasVoucher(booked.isHasVoucher());
		request.setVoucherKey(booked.getVoucherKey());
		request.setVoucherUrl(booked.getVoucherURL());
		List<OrderItemRequest> items = new ArrayList<OrderItemRequest>();
		// A response without item summaries still yields a request, with an empty items list
		// rather than null.
		if (booked.getItemsummaries() != null) {
			for (BookingResponse.itemSummaries s : booked.getItemsummaries()) {
				OrderItemRequest item = new OrderItemRequest();
				item.setItineraryId(String.valueOf(s.getItineraryId()));
				item.setItemId(String.valueOf(s.getItemId()));
				item.setProductCode(s.getProductCode());
				item.setProductTitle(s.getProductTitle());
				item.setTourGradeCode(s.getTourGradeCode());
				item.setTravelDate(s.getTravelDate());
				item.setCurrency(s.getCurrencyCode());
				item.setPrice(s.getPrice());
				item.setPriceFormatted(s.getPriceFormatted());
				// Departure point and image come from the trip, so every item of one booking gets
				// the same values.
				item.setDeparturePoint(trip.getDeparturePoint());
				item.setVoucherURL(s.getVoucherURL());
				item.setMerchantCancellable(s.isMerchantCancellable());
				// The status text is copied only when a status object is present; otherwise the
				// item's booking status is left unset.
				if (s.getStatus() != null)
					item.setBookingStatus(s.getStatus().text);
				if (trip.getDefaultImage() != null)
					item.setImageUrl(trip.getDefaultImage().getPreview());
				items.add(item);
			}
		}
		request.setItems(items);
		return request;
	}

	/**
	 * Handles the three result actions. The payload always comes as the "ret" extra and is cast to
	 * the type that goes with the action.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive", intent.getAction());
			String action = intent.getAction();
			Serializable ret = intent.getSerializableExtra("ret");
			if (action.equals(tripService.TRIPADVISOR_BOOKING)) {
				BookingResponse booked = (BookingResponse) ret;
				// On success the dialog keeps running through the save step, and the return skips
				// the failure handling below.
				if (booked != null && booked.isSuccess()) {
					result.setText(R.string.booking_saving);
					OrderActivity.startOrderService(TripAdvisorOrderActivity.this, orderService.ACTION_CREATE_TRIPADVISOR_ORDER, orderRequest(booked));
					return;
				}
				userSettings.stop(progress);
				// Prefers errorMessageText, then errorMessage. A null response shows only the
				// generic failure text.
				String error = booked == null ? null
						: booked.getErrorMessageText() != null ? booked.getErrorMessageText() : booked.getErrorMessage();
				result.setText(getString(R.string.booking_failed) + (error != null ? "\n" + error : ""));
				findViewById(R.id.btn_book).setEnabled(true);
			} else if (action.equals(orderService.ACTION_CREATE_TRIPADVISOR_ORDER)) {
				userSettings.stop(progress);
				// Assigned even when null, so a failed save clears an order stored earlier.
				order = (TripAdvisorOrder) ret;
				if (order == null) {
					result.setText(R.string.booking_save_failed);
				} else {
					result.setText(getString(R.string.booking_done) + " " + order.getId());
					findViewById(R.id.btn_pay).setVisibility(View.VISIBLE);
				}
			} else if (action.equals(orderService.ACTION_SUBMIT_TRIPADVISOR_ORDER)) {
				userSettings.stop(progress);
				TripAdvisorOrder paid = (TripAdvisorOrder) ret;
				// Only a status equal to "Filled", ignoring case, counts as paid; any other status
				// shows as unpaid.
				if (paid == null)
					result.setText(R.string.order_failed);
				else
					result.setText("Filled".equalsIgnoreCase(paid.getStatus()) ? R.string.status_paid : R.string.order_unpaid);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so this receiver gets no results broadcast while the
		// activity is paused.
		IntentFilter filter = new IntentFilter(tripService.TRIPADVISOR_BOOKING);
		filter.addAction(orderService.ACTION_CREATE_TRIPADVISOR_ORDER);
		filter.addAction(orderService.ACTION_SUBMIT_TRIPADVISOR_ORDER);
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		// Stops the dialog here because, once unregistered, no result can reach the receiver to
		// stop it.
		userSettings.stop(progress);
		super.onPause();
	}
}
