/*
 * A serializable booking of an external tour. It carries the booker and status, voucher data,
 * totals in the order currency and in USD with formatted strings, the booked items, a link to a
 * trip with its tourist count, and promo code state.
 */
package gallerio;

import java.io.Serializable;
import java.util.List;

public interface TripAdvisorOrder extends Serializable {

	String getId();

	String getBookerEmail();

	String getBookingDate();

	String getBookingStatus();

	double getExchangeRate();

	boolean isHasVoucher();

	String getItineraryId();

	String getRulesApplied();

	String getCurrency();

	double getTotalPrice();

	String getTotalPriceFormatted();

	double getTotalPriceUSD();

	String getUserId();

	String getVoucherKey();

	String getVoucherUrl();

	List<TripAdvisorOrderItem> getItems();

	String getTripId();

	/**
	 * Dates come in two forms here: getBookingDate returns a string, while getTripDate returns a
	 * long.
	 */
	long getTripDate();

	int getNumberOfTourist();

	String getStatus();

	String getDistributorRef();

	String getItineraryRulesApplied();

	boolean isHasPromoCode();

	double getItineraryFromPrice();

	String getItineraryFromPriceFormatted();

	double getItineraryNewPrice();

	String getItineraryNewPriceFormatted();

	double getItinerarySaving();

	String getItinerarySavingFormatted();

	String getPromoCode();

	boolean isPromoCodeExpired();

	boolean isPromoCodeValid();
}
