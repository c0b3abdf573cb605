/*
 * create and update share an OrderRequest, and submit takes an order id with a PaymentRequest.
 * retrieveAll lists orders with optional page and fields. All calls fail with
 * TripAdvisorOrderException.
 */
package gallerio;

import gallerio.request.payment.PaymentRequest;
import gallerio.request.tripadvisor.OrderRequest;
import java.util.List;

/**
 * Booked tours saved on the backend; a null argument is left out of the call.
 */
public interface TripAdvisorOrderManager {
	TripAdvisorOrder create(OrderRequest request) throws TripAdvisorOrderException;
	TripAdvisorOrder update(OrderRequest request) throws TripAdvisorOrderException;
	TripAdvisorOrder submit(String id, PaymentRequest payment) throws TripAdvisorOrderException;
	List<TripAdvisorOrder> retrieveAll(String page, String fields) throws TripAdvisorOrderException;
}
