/*
 * Holds a booking order as plain state, implementing TripAdvisorOrder with one private field and a
 * getter and setter for each value. Nothing is computed or validated. Each numeric price sits
 * beside a separately set formatted string, and the promo code flags are stored independently, so
 * whatever fills the object must keep related values consistent.
 */
package gallerio.service;

import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderItem;

public class TripAdvisorOrderImpl implements TripAdvisorOrder {

	/**
	 * All fields start at Java defaults: strings and items null, numbers 0 and flags false. An
	 * unfilled order therefore reads as a zero price with no voucher and no promo code.
	 */
	private String id;
	private String bookerEmail;
	/**
	 * bookingDate is kept as a String, while tripDate is a long; neither is parsed or checked
	 * here.
	 */
	private String bookingDate;
	private String bookingStatus;
	private String currency;
	private String distributorRef;
	/**
	 * Nothing derives totalPriceUSD from totalPrice and this rate. A totalPrice of 100 with a rate
	 * of 1.1 still reads totalPriceUSD 0 until setTotalPriceUSD is called.
	 */
	private double exchangeRate;
	private boolean hasPromoCode;
	private boolean hasVoucher;
	private String itineraryId;
	private String rulesApplied;
	private double totalPrice;
	/**
	 * The formatted string is independent of the number: setting totalPrice to 12.5 leaves
	 * totalPriceFormatted unchanged.
	 */
	private String totalPriceFormatted;
	private double totalPriceUSD;
	private double itineraryFromPrice;
	private String itineraryFromPriceFormatted;
	private double itineraryNewPrice;
	private String itineraryNewPriceFormatted;
	/**
	 * The saving is not derived from the from and new prices. A from price of 80 and a new price
	 * of 60 leave itinerarySaving at 0 until it is set.
	 */
	private double itinerarySaving;
	private String itinerarySavingFormatted;
	private String userId;
	private String voucherKey;
	private String voucherUrl;
	private String itineraryRulesApplied;
	/**
	 * The list reference is stored and returned as is, so changes made through the caller's list
	 * show up in getItems.
	 */
	private List<TripAdvisorOrderItem> items;
	private String tripId;
	/**
	 * A bare long with no conversion applied here.
	 */
	private long tripDate;
	/**
	 * Any int is accepted, including zero or a negative value.
	 */
	private int numberOfTourist;
	private String promoCode;
	private boolean promoCodeExpired;
	private boolean promoCodeValid;
	/**
	 * status and bookingStatus are separate fields, and setting one never updates the other.
	 */
	private String status;
	
	@Override
	public String getId() {
		return this.id;
	}
	public void setId(String id){
		this.id = id;
	}
			
	@Override
	public String getBookerEmail() {
		return this.bookerEmail;
	}
	public void setBookerEmail(String bookerEmail){
		this.bookerEmail = bookerEmail;
	}

	@Override
	public String getBookingDate() {
		return this.bookingDate;
	}
	public void setBookingDate(String bookingDate){
		this.bookingDate = bookingDate;
	}

	@Override
	public String getBookingStatus() {
		return this.bookingStatus;
	}
	public void setBookingStatus(String bookingStatus){
		this.bookingStatus = bookingStatus;
	}

	@Override
	public double getExchangeRate() {
		return this.exchangeRate;
	}
	public void setExchangeRate(double exchangeRate){
		this.exchangeRate = exchangeRate;
	}

	@Override
	public boolean isHasVoucher() {
		return this.hasVoucher;
	}
	/**
	 * setHasVoucher and isHasVoucher form the JavaBeans pair for a boolean property named
	 * hasVoucher.
	 */
	public void setHasVoucher(boolean hasVoucher){
		this.hasVoucher = hasVoucher;
	}
	
	@Override
	public String getItineraryId() {
		return this.itineraryId;
	}
	public void setItineraryId(String itineraryId){
		this.itineraryId = itineraryId;
	}
	
	@Override
	public String getRulesApplied() {
		return this.rulesApplied;
	}
	public void setRulesApplied(String rulesApplied){
		this.rulesApplied = rulesApplied;
	}
	
	@Override
	public String getCurrency() {
		return this.currency;
	}
	public void setCurrency(String currency){
		this.currency = currency;
	}
	
	@Override
	public double getTotalPrice() {
		return this.totalPrice;
	}
	public void setTotalPrice(double totalPrice){
		this.totalPrice = totalPrice;
	}

	@Override
	public String getTotalPriceFormatted() {
		return this.totalPriceFormatted;
	}
	public void setTotalPriceFormatted(String totalPriceFormatted){
		this.totalPriceFormatted = totalPriceFormatted;
	}

	@Override
	public double getTotalPriceUSD() {
		return this.totalPriceUSD;
	}
	public void setTotalPriceUSD(double totalPriceUSD){
		this.totalPriceUSD = totalPriceUSD;
	}
	
	@Override
	public String getUserId() {
		return this.userId;
	}
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	@Override
	public String getVoucherKey() {
		return this.voucherKey;
	}
	public void setVoucherKey(String voucherKey){
		this.voucherKey = voucherKey;
	}
	
	@Override
	public String getVoucherUrl() {
		return this.voucherUrl;
	}
	public void setVoucherUrl(String voucherUrl){
		this.voucherUrl = voucherUrl;
	}
	
	@Override
	public List<TripAdvisorOrderItem> getItems(){
		return this.items;
	}
	public void setItems(List<TripAdvisorOrderItem> items){
		this.items = items;
	}
	
	@Override
	public String getTripId(){
		return this.tripId;
	}
	public void setTripId(String tripId){
		this.tripId = tripId;
	}
	
	@Override
	public long getTripDate(){
		return this.tripDate;
	}
	public void setTripDate(long tripDate){
		this.tripDate = tripDate;
	}
	
	@Override
	public int getNumberOfTourist(){
		return this.numberOfTourist;
	}
	/**
	 * No range check; the value is stored exactly as passed.
	 */
	public void setNumberOfTourist(int numberOfTourist){
		this.numberOfTourist = numberOfTourist;
	}
	
	@Override
	public String getStatus(){
		return this.status;
	}
	public void setStatus(String status){
		this.status = status;
	}
	
	@Override
	public String getDistributorRef(){
		return this.distributorRef;
	}
	public void setDistributorRef(String distributorRef){
		this.distributorRef = distributorRef;
	}
	
	@Override
	public String getItineraryRulesApplied(){
		return this.itineraryRulesApplied;
	}
	public void setItineraryRulesApplied(String itineraryRulesApplied){
		this.itineraryRulesApplied = itineraryRulesApplied;
	}
	
	@Override
	public boolean isHasPromoCode(){
		return this.hasPromoCode;
	}
	public void setHasPromoCode(boolean hasPromoCode){
		this.hasPromoCode = hasPromoCode;
	}
	
	@Override
	public double getItineraryFromPrice(){
		return this.itineraryFromPrice;
	}
	public void setItineraryFromPrice(double itineraryFromPrice){
		this.itineraryFromPrice = itineraryFromPrice;
	}
	
	@Override
	public String getItineraryFromPriceFormatted(){
		return this.itineraryFromPriceFormatted;
	}
	public void setItineraryFromPriceFormatted(String itineraryFromPriceFormatted){
		this.itineraryFromPriceFormatted = itineraryFromPriceFormatted;
	}
	
	@Override
	public double getItineraryNewPrice(){
		return this.itineraryNewPrice;
	}
	public void setItineraryNewPrice(double itineraryNewPrice){
		this.itineraryNewPrice = itineraryNewPrice;
	}
	
	@Override
	public String getItineraryNewPriceFormatted(){
		return this.itineraryNewPriceFormatted;
	}
	public void setItineraryNewPriceFormatted(String itineraryNewPriceFormatted){
		this.itineraryNewPriceFormatted = itineraryNewPriceFormatted;
	}
	
	@Override
	public double getItinerarySaving(){
		return this.itinerarySaving;
	}
	public void setItinerarySaving(double itinerarySaving){
		this.itinerarySaving = itinerarySaving;
	}
	
	@Override
	public String getItinerarySavingFormatted(){
		return this.itinerarySavingFormatted;
	}
	public void setItinerarySavingFormatted(String itinerarySavingFormatted){
		this.itinerarySavingFormatted = itinerarySavingFormatted;
	}
	
	@Override
	public String getPromoCode(){
		return this.promoCode;
	}	
	/**
	 * Setting a code leaves hasPromoCode, promoCodeValid and promoCodeExpired as they were; each
	 * flag has to be set on its own.
	 */
	public void setPromoCode(String promoCode){
		this.promoCode = promoCode;
	}
	
	@Override
	public boolean isPromoCodeExpired(){
		return this.promoCodeExpired;
	}
	public void setPromoCodeExpired(boolean promoCodeExpired){
		this.promoCodeExpired = promoCodeExpired;
	}
	
	@Override
	public boolean isPromoCodeValid(){
		return this.promoCodeValid;
	}
	public void setPromoCodeValid(boolean promoCodeValid){
		this.promoCodeValid = promoCodeValid;
	}

}
