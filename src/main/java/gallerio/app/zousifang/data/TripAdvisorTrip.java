/*
 * Carries a tour product as one serializable object, the form in which the checkout receives it as
 * an intent extra. It bundles descriptive texts and lists, images and comments, the grades to pick
 * from, age bands and booking questions. It also holds the traveller's booking date and pick-up
 * choices. The checkout reads title, bookingDate, departurePoint and defaultImage from it, and it
 * takes the chosen grade as a separate extra.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;
import java.util.List;

import gallerio.Comment;
import gallerio.Image;
import gallerio.User;

/**
 * A tour product of the tour API with its booking details. The price stays the text the API sent,
 * and the discount is a factor on it that stays 1.0 unless a promotion sets it.
 */
public class TripAdvisorTrip implements Serializable {

	private String id;
	private String title;
	private String shortTitle;
	private String description;
	private String summary;
	private String price;
	private String currency;
	/**
	 * A factor of 0.8 would mean 20% off, turning a price of 100 into 80; it starts at 1.0 on
	 * every new instance.
	 */
	private double discount = 1.0;
	/**
	 * The checkout uses this image's preview as each order item's image, and skips it when the
	 * image is null.
	 */
	private Image defaultImage;
	private User tourGuide;
	private String departureTime;
	private String departureTimeComments;
	/**
	 * Copied into every order item of a booking.
	 */
	private String departurePoint;
	private String voucherOption;
	private String destinationId;
	private String duration;
	private String returnDetails;
	private String supplierCode;
	private int photoCount;
	private int reviewCount;
	private double rating;
	/**
	 * Stored as the array passed in, not a copy.
	 */
	private int[] ratingCounts;
	private boolean hotelPickup;
	private boolean merchantCancellable;
	private List<Image> images;
	private List<Comment> comments;
	/**
	 * The grades to pick from. The checkout receives the chosen one as its own TourGrade extra,
	 * not as an index into this list.
	 */
	private List<TourGrade> tourGrades;
	/**
	 * Same ageBands element type as itemSummaries' travellerAgeBands.
	 */
	private List<ageBands> ageBands;
	private List<String> salesPoints;
	private List<String> highlights;
	private List<String> inclusions;
	private List<String> exclusions;
	private List<String> additionalInfo;
	/**
	 * The same BookingQuestions objects can carry answers, which TripAdvisorOrderItem holds as its
	 * bookingQuestionAnswers.
	 */
	private List<BookingQuestions> bookingQuestions;
	/**
	 * The checkout shows this as the trip time and sends it as the order's booking date.
	 */
	private String bookingDate;
	/**
	 * hotelId and pickupPoint match the fields of the same names on TripAdvisorOrderItem.
	 */
	private String hotelId;
	private String pickupPoint;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setShortTitle(String shortTitle) { this.shortTitle = shortTitle; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public double getDiscount() { return discount; }
	public void setDiscount(double discount) { this.discount = discount; }
	public Image getDefaultImage() { return defaultImage; }
	public void setDefaultImage(Image defaultImage) { this.defaultImage = defaultImage; }
	public User getTourGuide() { return tourGuide; }
	public String getDepartureTime() { return departureTime; }
	public void setDepartureTime(String departureTime) { this.departureTime = departureTime; }
	public void setDepartureTimeComments(String departureTimeComments) { this.departureTimeComments = departureTimeComments; }
	public String getDeparturePoint() { return departurePoint; }
	public void setDeparturePoint(String departurePoint) { this.departurePoint = departurePoint; }
	public String getVoucherOption() { return voucherOption; }
	public void setVoucherOption(String voucherOption) { this.voucherOption = voucherOption; }
	public void setDestinationId(String destinationId) { this.destinationId = destinationId; }
	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
	public String getReturnDetails() { return returnDetails; }
	public void setReturnDetails(String returnDetails) { this.returnDetails = returnDetails; }
	public void setSupplierCode(String supplierCode) { this.supplierCode = supplierCode; }
	public void setPhotoCount(int photoCount) { this.photoCount = photoCount; }
	public void setReviewCount(int reviewCount) { this.reviewCount = reviewCount; }
	public double getRating() { return rating; }
	public void setRating(double rating) { this.rating = rating; }
	public void setRatingCounts(int[] ratingCounts) { this.ratingCounts = ratingCounts; }
	public boolean isHotelPickup() { return hotelPickup; }
	public void setHotelPickup(boolean hotelPickup) { this.hotelPickup = hotelPickup; }
	public void setMerchantCancellable(boolean merchantCancellable) { this.merchantCancellable = merchantCancellable; }
	public List<Image> getImages() { return images; }
	public void setImages(List<Image> images) { this.images = images; }
	public List<Comment> getComments() { return comments; }
	public void setComments(List<Comment> comments) { this.comments = comments; }
	public List<TourGrade> getTourGrades() { return tourGrades; }
	public void setTourGrades(List<TourGrade> tourGrades) { this.tourGrades = tourGrades; }
	public List<ageBands> getAgeBands() { return ageBands; }
	public void setAgeBands(List<ageBands> ageBands) { this.ageBands = ageBands; }
	public List<String> getSalesPoints() { return salesPoints; }
	public void setSalesPoints(List<String> salesPoints) { this.salesPoints = salesPoints; }
	public void setHighlights(List<String> highlights) { this.highlights = highlights; }
	public List<String> getInclusions() { return inclusions; }
	public void setInclusions(List<String> inclusions) { this.inclusions = inclusions; }
	public List<String> getExclusions() { return exclusions; }
	public void setExclusions(List<String> exclusions) { this.exclusions = exclusions; }
	public List<String> getAdditionalInfo() { return additionalInfo; }
	public void setAdditionalInfo(List<String> additionalInfo) { this.additionalInfo = additionalInfo; }
	public List<BookingQuestions> getBookingQuestions() { return bookingQuestions; }
	public void setBookingQuestions(List<BookingQuestions> bookingQuestions) { this.bookingQuestions = bookingQuestions; }
	public String getBookingDate() { return bookingDate; }
	public void setBookingDate(String bookingDate) { this.bookingDate = bookingDate; }
	public String getHotelId() { return hotelId; }
	public void setHotelId(String hotelId) { this.hotelId = hotelId; }
	public String getPickupPoint() { return pickupPoint; }
	public void setPickupPoint(String pickupPoint) { this.pickupPoint = pickupPoint; }
}
