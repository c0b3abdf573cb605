/*
 * Holds one trip booking on top of what ContentImpl provides: the booking user, the trip and its
 * instance, the guide, the date, the head count, prices, status and comments. Each getter returns
 * the last value given to its setter and nothing is derived, so related fields agree only if the
 * code filling the object sets them consistently.
 */
package gallerio.service;

import java.util.List;

import gallerio.Comment;
import gallerio.Trip;
import gallerio.TripInstance;
import gallerio.TripOrder;
import gallerio.User;

public class TripOrderImpl extends ContentImpl implements TripOrder {
	private TripInstance tripInstance;
	private User user;
	private Trip trip;
	private int numberOfTourist;
	private User touristGuide;
	/**
	 * A long here, while TripInstance exposes getDate as an int, so the two need converting before
	 * they can be compared.
	 */
	private long tripDate;
	private double price;
	/**
	 * Not computed from price and numberOfTourist; with a price of 40 and 3 tourists it stays 0.0
	 * until setTotalPrice is called.
	 */
	private double totalPrice;
	private String priceType;
	private Status status;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getComments; latestComment is a separate field and is never taken from this list.
	 */
	private List<Comment> comments;
	private Comment latestComment;

	@Override
	public TripInstance getTripInstance() {
		return tripInstance;
	}

	public void setTripInstance(TripInstance tripInstance) {
		this.tripInstance = tripInstance;
	}

	@Override
	public int getNumberOfTourist() {
		return numberOfTourist;
	}

	public void setNumberOfTourist(int numberOfTourist) {
		this.numberOfTourist = numberOfTourist;
	}

	@Override
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public Trip getTrip() {
		return trip;
	}

	public void setTrip(Trip trip) {
		this.trip = trip;
	}

	@Override
	public User getTouristGuide() {
		return touristGuide;
	}

	public void setTouristGuide(User touristGuide) {
		this.touristGuide = touristGuide;
	}

	@Override
	public long getTripDate() {
		return tripDate;
	}

	public void setTripDate(long tripDate) {
		this.tripDate = tripDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Override
	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public Comment getLatestComment() {
		return latestComment;
	}

	public void setLatestComment(Comment latestComment) {
		this.latestComment = latestComment;
	}

}
