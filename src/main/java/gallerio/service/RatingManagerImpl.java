/*
 * Sends rating RPCs to the GalleRio service and turns the replies into RatingSummary objects.
 * Every call follows one sequence: get the default params for the method name from the service,
 * append one request-specific argument and execute. It then checks that the reply is a HashMap and
 * passes it, with the service's response helper, to RatingHelper. Any RpcException, and any reply
 * that is not a HashMap, surfaces as a RatingException. Both retrieveSummary overloads call the
 * same remote method and differ only in the argument they append.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Rating;
import gallerio.RatingException;
import gallerio.RatingManager;
import gallerio.RatingSummary;
import gallerio.request.rating.PostRatingRequest;
import gallerio.request.rating.RetrieveRatingRequest;
import gallerio.service.util.RatingHelper;

public class RatingManagerImpl extends AbstractManager implements RatingManager {

	/**
	 * Each name is used both to build the default params and to execute, so the two steps must
	 * stay on the same string.
	 */
	private static final String MethodRatingPost = "m-rating.create";
	private static final String MethodRatingRetrieveSummary = "m-rating.retrieveSummary";
	private Logger log = Logger.getLogger(RatingManagerImpl.class.getName());

	public RatingManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gallerio.RatingManager#post(gallerio.request.rating.PostRatingRequest)
	 */
	@Override
	public RatingSummary post(PostRatingRequest request) throws RatingException {
		Vector<Object> params = null;

		try {
			params = getService().generateDefaultParams(MethodRatingPost);
		} catch (RpcException re) {
			throw new RatingException(re);
		}
		// RatingHelper turns the whole request into a single parameter that follows the defaults.
		params.add(RatingHelper
				.generatePostRatingRequestParameters(request));

		Object retVal = null;
		try {
			retVal = getService().execute(MethodRatingPost, params);
		} catch (RpcException re) {
			throw new RatingException(re);
		}

		// A null reply also fails this test, because instanceof is false for null, so
		// generateRatingSummary is only ever given a HashMap.
		if (!(retVal instanceof HashMap)) {
			throw new RatingException();
		}
		return RatingHelper.generateRatingSummary(retVal, getService()
				.getResponseHelper());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.RatingManager#retrieve(java.lang.String)
	 */
	@Override
	public Rating retrieve(String id) throws RatingException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.RatingManager#retrieveSummary(java.lang.String)
	 */
	@Override
	public RatingSummary retrieveSummary(String oid) throws RatingException {
		Vector<Object> params = null;

		try {
			params = getService()
					.generateDefaultParams(MethodRatingRetrieveSummary);
		} catch (RpcException re) {
			throw new RatingException(re);
		}
		// The oid is appended as is; a null oid becomes a null element, since Vector accepts nulls
		// and nothing here checks for them.
		params.add(oid);

		Object retVal = null;
		try {
			retVal = getService().execute(MethodRatingRetrieveSummary, params);
		} catch (RpcException re) {
			throw new RatingException(re);
		}

		if (!(retVal instanceof HashMap)) {
			throw new RatingException();
		}

		return RatingHelper.generateRatingSummary(retVal, getService()
				.getResponseHelper());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gallerio.RatingManager#retrieveSummary(gallerio.request.rating.RetrieveRatingRequest
	 * )
	 */
	@Override
	public RatingSummary retrieveSummary(RetrieveRatingRequest request)
			throws RatingException {
		Vector<Object> params = null;

		try {
			params = getService()
					.generateDefaultParams(MethodRatingRetrieveSummary);
		} catch (RpcException re) {
			throw new RatingException(re);
		}
		// Unlike the String overload, the argument here is whatever RatingHelper builds from the
		// request object.
		params.add(RatingHelper
				.generateRetrieveRatingRequestParameters(request));

		Object retVal = null;
		try {
			retVal = getService().execute(MethodRatingRetrieveSummary, params);
		} catch (RpcException re) {
			throw new RatingException(re);
		}

		// The same guard as in post: a reply that is null or not a HashMap gives a RatingException
		// with no cause.
		if (!(retVal instanceof HashMap)) {
			throw new RatingException();
		}
		return RatingHelper.generateRatingSummary(retVal, getService()
				.getResponseHelper());
	}
}
