/*
 * Creates, updates, submits and lists booked-tour orders through the shared RPC service. Every
 * public method goes through the private call, which prefixes the method name and turns
 * RpcException into TripAdvisorOrderException. Order replies go through TripAdvisorOrderHelper.
 */
package gallerio.service;

import java.util.List;

import gallerio.TripAdvisorOrder;
import gallerio.TripAdvisorOrderException;
import gallerio.TripAdvisorOrderManager;
import gallerio.request.payment.PaymentRequest;
import gallerio.request.tripadvisor.OrderRequest;
import gallerio.service.util.PaymentHelper;
import gallerio.service.util.TripAdvisorOrderHelper;

/**
 * Saves booked tours on the backend. A null argument is left out of the call.
 */
public class TripAdvisorOrderManagerImpl extends AbstractManager implements TripAdvisorOrderManager {

	/**
	 * Names the four order calls, so a new operation needs only one constant.
	 */
	enum OrderMethod {
		Create("create"), Update("update"), Submit("submit"), RetrieveAll("retrieveAll");

		final String method;

		OrderMethod(String method) {
			// Prefixes the name once, at enum load. For example, Submit becomes
			// "m-tripadvisororder.submit".
			this.method = "m-tripadvisororder." + method;
		}
	}

	public TripAdvisorOrderManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(OrderMethod method, Object... args) throws TripAdvisorOrderException {
		try {
			// args is passed on as the varargs array itself, so its elements are spread into the
			// call and nulls among them are still dropped.
			return getService().call(method.method, args);
		} catch (RpcException e) {
			throw new TripAdvisorOrderException(e);
		}
	}

	/**
	 * Reads one order from a map reply. The same path serves create, update and submit.
	 */
	private TripAdvisorOrder toOrder(Object result) {
		return parseMap(result, TripAdvisorOrderHelper::generateTripAdvisorOrder);
	}

	@Override
	public TripAdvisorOrder create(OrderRequest request) throws TripAdvisorOrderException {
		return toOrder(call(OrderMethod.Create, TripAdvisorOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public TripAdvisorOrder update(OrderRequest request) throws TripAdvisorOrderException {
		return toOrder(call(OrderMethod.Update, TripAdvisorOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public TripAdvisorOrder submit(String id, PaymentRequest payment) throws TripAdvisorOrderException {
		// The id goes before the payment map. A null id is dropped, so the payment map then fills
		// the id's slot.
		return toOrder(call(OrderMethod.Submit, id, PaymentHelper.generatePaymentRequestParameter(payment)));
	}

	@Override
	public List<TripAdvisorOrder> retrieveAll(String page, String fields) throws TripAdvisorOrderException {
		// A null page moves fields into the page's slot, as in every call that skips nulls.
		return parseList(call(OrderMethod.RetrieveAll, page, fields), TripAdvisorOrderHelper::generateTripAdvisorOrder);
	}
}
