/*
 * Calls that move trip orders through their states, each returning a TripOrder. create and update
 * take a TripOrderRequest, submit and cancel take an order id and a PaymentRequest, and accept,
 * deny and end take an order id and a comment.
 */
package gallerio;

import gallerio.request.payment.PaymentRequest;
import gallerio.request.trip.TripOrderRequest;
import java.util.List;

/**
 * Orders of trips; a null argument is left out of the call.
 */
public interface TripOrderManager {
	/**
	 * Both arguments of retrieveMine may be null and are then left out of the call.
	 */
	List<TripOrder> retrieveMine(String filter, String page) throws TripException;
	TripOrder create(TripOrderRequest request) throws TripException;
	TripOrder update(TripOrderRequest request) throws TripException;
	TripOrder submit(String id, PaymentRequest payment) throws TripException;
	TripOrder cancel(String id, PaymentRequest payment) throws TripException;
	/**
	 * suggest is the one call that also carries a new trip date as a long, a tourist count and a
	 * meeting place along with the comment.
	 */
	TripOrder suggest(String id, String comment, long tripDate, int numberOfTourist, String meetingPlace) throws TripException;
	TripOrder accept(String id, String comment) throws TripException;
	TripOrder deny(String id, String comment) throws TripException;
	TripOrder end(String id, String comment) throws TripException;
}
