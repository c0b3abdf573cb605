/*
 * Holds one booked order item as a flat, mutable record: each field is filled through its own
 * setter and read back unchanged through the matching getter. No method reads another field,
 * checks a value or converts one, so identifiers, travel details, voucher data and prices stay
 * exactly as the caller stored them. An item is built with the no-argument constructor and then
 * filled field by field. Nothing ties fields together, so related values can disagree if only some
 * are set.
 */
package gallerio.service;

import gallerio.TripAdvisorOrderItem;

/**
 * Instances keep no static or shared state, so two items never affect each other, and one item
 * changes only through its setters.
 */
public class TripAdvisorOrderItemImpl implements TripAdvisorOrderItem {

	/**
	 * The item's own id, followed by the order, itinerary and item ids it links to; none is
	 * checked for null or uniqueness, so duplicate ids across items are accepted.
	 */
	private String id;
	private String orderId;
	private String itineraryId;
	private String itemId;
	/**
	 * Barcode and booking settings are raw strings; no enum or parsing limits the values they can
	 * take.
	 */
	private String barcodeOption;
	private String barcodeType;
	private String bookingEngineId;
	private String bookingStatus;
	/**
	 * Stored apart from the numeric prices, so changing it does not convert any amount that is
	 * already set.
	 */
	private String currency;
	/**
	 * The four departure descriptions are independent strings; departsFrom and departurePoint can
	 * hold different text, since nothing copies one into the other.
	 */
	private String departsFrom;
	private String departurePoint;
	private String departurePointAddress;
	private String departurePointDirections;
	private String destId;
	private String distributorItemRef;
	/**
	 * Boolean flags stay false until their setter runs, so an item that was never filled reports
	 * its hours as unconfirmed.
	 */
	private boolean hoursConfirmed;
	private String languageServicesLanguageCode;
	/**
	 * Each price-like double has a formatted string beside it, such as lastRetailPrice and
	 * lastRetailPriceFormatted; neither is derived from the other, so setting 12.5 leaves the
	 * formatted text null, or at its earlier value, until it is set too.
	 */
	private double lastRetailPrice;
	private String lastRetailPriceFormatted;
	/**
	 * The lead traveller's name parts are three separate strings; no full name is put together
	 * here.
	 */
	private String leadTravellerFirstname;
	private String leadTravellerSurname;
	private String leadTravellerTitle;
	private boolean merchantCancellable;
	private double merchantNetPrice;
	private String merchantNetPriceFormatted;
	private String obfsId;
	private String passbooks;
	/**
	 * Numeric amounts start at 0.0, so the getter alone cannot tell an unset price from a real
	 * zero.
	 */
	private double price;
	private String priceFormatted;
	/**
	 * Kept apart from price; setting one does not update the other, so both have to be set for
	 * them to agree.
	 */
	private double priceUSD;
	private String productCode;
	private boolean productPulledDown;
	private String productTitle;
	/**
	 * Values such as the widget list, age bands, passbooks and vouchers are held as single
	 * strings, so any structure inside them is left to the code that reads them.
	 */
	private String productWidgetList;
	private String rulesApplied;
	private double savingAmount;
	/**
	 * The field, getter and setter all use the spelling savingAmountFormated, and the getter's
	 * name has to match the interface method it overrides.
	 */
	private String savingAmountFormated;
	private String termsAndConditions;
	private String tourGradeCode;
	private String tourGradeDescription;
	/**
	 * The travel date is a string, not a date type, so setting it involves no parsing and no range
	 * check.
	 */
	private String travelDate;
	private String travellerAgeBands;
	/**
	 * Voucher key, option, requirements, URL and contents are separate strings, with no link kept
	 * between them.
	 */
	private String voucherKey;
	private String voucherOption;
	private String voucherRequirements;
	private String voucherURL;
	private String vouchers;
	/**
	 * Stored as given; setImageUrl does not check that the text is a well-formed URL.
	 */
	private String imageUrl;

	/**
	 * Leaves every field at its Java default: strings null, doubles 0.0, booleans false; super()
	 * runs only Object's constructor.
	 */
	public TripAdvisorOrderItemImpl() {
		super();
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Setters overwrite their field without any check, so passing null clears a value and, after
	 * repeated calls, only the last value remains.
	 */
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	@Override
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public String getBarcodeOption() {
		return barcodeOption;
	}

	public void setBarcodeOption(String barcodeOption) {
		this.barcodeOption = barcodeOption;
	}

	@Override
	public String getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}

	@Override
	public String getBookingEngineId() {
		return bookingEngineId;
	}

	public void setBookingEngineId(String bookingEngineId) {
		this.bookingEngineId = bookingEngineId;
	}

	@Override
	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String getDepartsFrom() {
		return departsFrom;
	}

	public void setDepartsFrom(String departsFrom) {
		this.departsFrom = departsFrom;
	}

	@Override
	public String getDeparturePoint() {
		return departurePoint;
	}

	public void setDeparturePoint(String departurePoint) {
		this.departurePoint = departurePoint;
	}

	@Override
	public String getDeparturePointAddress() {
		return departurePointAddress;
	}

	public void setDeparturePointAddress(String departurePointAddress) {
		this.departurePointAddress = departurePointAddress;
	}

	@Override
	public String getDeparturePointDirections() {
		return departurePointDirections;
	}

	public void setDeparturePointDirections(String departurePointDirections) {
		this.departurePointDirections = departurePointDirections;
	}

	@Override
	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	@Override
	public String getDistributorItemRef() {
		return distributorItemRef;
	}

	public void setDistributorItemRef(String distributorItemRef) {
		this.distributorItemRef = distributorItemRef;
	}

	@Override
	public boolean isHoursConfirmed() {
		return hoursConfirmed;
	}

	public void setHoursConfirmed(boolean hoursConfirmed) {
		this.hoursConfirmed = hoursConfirmed;
	}

	@Override
	public String getLanguageServicesLanguageCode() {
		return languageServicesLanguageCode;
	}

	public void setLanguageServicesLanguageCode(String languageServicesLanguageCode) {
		this.languageServicesLanguageCode = languageServicesLanguageCode;
	}

	@Override
	public double getLastRetailPrice() {
		return lastRetailPrice;
	}

	public void setLastRetailPrice(double lastRetailPrice) {
		this.lastRetailPrice = lastRetailPrice;
	}

	@Override
	public String getLastRetailPriceFormatted() {
		return lastRetailPriceFormatted;
	}

	public void setLastRetailPriceFormatted(String lastRetailPriceFormatted) {
		this.lastRetailPriceFormatted = lastRetailPriceFormatted;
	}

	@Override
	public String getLeadTravellerFirstname() {
		return leadTravellerFirstname;
	}

	public void setLeadTravellerFirstname(String leadTravellerFirstname) {
		this.leadTravellerFirstname = leadTravellerFirstname;
	}

	@Override
	public String getLeadTravellerSurname() {
		return leadTravellerSurname;
	}

	public void setLeadTravellerSurname(String leadTravellerSurname) {
		this.leadTravellerSurname = leadTravellerSurname;
	}

	@Override
	public String getLeadTravellerTitle() {
		return leadTravellerTitle;
	}

	public void setLeadTravellerTitle(String leadTravellerTitle) {
		this.leadTravellerTitle = leadTravellerTitle;
	}

	@Override
	public boolean isMerchantCancellable() {
		return merchantCancellable;
	}

	public void setMerchantCancellable(boolean merchantCancellable) {
		this.merchantCancellable = merchantCancellable;
	}

	@Override
	public double getMerchantNetPrice() {
		return merchantNetPrice;
	}

	public void setMerchantNetPrice(double merchantNetPrice) {
		this.merchantNetPrice = merchantNetPrice;
	}

	@Override
	public String getMerchantNetPriceFormatted() {
		return merchantNetPriceFormatted;
	}

	public void setMerchantNetPriceFormatted(String merchantNetPriceFormatted) {
		this.merchantNetPriceFormatted = merchantNetPriceFormatted;
	}

	@Override
	public String getObfsId() {
		return obfsId;
	}

	public void setObfsId(String obfsId) {
		this.obfsId = obfsId;
	}

	@Override
	public String getPassbooks() {
		return passbooks;
	}

	public void setPassbooks(String passbooks) {
		this.passbooks = passbooks;
	}

	@Override
	public double getPrice() {
		return price;
	}

	/**
	 * Accepts any double, including negative values, NaN and infinities; nothing rounds it to
	 * currency precision.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public String getPriceFormatted() {
		return priceFormatted;
	}

	public void setPriceFormatted(String priceFormatted) {
		this.priceFormatted = priceFormatted;
	}

	@Override
	public double getPriceUSD() {
		return priceUSD;
	}

	public void setPriceUSD(double priceUSD) {
		this.priceUSD = priceUSD;
	}

	@Override
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Override
	public boolean isProductPulledDown() {
		return productPulledDown;
	}

	public void setProductPulledDown(boolean productPulledDown) {
		this.productPulledDown = productPulledDown;
	}

	@Override
	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	@Override
	public String getProductWidgetList() {
		return productWidgetList;
	}

	public void setProductWidgetList(String productWidgetList) {
		this.productWidgetList = productWidgetList;
	}

	@Override
	public String getRulesApplied() {
		return rulesApplied;
	}

	public void setRulesApplied(String rulesApplied) {
		this.rulesApplied = rulesApplied;
	}

	@Override
	public double getSavingAmount() {
		return savingAmount;
	}

	public void setSavingAmount(double savingAmount) {
		this.savingAmount = savingAmount;
	}

	@Override
	public String getSavingAmountFormated() {
		return savingAmountFormated;
	}

	public void setSavingAmountFormated(String savingAmountFormated) {
		this.savingAmountFormated = savingAmountFormated;
	}

	@Override
	public String getTermsAndConditions() {
		return termsAndConditions;
	}

	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	@Override
	public String getTourGradeCode() {
		return tourGradeCode;
	}

	public void setTourGradeCode(String tourGradeCode) {
		this.tourGradeCode = tourGradeCode;
	}

	@Override
	public String getTourGradeDescription() {
		return tourGradeDescription;
	}

	public void setTourGradeDescription(String tourGradeDescription) {
		this.tourGradeDescription = tourGradeDescription;
	}

	@Override
	public String getTravelDate() {
		return travelDate;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	@Override
	public String getTravellerAgeBands() {
		return travellerAgeBands;
	}

	public void setTravellerAgeBands(String travellerAgeBands) {
		this.travellerAgeBands = travellerAgeBands;
	}

	@Override
	public String getVoucherKey() {
		return voucherKey;
	}

	public void setVoucherKey(String voucherKey) {
		this.voucherKey = voucherKey;
	}

	@Override
	public String getVoucherOption() {
		return voucherOption;
	}

	public void setVoucherOption(String voucherOption) {
		this.voucherOption = voucherOption;
	}

	@Override
	public String getVoucherRequirements() {
		return voucherRequirements;
	}

	public void setVoucherRequirements(String voucherRequirements) {
		this.voucherRequirements = voucherRequirements;
	}

	@Override
	public String getVoucherURL() {
		return voucherURL;
	}

	public void setVoucherURL(String voucherURL) {
		this.voucherURL = voucherURL;
	}

	@Override
	public String getVouchers() {
		return vouchers;
	}

	public void setVouchers(String vouchers) {
		this.vouchers = vouchers;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * The url parameter is stored in imageUrl, and getImageUrl returns that same reference.
	 */
	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

}
