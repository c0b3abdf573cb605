/*
 * An order of a trip as content. It links the trip and its instance, the ordering user and the
 * guide, and holds a long trip date, unit and total prices, a price type, a status and its comment
 * history.
 */
package gallerio;

import java.util.List;

public interface TripOrder extends Content {

	TripInstance getTripInstance();

	int getNumberOfTourist();

	User getUser();

	Trip getTrip();

	User getTouristGuide();

	/**
	 * The trip date is a long here, while TripInstance.getDate returns an int.
	 */
	long getTripDate();

	double getPrice();

	double getTotalPrice();

	String getPriceType();

	Status getStatus();

	List<Comment> getComments();

	Comment getLatestComment();

	/**
	 * Order states as the server names them (read with valueOf, so the case must match): Trial when
	 * created and awaiting the guide, Accepted or Denied by the guide, Suggested when a new date is
	 * proposed, Filled once paid, Cancelled, and Ended after the trip.
	 */
	enum Status {
		Trial, Accepted, Suggested, Denied, Filled, Cancelled, Ended
	}
}
