/*
 * Holds one item of a booking request as plain fields. Its travellers and answers reuse Traveler
 * and BookingQuestions, so the question objects a trip lists can carry their answers into the
 * request.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a tour booking request: the product, grade and date, the pick-up hotel and guide
 * language, the answers to the booking questions and the travellers.
 */
public class TripAdvisorOrderItem implements Serializable {

	private String distributorItemRef;
	private String travelDate;
	private String productCode;
	private String tourGradeCode;
	/**
	 * Plain strings, of the same type as HotelEntry's id and as the hotelId and pickupPoint pair
	 * on TripAdvisorTrip.
	 */
	private String hotelId;
	private String pickupPoint;
	private String languageOptionCode;
	/**
	 * Has a getter but no setter, so an instance filled through these setters returns null for it.
	 */
	private String specialRequirements;
	/**
	 * Both lists are stored and returned as given, not copied, so a caller's later changes show in
	 * this item.
	 */
	private List<BookingQuestions> bookingQuestionAnswers;
	private List<Traveler> travellers;

	public String getDistributorItemRef() { return distributorItemRef; }
	public void setDistributorItemRef(String distributorItemRef) { this.distributorItemRef = distributorItemRef; }
	public String getTravelDate() { return travelDate; }
	public void setTravelDate(String travelDate) { this.travelDate = travelDate; }
	public String getProductCode() { return productCode; }
	public void setProductCode(String productCode) { this.productCode = productCode; }
	public String getTourGradeCode() { return tourGradeCode; }
	public void setTourGradeCode(String tourGradeCode) { this.tourGradeCode = tourGradeCode; }
	public String getHotelId() { return hotelId; }
	public void setHotelId(String hotelId) { this.hotelId = hotelId; }
	public String getPickupPoint() { return pickupPoint; }
	public void setPickupPoint(String pickupPoint) { this.pickupPoint = pickupPoint; }
	public String getLanguageOptionCode() { return languageOptionCode; }
	public void setLanguageOptionCode(String languageOptionCode) { this.languageOptionCode = languageOptionCode; }
	public String getSpecialRequirements() { return specialRequirements; }
	public List<BookingQuestions> getBookingQuestionAnswers() { return bookingQuestionAnswers; }
	public void setBookingQuestionAnswers(List<BookingQuestions> bookingQuestionAnswers) { this.bookingQuestionAnswers = bookingQuestionAnswers; }
	public List<Traveler> getTravellers() { return travellers; }
	public void setTravellers(List<Traveler> travellers) { this.travellers = travellers; }
}
