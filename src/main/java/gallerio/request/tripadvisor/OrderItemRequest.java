/*
 * Carries the details of one booked tour or activity item as plain mutable fields, with a getter
 * and a setter for each and no logic between them. Values pass through unchanged: nothing parses,
 * validates or keeps related fields in step, so a number and its formatted text, or price and
 * priceUSD, agree only if the caller sets both. Unset strings read back as null, unset doubles as
 * 0.0 and unset booleans as false, so a caller cannot tell an unset number or flag from one set to
 * zero or false.
 */
package gallerio.request.tripadvisor;

import java.io.Serializable;

/**
 * Every field is a String, double or boolean, so a whole instance can go through Java
 * serialization with no extra handling. No constructor is declared, so the compiler's default
 * no-argument constructor is the only way to create one.
 */
public class OrderItemRequest implements Serializable {

    // Core Order item details
    private String  id;
    /**
     * Order, itinerary and item ids are independent strings. Nothing here ties an item to its
     * order, so the caller must set orderId to link them.
     */
    private String  orderId;
    private String  itineraryId;
    private String itemId;
    private String barcodeOption;
    private String barcodeType;
    private String bookingEngineId;
    private String  bookingStatus;
    /**
     * The currency code is free text and is not checked against price, lastRetailPrice,
     * merchantNetPrice or savingAmount, which hold bare numbers with no currency of their own.
     */
    private String  currency;
    private String destId;
    private String departsFrom;
    /**
     * Departure point, address and directions are separate strings, with departsFrom a fourth.
     * None is derived from another, so each must be set on its own.
     */
    private String departurePoint;
    private String departurePointAddress;
    private String departurePointDirections;
    private String distributorItemRef;
    /**
     * Like merchantCancellable and productPulledDown, this is a primitive flag, so an instance
     * whose setter was never called reports false.
     */
    private boolean hoursConfirmed;
    private String imageUrl;
    private String languageServicesLanguageCode;
    /**
     * Stored as a double, so amounts such as 0.1 are binary approximations and exact money
     * arithmetic needs a conversion first. The matching Formatted string is a separate field and
     * is not derived from this number.
     */
    private double lastRetailPrice;
    private String lastRetailPriceFormatted;
    /**
     * The lead traveller's name is split over three strings and there is no combined field, so
     * callers join them themselves.
     */
    private String leadTravellerFirstname;
    private String leadTravellerSurname;
    private String leadTravellerTitle;
    private boolean merchantCancellable;
    private double merchantNetPrice;
    private String merchantNetPriceFormatted;
    private String obfsId;
    /**
     * Passbooks, productWidgetList, rulesApplied, travellerAgeBands and vouchers each hold a
     * single string. Any list or structure inside one is left to the caller to encode and decode.
     */
    private String passbooks;
    private double price;
    private String priceFormatted;
    /**
     * This is a separate number from price and no conversion from currency happens here. Setting
     * price alone leaves priceUSD at 0.0.
     */
    private double priceUSD;
    private String productCode;
    private boolean productPulledDown;
    private String productTitle;
    private String productWidgetList;
    private String rulesApplied;
    private double savingAmount;
    /**
     * The accessors keep this same spelling, getSavingAmountFormated and setSavingAmountFormated,
     * so code that reads it by bean property name must use that spelling.
     */
    private String savingAmountFormated;
    private String termsAndConditions;
    private String tourGradeCode;
    private String tourGradeDescription;
    /**
     * The travel date is kept as text with no format check or parsing. To compare or sort dates,
     * the caller must parse it first.
     */
    private String travelDate;
    private String travellerAgeBands;
    private String voucherKey;
    private String voucherOption;
    private String voucherRequirements;
    private String voucherURL;
    private String vouchers;

    /**
     * Getters return the stored value directly. Every field is a primitive or an immutable String,
     * so no caller can alter the state through a returned value.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getItineraryId() {
        return itineraryId;
    }
    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }
    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getBarcodeOption() {
        return barcodeOption;
    }
    public void setBarcodeOption(String barcodeOption) {
        this.barcodeOption = barcodeOption;
    }
    public String getBarcodeType() {
        return barcodeType;
    }
    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }
    public String getBookingEngineId() {
        return bookingEngineId;
    }
    public void setBookingEngineId(String bookingEngineId) {
        this.bookingEngineId = bookingEngineId;
    }
    public String getBookingStatus() {
        return bookingStatus;
    }
    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }
    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getDepartsFrom() {
        return departsFrom;
    }
    public void setDepartsFrom(String departsFrom) {
        this.departsFrom = departsFrom;
    }
    public String getDeparturePoint() {
        return departurePoint;
    }
    public void setDeparturePoint(String departurePoint) {
        this.departurePoint = departurePoint;
    }
    public String getDeparturePointAddress() {
        return departurePointAddress;
    }
    public void setDeparturePointAddress(String departurePointAddress) {
        this.departurePointAddress = departurePointAddress;
    }
    public String getDeparturePointDirections() {
        return departurePointDirections;
    }
    public void setDeparturePointDirections(String departurePointDirections) {
        this.departurePointDirections = departurePointDirections;
    }
    public String getDestId() {
        return destId;
    }
    public void setDestId(String destId) {
        this.destId = destId;
    }
    public String getDistributorItemRef() {
        return distributorItemRef;
    }
    public void setDistributorItemRef(String distributorItemRef) {
        this.distributorItemRef = distributorItemRef;
    }
    /**
     * Boolean getters use the is prefix, so bean tools see the properties hoursConfirmed,
     * merchantCancellable and productPulledDown.
     */
    public boolean isHoursConfirmed() {
        return hoursConfirmed;
    }
    public void setHoursConfirmed(boolean hoursConfirmed) {
        this.hoursConfirmed = hoursConfirmed;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }
    public String getLanguageServicesLanguageCode() {
        return languageServicesLanguageCode;
    }
    public void setLanguageServicesLanguageCode(String languageServicesLanguageCode) {
        this.languageServicesLanguageCode = languageServicesLanguageCode;
    }
    public double getLastRetailPrice() {
        return lastRetailPrice;
    }
    public void setLastRetailPrice(double lastRetailPrice) {
        this.lastRetailPrice = lastRetailPrice;
    }
    public String getLastRetailPriceFormatted() {
        return lastRetailPriceFormatted;
    }
    public void setLastRetailPriceFormatted(String lastRetailPriceFormatted) {
        this.lastRetailPriceFormatted = lastRetailPriceFormatted;
    }
    public String getLeadTravellerFirstname() {
        return leadTravellerFirstname;
    }
    public void setLeadTravellerFirstname(String leadTravellerFirstname) {
        this.leadTravellerFirstname = leadTravellerFirstname;
    }
    public String getLeadTravellerSurname() {
        return leadTravellerSurname;
    }
    public void setLeadTravellerSurname(String leadTravellerSurname) {
        this.leadTravellerSurname = leadTravellerSurname;
    }
    public String getLeadTravellerTitle() {
        return leadTravellerTitle;
    }
    public void setLeadTravellerTitle(String leadTravellerTitle) {
        this.leadTravellerTitle = leadTravellerTitle;
    }
    public boolean isMerchantCancellable() {
        return merchantCancellable;
    }
    public void setMerchantCancellable(boolean merchantCancellable) {
        this.merchantCancellable = merchantCancellable;
    }
    public double getMerchantNetPrice() {
        return merchantNetPrice;
    }
    public void setMerchantNetPrice(double merchantNetPrice) {
        this.merchantNetPrice = merchantNetPrice;
    }
    public String getMerchantNetPriceFormatted() {
        return merchantNetPriceFormatted;
    }
    public void setMerchantNetPriceFormatted(String merchantNetPriceFormatted) {
        this.merchantNetPriceFormatted = merchantNetPriceFormatted;
    }
    public String getObfsId() {
        return obfsId;
    }
    public void setObfsId(String obfsId) {
        this.obfsId = obfsId;
    }
    public String getPassbooks() {
        return passbooks;
    }
    public void setPassbooks(String passbooks) {
        this.passbooks = passbooks;
    }
    public double getPrice() {
        return price;
    }
    /**
     * Sets only the number. priceFormatted and priceUSD keep whatever they held, so calling
     * setPrice(25.0) after setPriceFormatted("20.00") leaves the two disagreeing.
     */
    public void setPrice(double price) {
        this.price = price;
    }
    public String getPriceFormatted() {
        return priceFormatted;
    }
    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }
    public double getPriceUSD() {
        return priceUSD;
    }
    public void setPriceUSD(double priceUSD) {
        this.priceUSD = priceUSD;
    }
    public String getProductCode() {
        return productCode;
    }
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    public boolean isProductPulledDown() {
        return productPulledDown;
    }
    public void setProductPulledDown(boolean productPulledDown) {
        this.productPulledDown = productPulledDown;
    }
    public String getProductTitle() {
        return productTitle;
    }
    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
    public String getProductWidgetList() {
        return productWidgetList;
    }
    public void setProductWidgetList(String productWidgetList) {
        this.productWidgetList = productWidgetList;
    }
    public String getRulesApplied() {
        return rulesApplied;
    }
    public void setRulesApplied(String rulesApplied) {
        this.rulesApplied = rulesApplied;
    }
    public double getSavingAmount() {
        return savingAmount;
    }
    public void setSavingAmount(double savingAmount) {
        this.savingAmount = savingAmount;
    }
    public String getSavingAmountFormated() {
        return savingAmountFormated;
    }
    public void setSavingAmountFormated(String savingAmountFormated) {
        this.savingAmountFormated = savingAmountFormated;
    }
    public String getTermsAndConditions() {
        return termsAndConditions;
    }
    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
    public String getTourGradeCode() {
        return tourGradeCode;
    }
    public void setTourGradeCode(String tourGradeCode) {
        this.tourGradeCode = tourGradeCode;
    }
    public String getTourGradeDescription() {
        return tourGradeDescription;
    }
    public void setTourGradeDescription(String tourGradeDescription) {
        this.tourGradeDescription = tourGradeDescription;
    }
    public String getTravelDate() {
        return travelDate;
    }
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
    public String getTravellerAgeBands() {
        return travellerAgeBands;
    }
    public void setTravellerAgeBands(String travellerAgeBands) {
        this.travellerAgeBands = travellerAgeBands;
    }
    public String getVoucherKey() {
        return voucherKey;
    }
    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }
    public String getVoucherOption() {
        return voucherOption;
    }
    public void setVoucherOption(String voucherOption) {
        this.voucherOption = voucherOption;
    }
    public String getVoucherRequirements() {
        return voucherRequirements;
    }
    public void setVoucherRequirements(String voucherRequirements) {
        this.voucherRequirements = voucherRequirements;
    }
    public String getVoucherURL() {
        return voucherURL;
    }
    public void setVoucherURL(String voucherURL) {
        this.voucherURL = voucherURL;
    }
    public String getVouchers() {
        return vouchers;
    }
    public void setVouchers(String vouchers) {
        this.vouchers = vouchers;
    }
}
