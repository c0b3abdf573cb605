/*
 * Holds one grade's texts and prices, all as strings. The checkout shows gradeTitle and
 * priceFromFormatted, and it parses priceFrom into the number that becomes the order's total.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

/**
 * One grade (variant) of a tour product: its code, title, "from" prices and, from an availability
 * answer, the booking date and the first language service offered.
 */
public class TourGrade implements Serializable {

	private String defaultLanguageCode;
	private String gradeCode;
	private String gradeTitle;
	private String gradeDescription;
	private String gradeDepartureTime;
	/**
	 * Must be plain decimal text such as "89.50", because the checkout parses it with
	 * Double.valueOf. priceFromFormatted is only displayed and copied as text.
	 */
	private String priceFrom;
	private String priceFromFormatted;
	/**
	 * The merchant net prices are kept as text beside the retail ones and are never parsed here.
	 */
	private String merchantNetPriceFrom;
	private String merchantNetPriceFromFormatted;
	/**
	 * langServicesKey and langServicesVal form one key and value pair but are set separately.
	 */
	private String langServicesKey;
	private String langServicesVal;
	private String bookingDate;

	public void setDefaultLanguageCode(String defaultLanguageCode) { this.defaultLanguageCode = defaultLanguageCode; }
	public String getGradeCode() { return gradeCode; }
	public void setGradeCode(String gradeCode) { this.gradeCode = gradeCode; }
	public String getGradeTitle() { return gradeTitle; }
	public void setGradeTitle(String gradeTitle) { this.gradeTitle = gradeTitle; }
	public String getGradeDescription() { return gradeDescription; }
	public void setGradeDescription(String gradeDescription) { this.gradeDescription = gradeDescription; }
	public String getGradeDepartureTime() { return gradeDepartureTime; }
	public void setGradeDepartureTime(String gradeDepartureTime) { this.gradeDepartureTime = gradeDepartureTime; }
	public String getPriceFrom() { return priceFrom; }
	public void setPriceFrom(String priceFrom) { this.priceFrom = priceFrom; }
	public String getPriceFromFormatted() { return priceFromFormatted; }
	public void setPriceFromFormatted(String priceFromFormatted) { this.priceFromFormatted = priceFromFormatted; }
	public void setMerchantNetPriceFrom(String merchantNetPriceFrom) { this.merchantNetPriceFrom = merchantNetPriceFrom; }
	public void setMerchantNetPriceFromFormatted(String merchantNetPriceFromFormatted) { this.merchantNetPriceFromFormatted = merchantNetPriceFromFormatted; }
	public String getLangServicesKey() { return langServicesKey; }
	public void setLangServicesKey(String langServicesKey) { this.langServicesKey = langServicesKey; }
	public void setLangServicesVal(String langServicesVal) { this.langServicesVal = langServicesVal; }
	public void setBookingDate(String bookingDate) { this.bookingDate = bookingDate; }
}
