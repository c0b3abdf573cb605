/*
 * Carries a booked tour order as plain fields. It covers the booker and dates, prices in the order
 * currency and in USD, voucher details, itinerary pricing with promo-code state, error fields and
 * the list of order items. Every value is stored and returned as given, and no field is computed
 * from another. A caller filling it must keep related fields consistent itself.
 */
package gallerio.request.tripadvisor;

import java.io.Serializable;
import java.util.List;

/**
 * A booked tour order to save on the backend. Null fields and prices of 0.0 are not sent.
 */
public class OrderRequest implements Serializable {
    private String id;
    private String bookerEmail;
    /**
     * Kept as text in whatever format the caller provides; nothing here parses or checks it.
     */
    private String bookingDate;
    private String bookingStatus;
    /**
     * Stored apart from the prices, and setting it converts nothing. An order with totalPrice 100
     * and exchangeRate 0.14 leaves totalPriceUSD at 0.0 until that field is set.
     */
    private double exchangeRate;
    /**
     * hasVoucher is independent of voucherKey and voucherUrl, so it can be true while both are
     * null.
     */
    private boolean hasVoucher;
    private String itineraryId;
    private String ruleApplied;
    private String currency;
    /**
     * The amount is in the order's currency. totalPriceFormatted is separate text and is not
     * rebuilt when this value changes.
     */
    private double totalPrice;
    private String totalPriceFormatted;
    private double totalPriceUSD;
    private String userId;
    private String voucherKey;
    private String voucherUrl;
    private String distributorRef;
    private String itineraryRuleApplied;
    /**
     * hasPromoCode, promoCodeExpired and promoCodeValid are three separate flags, all false by
     * default, so an order reads as having no promo code until told otherwise.
     */
    private boolean hasPromoCode;
    /**
     * The from price, new price and saving are each kept as given, and the saving is not computed
     * from the other two: 120 and 100 do not by themselves give 20.
     */
    private double itineraryFromPrice;
    private String itineraryFromPriceFormatted;
    private double itineraryNewPrice;
    private String itineraryNewPriceFormatted;
    private double itinerarySaving;
    private String itinerarySavingFormatted;
    private String promoCode;
    private boolean promoCodeExpired;
    private boolean promoCodeValid;
    /**
     * errorCode, errorDescription and status sit beside bookingStatus, and nothing here links
     * status to bookingStatus.
     */
    private String errorCode;
    private String errorDescription;
    private String status;
    /**
     * Stays null until setItems is called, so an order with no items reads null, not an empty
     * list.
     */
    private List<OrderItemRequest> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookerEmail() {
        return bookerEmail;
    }

    public void setBookerEmail(String bookerEmail) {
        this.bookerEmail = bookerEmail;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public boolean isHasVoucher() {
        return hasVoucher;
    }

    public void setHasVoucher(boolean hasVoucher) {
        this.hasVoucher = hasVoucher;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getRuleApplied() {
        return ruleApplied;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceFormatted() {
        return totalPriceFormatted;
    }

    public void setTotalPriceFormatted(String totalPriceFormatted) {
        this.totalPriceFormatted = totalPriceFormatted;
    }

    public double getTotalPriceUSD() {
        return totalPriceUSD;
    }

    public void setTotalPriceUSD(double totalPriceUSD) {
        this.totalPriceUSD = totalPriceUSD;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoucherKey() {
        return voucherKey;
    }

    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    public String getDistributorRef() {
        return distributorRef;
    }

    public void setDistributorRef(String distributorRef) {
        this.distributorRef = distributorRef;
    }

    public String getItineraryRuleApplied() {
        return itineraryRuleApplied;
    }

    public boolean isHasPromoCode() {
        return hasPromoCode;
    }

    public double getItineraryFromPrice() {
        return itineraryFromPrice;
    }

    public void setItineraryFromPrice(double itineraryFromPrice) {
        this.itineraryFromPrice = itineraryFromPrice;
    }

    public String getItineraryFromPriceFormatted() {
        return itineraryFromPriceFormatted;
    }

    public void setItineraryFromPriceFormatted(String itineraryFromPriceFormatted) {
        this.itineraryFromPriceFormatted = itineraryFromPriceFormatted;
    }

    public double getItineraryNewPrice() {
        return itineraryNewPrice;
    }

    public String getItineraryNewPriceFormatted() {
        return itineraryNewPriceFormatted;
    }

    public double getItinerarySaving() {
        return itinerarySaving;
    }

    public String getItinerarySavingFormatted() {
        return itinerarySavingFormatted;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public boolean isPromoCodeExpired() {
        return promoCodeExpired;
    }

    public boolean isPromoCodeValid() {
        return promoCodeValid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so changes to it change this order.
     */
    public List<OrderItemRequest> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setItems(List<OrderItemRequest> items) {
        this.items = items;
    }
}
