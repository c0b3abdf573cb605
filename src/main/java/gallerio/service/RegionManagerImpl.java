/*
 * Lists regions through the shared RPC service and wraps any RpcException in TripException.
 * Replies go through RegionHelper.
 */
package gallerio.service;

import java.util.List;

import gallerio.Region;
import gallerio.RegionManager;
import gallerio.TripException;
import gallerio.service.util.RegionHelper;

/**
 * The regions the app serves. A reply that is not an array gives null.
 */
public class RegionManagerImpl extends AbstractManager implements RegionManager {

	private static final String MethodRegionRetrieveAll = "m-region.retrieveAll";

	public RegionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public List<Region> retrieveAll(String page) throws TripException {
		Object result;
		try {
			// With a null page, the call sends only the session id.
			result = getService().call(MethodRegionRetrieveAll, page);
		} catch (RpcException e) {
			throw new TripException(e);
		}
		return parseList(result, RegionHelper::generateRegion);
	}
}
