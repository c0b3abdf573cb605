/*
 * One booked product within an order, tied to it by getOrderId and getItineraryId. It carries the
 * product and tour grade, departure details, the lead traveller, voucher and barcode data, prices,
 * and an image URL.
 */
package gallerio;

import java.io.Serializable;

public interface TripAdvisorOrderItem extends Serializable {

	String getId();

	String getOrderId();

	String getItineraryId();

	String getItemId();

	String getBarcodeOption();

	String getBarcodeType();

	String getBookingEngineId();

	String getBookingStatus();

	String getCurrency();

	String getDepartsFrom();

	String getDeparturePoint();

	String getDeparturePointAddress();

	String getDeparturePointDirections();

	String getDestId();

	String getDistributorItemRef();

	boolean isHoursConfirmed();

	String getLanguageServicesLanguageCode();

	/**
	 * Money values come in pairs, a double and a formatted string, as with getPrice and
	 * getPriceFormatted; the two are separate getters.
	 */
	double getLastRetailPrice();

	String getLastRetailPriceFormatted();

	String getLeadTravellerFirstname();

	String getLeadTravellerSurname();

	String getLeadTravellerTitle();

	boolean isMerchantCancellable();

	double getMerchantNetPrice();

	String getMerchantNetPriceFormatted();

	String getObfsId();

	String getPassbooks();

	double getPrice();

	String getPriceFormatted();

	/**
	 * getPriceUSD sits beside getPrice and getCurrency, so the same item is priced both in its own
	 * currency and in USD.
	 */
	double getPriceUSD();

	String getProductCode();

	boolean isProductPulledDown();

	String getProductTitle();

	String getProductWidgetList();

	String getRulesApplied();

	double getSavingAmount();

	String getSavingAmountFormated();

	String getTermsAndConditions();

	String getTourGradeCode();

	String getTourGradeDescription();

	/**
	 * getTravelDate returns a string, while the order's getTripDate returns a long.
	 */
	String getTravelDate();

	String getTravellerAgeBands();

	String getVoucherKey();

	String getVoucherOption();

	String getVoucherRequirements();

	String getVoucherURL();

	String getVouchers();

	String getImageUrl();
}
