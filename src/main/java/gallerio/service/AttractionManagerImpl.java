/*
 * Builds XML-RPC parameter maps for new attractions and runs attraction searches through the
 * shared GalleRioRpcService. The reply is turned into Attraction objects with AttractionHelper.
 * search puts the criteria into a map and sends the session id, then that map, then the page. Any
 * RpcException is wrapped in TripException.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Attraction;
import gallerio.AttractionManager;
import gallerio.TripException;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.search.Criteria;
import gallerio.service.util.AttractionHelper;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.SearchHelper;

/**
 * Attractions over the RPC service, and the parameters of a new attraction.
 */
public class AttractionManagerImpl extends AbstractManager implements AttractionManager {

	/**
	 * The backend method name that every search call sends.
	 */
	private static final String MethodAttractionSearch = "m-attraction.search";

	public AttractionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only present values become keys: title, description and location.
	 */
	static HashMap generateCreateAttractionRequestParameter(CreateAttractionRequest request) {
		// A raw map, because its values mix Strings with a nested location map.
		HashMap map = new HashMap();
		if (request.getTitle() != null) {
			map.put("title", request.getTitle());
		}
		if (request.getDescription() != null) {
			map.put("description", request.getDescription());
		}
		// The location map is nested only when the helper produced at least one entry, so an empty
		// location key is never sent.
		HashMap location = LocationHelper.generateLocationParameters(request);
		if (!location.isEmpty()) {
			map.put("location", location);
		}
		return map;
	}

	/**
	 * @param page "index,size"
	 */
	@Override
	public List<Attraction> search(Criteria criteria, String page) throws TripException {
		// The map is always sent, even when populateCriteria adds nothing, because call drops only
		// null arguments.
		HashMap parameters = new HashMap();
		SearchHelper.populateCriteria(parameters, criteria);
		Object result;
		try {
			// A null page is dropped by call, so the server then gets only the session id and the
			// criteria map.
			result = getService().call(MethodAttractionSearch, parameters, page);
		} catch (RpcException e) {
			throw new TripException(e);
		}
		return parseList(result, AttractionHelper::generateAttraction);
	}
}
