/*
 * Carries one booking result as plain fields, with nested types for each booked item and its
 * status. The checkout reads success first. On failure it reads the error texts. On success it
 * reads the itinerary-level fields and each itemSummaries entry to build a backend order. Each
 * field changes only through its own setter, and no method derives one field from another. Totals,
 * formatted texts and per-item prices agree only if whoever fills them keeps them in step.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;
import java.util.List;

/**
 * The tour API's answer to a booking: success or the error, the itinerary with its voucher and
 * total price, and a summary of each booked item.
 */
public class BookingResponse implements Serializable {

	/** The state of one booked item. */
	public static class bookingStatus implements Serializable {
		/**
		 * Public fields, set directly. status is a numeric code, and text is the label the
		 * checkout copies into each order item as its booking status.
		 */
		public int status;
		public String text;
		public String type;
		public String level;
		/**
		 * These five flags are separate booleans. Nothing here keeps just one of them true, so
		 * code reading them cannot assume they exclude each other.
		 */
		public boolean confirmed;
		public boolean pending;
		public boolean amended;
		public boolean cancelled;
		public boolean failed;
	}

	/** One booked item as the tour API confirmed it. */
	public static class itemSummaries implements Serializable {
		/**
		 * May be null, in which case the checkout leaves that item's booking status unset.
		 */
		private bookingStatus status;
		private List<ageBands> travellerAgeBands;
		/**
		 * The int ids are turned into strings with String.valueOf when copied into an order item;
		 * an id never set reads 0 and is copied as "0".
		 */
		private int itineraryId;
		private int itemId;
		private int obfsId;
		private int hoursConfirmed;
		private String productCode;
		private String productTitle;
		private String tourGradeCode;
		private String tourGradeDescription;
		private String travelDate;
		private String distributorItemRef;
		private String languageServicesLanguageCode;
		private String leadTravellerTitle;
		private String leadTravellerFirstname;
		private String leadTravellerSurname;
		private String voucherKey;
		private String voucherURL;
		private String voucherOption;
		private String voucherRequirements;
		private String termsAndConditions;
		private String rulesApplied;
		private String barcodeOption;
		private String barcodeType;
		private String bookingEngineId;
		private String destId;
		private String departsFrom;
		private String departurePoint;
		private String departurePointAddress;
		private String departurePointDirections;
		private String currencyCode;
		/**
		 * price and currencyCode are copied together into the order item, and priceFormatted is
		 * copied as its display text. priceUSD is a separate figure and is not computed from price
		 * here.
		 */
		private double price;
		private double priceUSD;
		private String priceFormatted;
		private double lastRetailPrice;
		private String lastRetailPriceFormatted;
		private double merchantNetPrice;
		private String merchantNetPriceFormatted;
		private double savingAmount;
		/**
		 * Spelled with one t; its setter keeps the same spelling.
		 */
		private String savingAmountFormated;
		private boolean productPulledDown;
		/**
		 * Passed unchanged into each order item.
		 */
		private boolean merchantCancellable;

		public bookingStatus getStatus() { return status; }
		public void setStatus(bookingStatus status) { this.status = status; }
		public void setTravellerAgeBands(List<ageBands> travellerAgeBands) { this.travellerAgeBands = travellerAgeBands; }
		public int getItineraryId() { return itineraryId; }
		public void setItineraryId(int itineraryId) { this.itineraryId = itineraryId; }
		public int getItemId() { return itemId; }
		public void setItemId(int itemId) { this.itemId = itemId; }
		public void setObfsId(int obfsId) { this.obfsId = obfsId; }
		public void setHoursConfirmed(int hoursConfirmed) { this.hoursConfirmed = hoursConfirmed; }
		public String getProductCode() { return productCode; }
		public void setProductCode(String productCode) { this.productCode = productCode; }
		public String getProductTitle() { return productTitle; }
		public void setProductTitle(String productTitle) { this.productTitle = productTitle; }
		public String getTourGradeCode() { return tourGradeCode; }
		public void setTourGradeCode(String tourGradeCode) { this.tourGradeCode = tourGradeCode; }
		public void setTourGradeDescription(String tourGradeDescription) { this.tourGradeDescription = tourGradeDescription; }
		public String getTravelDate() { return travelDate; }
		public void setTravelDate(String travelDate) { this.travelDate = travelDate; }
		public void setDistributorItemRef(String distributorItemRef) { this.distributorItemRef = distributorItemRef; }
		public void setLanguageServicesLanguageCode(String languageServicesLanguageCode) { this.languageServicesLanguageCode = languageServicesLanguageCode; }
		public void setLeadTravellerTitle(String leadTravellerTitle) { this.leadTravellerTitle = leadTravellerTitle; }
		public void setLeadTravellerFirstname(String leadTravellerFirstname) { this.leadTravellerFirstname = leadTravellerFirstname; }
		public void setLeadTravellerSurname(String leadTravellerSurname) { this.leadTravellerSurname = leadTravellerSurname; }
		public void setVoucherKey(String voucherKey) { this.voucherKey = voucherKey; }
		public String getVoucherURL() { return voucherURL; }
		public void setVoucherURL(String voucherURL) { this.voucherURL = voucherURL; }
		public void setVoucherOption(String voucherOption) { this.voucherOption = voucherOption; }
		public void setVoucherRequirements(String voucherRequirements) { this.voucherRequirements = voucherRequirements; }
		public void setTermsAndConditions(String termsAndConditions) { this.termsAndConditions = termsAndConditions; }
		public void setRulesApplied(String rulesApplied) { this.rulesApplied = rulesApplied; }
		public void setBarcodeOption(String barcodeOption) { this.barcodeOption = barcodeOption; }
		public void setBarcodeType(String barcodeType) { this.barcodeType = barcodeType; }
		public void setBookingEngineId(String bookingEngineId) { this.bookingEngineId = bookingEngineId; }
		public void setDestId(String destId) { this.destId = destId; }
		public void setDepartsFrom(String departsFrom) { this.departsFrom = departsFrom; }
		public void setDeparturePoint(String departurePoint) { this.departurePoint = departurePoint; }
		public void setDeparturePointAddress(String departurePointAddress) { this.departurePointAddress = departurePointAddress; }
		public void setDeparturePointDirections(String departurePointDirections) { this.departurePointDirections = departurePointDirections; }
		public String getCurrencyCode() { return currencyCode; }
		public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public void setPriceUSD(double priceUSD) { this.priceUSD = priceUSD; }
		public String getPriceFormatted() { return priceFormatted; }
		public void setPriceFormatted(String priceFormatted) { this.priceFormatted = priceFormatted; }
		public void setLastRetailPrice(double lastRetailPrice) { this.lastRetailPrice = lastRetailPrice; }
		public void setLastRetailPriceFormatted(String lastRetailPriceFormatted) { this.lastRetailPriceFormatted = lastRetailPriceFormatted; }
		public void setMerchantNetPrice(double merchantNetPrice) { this.merchantNetPrice = merchantNetPrice; }
		public void setMerchantNetPriceFormatted(String merchantNetPriceFormatted) { this.merchantNetPriceFormatted = merchantNetPriceFormatted; }
		public void setSavingAmount(double savingAmount) { this.savingAmount = savingAmount; }
		public void setSavingAmountFormated(String savingAmountFormated) { this.savingAmountFormated = savingAmountFormated; }
		public void setProductPulledDown(boolean productPulledDown) { this.productPulledDown = productPulledDown; }
		public boolean isMerchantCancellable() { return merchantCancellable; }
		public void setMerchantCancellable(boolean merchantCancellable) { this.merchantCancellable = merchantCancellable; }
	}

	/**
	 * False on a new instance, so a response whose success was never set counts as a failed
	 * booking in the checkout.
	 */
	private boolean success;
	private String errorType;
	private String errorMessage;
	private String errorName;
	/**
	 * Shown in preference to errorMessage when both are set.
	 */
	private String errorMessageText;
	/**
	 * When this is null or empty, the checkout builds an order with no items; it checks for null
	 * before iterating.
	 */
	private List<itemSummaries> itemsummaries;
	/**
	 * Kept as an int; the checkout sends it as a string.
	 */
	private int itineraryId;
	private String distributorRef;
	private String bookerEmail;
	private String voucherURL;
	private String voucherKey;
	private boolean hasVoucher;
	/**
	 * exchangeRate is a double while the two totals are floats, which keep only about seven
	 * significant digits.
	 */
	private double exchangeRate;
	private float totalPrice;
	/**
	 * The only total the checkout copies from this response into the order.
	 */
	private float totalPriceUSD;
	private String totalPriceFormatted;
	/**
	 * The itinerary's currency, copied as the order's currency.
	 */
	private String currencyCode;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public void setErrorType(String errorType) { this.errorType = errorType; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public void setErrorName(String errorName) { this.errorName = errorName; }
	public String getErrorMessageText() { return errorMessageText; }
	public void setErrorMessageText(String errorMessageText) { this.errorMessageText = errorMessageText; }
	/**
	 * Returns the stored list itself, so changes made by a caller show in this response.
	 */
	public List<itemSummaries> getItemsummaries() { return itemsummaries; }
	public void setItemsummaries(List<itemSummaries> itemsummaries) { this.itemsummaries = itemsummaries; }
	public int getItineraryId() { return itineraryId; }
	public void setItineraryId(int itineraryId) { this.itineraryId = itineraryId; }
	public String getDistributorRef() { return distributorRef; }
	public void setDistributorRef(String distributorRef) { this.distributorRef = distributorRef; }
	public String getBookerEmail() { return bookerEmail; }
	public void setBookerEmail(String bookerEmail) { this.bookerEmail = bookerEmail; }
	public String getVoucherURL() { return voucherURL; }
	public void setVoucherURL(String voucherURL) { this.voucherURL = voucherURL; }
	public String getVoucherKey() { return voucherKey; }
	public void setVoucherKey(String voucherKey) { this.voucherKey = voucherKey; }
	public boolean isHasVoucher() { return hasVoucher; }
	public void setHasVoucher(boolean hasVoucher) { this.hasVoucher = hasVoucher; }
	public double getExchangeRate() { return exchangeRate; }
	public void setExchangeRate(double exchangeRate) { this.exchangeRate = exchangeRate; }
	/**
	 * Returns a float; a caller that needs a double gets a widened value, e.g. 0.1f widens to
	 * 0.10000000149011612.
	 */
	public float getTotalPrice() { return totalPrice; }
	public void setTotalPrice(float totalPrice) { this.totalPrice = totalPrice; }
	public float getTotalPriceUSD() { return totalPriceUSD; }
	public void setTotalPriceUSD(float totalPriceUSD) { this.totalPriceUSD = totalPriceUSD; }
	public String getTotalPriceFormatted() { return totalPriceFormatted; }
	public void setTotalPriceFormatted(String totalPriceFormatted) { this.totalPriceFormatted = totalPriceFormatted; }
	public String getCurrencyCode() { return currencyCode; }
	public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
}
