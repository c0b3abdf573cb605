/*
 * Maps trip order operations, from listing and creating through the submit, suggest, accept, deny
 * and end steps, onto named RPC calls and converts each reply into TripOrder objects through
 * TripOrderHelper. Requests and payments are first flattened into parameters by their helpers, and
 * every call passes through one wrapper that turns RpcException into TripException. The methods
 * returning a single order share toOrder, while the listing goes to parseList directly.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.List;

import gallerio.TripException;
import gallerio.TripOrder;
import gallerio.TripOrderManager;
import gallerio.request.payment.PaymentRequest;
import gallerio.request.trip.TripOrderRequest;
import gallerio.service.util.PaymentHelper;
import gallerio.service.util.TripOrderHelper;

/**
 * Trip order calls over the RPC service. A null argument is left out of the call, so a cancel
 * without payment sends only the id.
 */
public class TripOrderManagerImpl extends AbstractManager implements TripOrderManager {

	enum TripOrderMethod {
		RetrieveMine("retrieveMine"), Create("create"), Update("update"), Submit("submit"), Cancel("cancel"), Suggest(
				"suggest"), Accept("accept"), Deny("deny"), End("end");

		final String method;

		TripOrderMethod(String method) {
			// Each constant gets the shared prefix, so Cancel is sent as "m-triporder.cancel".
			this.method = "m-triporder." + method;
		}
	}

	public TripOrderManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(TripOrderMethod method, Object... args) throws TripException {
		try {
			return getService().call(method.method, args);
		} catch (RpcException e) {
			throw new TripException(e);
		}
	}

	private TripOrder toOrder(Object result) {
		return parseMap(result, TripOrderHelper::generateTripOrder);
	}

	@Override
	public List<TripOrder> retrieveMine(String filter, String page) throws TripException {
		return parseList(call(TripOrderMethod.RetrieveMine, filter, page), TripOrderHelper::generateTripOrder);
	}

	@Override
	public TripOrder create(TripOrderRequest request) throws TripException {
		return toOrder(call(TripOrderMethod.Create, TripOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public TripOrder update(TripOrderRequest request) throws TripException {
		return toOrder(call(TripOrderMethod.Update, TripOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public TripOrder submit(String id, PaymentRequest payment) throws TripException {
		// The order id goes first and the flattened payment second; cancel below sends the same
		// pair under a different method.
		return toOrder(call(TripOrderMethod.Submit, id, PaymentHelper.generatePaymentRequestParameter(payment)));
	}

	@Override
	public TripOrder cancel(String id, PaymentRequest payment) throws TripException {
		return toOrder(call(TripOrderMethod.Cancel, id, PaymentHelper.generatePaymentRequestParameter(payment)));
	}

	/**
	 * The new date goes as decimal text of epoch seconds, the tourist count as text, and the
	 * meeting place only when given.
	 */
	@Override
	public TripOrder suggest(String id, String comment, long tripDate, int numberOfTourist, String meetingPlace)
			throws TripException {
		HashMap<String, String> instance = new HashMap<String, String>();
		// Both numbers go as strings in one map, so 3 tourists become the value "3" under
		// tourist_number.
		instance.put("trip_date", Long.toString(tripDate));
		instance.put("tourist_number", Integer.toString(numberOfTourist));
		// The key is left out rather than stored as null, so a suggestion without a place carries
		// only the date and the count.
		if (meetingPlace != null) {
			instance.put("meeting_place", meetingPlace);
		}
		return toOrder(call(TripOrderMethod.Suggest, id, comment, instance));
	}

	@Override
	public TripOrder accept(String id, String comment) throws TripException {
		// Accept, deny and end differ only in the method name; each sends the order id followed by
		// the comment.
		return toOrder(call(TripOrderMethod.Accept, id, comment));
	}

	@Override
	public TripOrder deny(String id, String comment) throws TripException {
		return toOrder(call(TripOrderMethod.Deny, id, comment));
	}

	@Override
	public TripOrder end(String id, String comment) throws TripException {
		return toOrder(call(TripOrderMethod.End, id, comment));
	}
}
