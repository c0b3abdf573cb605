/*
 * Fetches activities over RPC. Each public method picks a remote method name, and the shared
 * retrieve builds the parameter map from the request and calls the service. It then hands the raw
 * reply to ActivityHelper and wraps any RpcException in ActivityException.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.List;

import gallerio.Activity;
import gallerio.ActivityException;
import gallerio.ActivityManager;
import gallerio.request.social.RetrieveActivityRequest;
import gallerio.service.util.ActivityHelper;
import gallerio.service.util.LocationHelper;

/**
 * Activities of users. The reply is a map whose "activity" array holds them; none gives null.
 */
public class ActivityManagerImpl extends AbstractManager implements ActivityManager {

	/**
	 * These are the remote method names; changing either string changes which server call runs.
	 */
	private static final String MethodActivityRetrieve = "m-activity.retrieve";
	private static final String MethodActivityRetrievePerDay = "m-activity.retrievePerDay";

	public ActivityManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only present values become keys; start and end are int seconds, detail always goes.
	 */
	private static HashMap<String, Object> generateRetrieveActivityParameter(RetrieveActivityRequest request) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (request.getUid() != null) {
			map.put("uid", request.getUid());
		}
		if (request.getStart() != null) {
			map.put("start", request.getStart());
		}
		if (request.getEnd() != null) {
			map.put("end", request.getEnd());
		}
		if (request.getObjectType() != null) {
			map.put("object_type", request.getObjectType());
		}
		if (request.getActivityType() != null) {
			map.put("activity_type", request.getActivityType());
		}
		map.put("detail", request.isDetail());
		// Location fields go nested under a single "location" key, and a request with no location
		// values adds no such key at all.
		HashMap<String, Object> location = LocationHelper.generateLocationParameters(request);
		if (!location.isEmpty()) {
			map.put("location", location);
		}
		return map;
	}

	private List<Activity> retrieve(String method, RetrieveActivityRequest request) throws ActivityException {
		try {
			// The service and its response helper come from the superclass through getService(),
			// and that helper turns the result into Activity objects.
			Object result = getService().call(method, generateRetrieveActivityParameter(request));
			return ActivityHelper.generateActivities(result, getService().getResponseHelper());
		} catch (RpcException e) {
			// The RpcException becomes the cause, so the original error stays reachable.
			throw new ActivityException(e);
		}
	}

	@Override
	public List<Activity> retrieve(RetrieveActivityRequest request) throws ActivityException {
		return retrieve(MethodActivityRetrieve, request);
	}

	/**
	 * Differs from retrieve only in the remote method name.
	 */
	@Override
	public List<Activity> retrievePerDay(RetrieveActivityRequest request) throws ActivityException {
		return retrieve(MethodActivityRetrievePerDay, request);
	}
}
