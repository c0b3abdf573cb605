/*
 * Plain data holder for a trip, filled through setters and read through the Trip getters. Only two
 * methods do more than store a value: setPrice parses text into a Double, and addEntry creates the
 * entry list on demand so that callers building a trip entry by entry never create it themselves.
 * Some fields, such as the start, end, tourist list and sale price, are written here but have no
 * getter in this class.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;

import gallerio.Image;
import gallerio.Like;
import gallerio.Location;
import gallerio.Trip;
import gallerio.TripEntry;
import gallerio.User;

/**
 * A trip as plain fields. The discount is a factor on the price and stays 1.0 unless a promotion
 * sets it. Entries stay null until the first one is added.
 */
public class TripImpl extends ContentImpl implements Trip {

	private int start;
	private int end;
	private int days;
	private List<TripEntry> entries;
	private Image defaultImage;
	private User tourGuide;
	private List<User> tourist;
	private String currency;
	/**
	 * Boxed so that a missing or unparseable price can be held as null, which getPrice returns
	 * unchanged; callers must check for null before unboxing.
	 */
	private Double price;
	private String salePrice;
	private int maximumTourist;
	private int minimumTourist;
	private Like like;
	private List<Long> fixedCalendar;
	private int timezoneOffset;
	private String meetingTime;
	private Location meetingPlace;
	private boolean tripadvisorTrip;
	private double discount = 1.0;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setDays(int days) {
		this.days = days;
	}

	@Override
	public List<TripEntry> getEntries() {
		return entries;
	}

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public User getTourGuide() {
		return tourGuide;
	}

	public void setTourGuide(User tourGuide) {
		this.tourGuide = tourGuide;
	}

	public void setTourist(List<User> tourist) {
		this.tourist = tourist;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public Double getPrice() {
		return price;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	@Override
	public int getMaximumTourist() {
		return maximumTourist;
	}

	public void setMaximumTourist(int maximumTourist) {
		this.maximumTourist = maximumTourist;
	}

	public void setMinimumTourist(int minimumTourist) {
		this.minimumTourist = minimumTourist;
	}

	@Override
	public Like getLike() {
		return like;
	}

	public void setLike(Like like) {
		this.like = like;
	}

	public void setFixedCalendar(List<Long> fixedCalendar) {
		this.fixedCalendar = fixedCalendar;
	}

	public void setTimezoneOffset(int timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	public void setMeetingTime(String meetingTime) {
		this.meetingTime = meetingTime;
	}

	@Override
	public Location getMeetingPlace() {
		return meetingPlace;
	}

	public void setMeetingPlace(Location meetingPlace) {
		this.meetingPlace = meetingPlace;
	}

	@Override
	public boolean isTripadvisorTrip() {
		return tripadvisorTrip;
	}

	public void setTripadvisorTrip(boolean tripadvisorTrip) {
		this.tripadvisorTrip = tripadvisorTrip;
	}

	@Override
	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	/**
	 * Takes the price as text. Text that is not a number, or null, leaves the price null.
	 */
	public void setPrice(String price) {
		// Double.valueOf accepts decimal and exponent forms and trims surrounding whitespace, so "
		// 12.5 " gives 12.5, while "12,5" throws and the catch stores null.
		try {
			this.price = Double.valueOf(price);
		} catch (RuntimeException e) {
			this.price = null;
		}
	}

	public void addEntry(TripEntry entry) {
		// The list is created on the first add, so getEntries returns null rather than an empty
		// list for a trip with no entries; a null entry is still appended like any other.
		if (entries == null)
			entries = new ArrayList<TripEntry>();
		entries.add(entry);
	}
}
