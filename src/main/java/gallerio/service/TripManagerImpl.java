/*
 * Maps each trip operation onto one named RPC call and turns the raw reply into Trip objects.
 * Every public method goes through call, which builds the method name from the enum and converts
 * RpcException into TripException, and then through toTrips or toTrip, which hand each element to
 * TripHelper.generateTrip.
 */
package gallerio.service;

import java.util.List;

import gallerio.Trip;
import gallerio.TripException;
import gallerio.TripManager;
import gallerio.request.trip.TripRequest;
import gallerio.service.util.TripHelper;

/**
 * Trip calls over the RPC service. A list reply that is not an array gives null, a trip reply
 * that is not a map gives null.
 */
public class TripManagerImpl extends AbstractManager implements TripManager {

	enum TripMethod {
		Search("search"), RetrieveMine("retrieveMine"), Create("create"), Update("update"), Retrieve("retrieve"), Delete("delete");

		final String method;

		TripMethod(String method) {
			// The prefix is added once here, so Search is sent as "m-trip.search"; the constant's
			// own name is not what goes over the wire.
			this.method = "m-trip." + method;
		}
	}

	public TripManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(TripMethod method, Object... args) throws TripException {
		try {
			return getService().call(method.method, args);
		} catch (RpcException e) {
			throw new TripException(e);
		}
	}

	private List<Trip> toTrips(Object result) {
		return parseList(result, TripHelper::generateTrip);
	}

	private Trip toTrip(Object result) {
		return parseMap(result, TripHelper::generateTrip);
	}

	@Override
	public List<Trip> search(String filter, String page) throws TripException {
		return toTrips(call(TripMethod.Search, filter, page));
	}

	@Override
	public List<Trip> retrieveMine(String filter) throws TripException {
		return toTrips(call(TripMethod.RetrieveMine, filter));
	}

	@Override
	public Trip create(TripRequest request) throws TripException {
		return toTrip(call(TripMethod.Create, TripHelper.generateTripRequestParameter(request)));
	}

	@Override
	public Trip update(TripRequest request) throws TripException {
		return toTrip(call(TripMethod.Update, TripHelper.generateTripRequestParameter(request)));
	}

	@Override
	public Trip retrieve(String id) throws TripException {
		return toTrip(call(TripMethod.Retrieve, id));
	}

	@Override
	public void delete(String id) throws TripException {
		// The reply is discarded, so a failed delete shows up only as a thrown TripException.
		call(TripMethod.Delete, id);
	}
}
