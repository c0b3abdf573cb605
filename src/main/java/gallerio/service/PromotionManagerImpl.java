/*
 * Searches promotions through the shared RPC service and wraps any RpcException in TripException.
 * Replies go through PromotionHelper.
 */
package gallerio.service;

import java.util.List;

import gallerio.Promotion;
import gallerio.PromotionManager;
import gallerio.TripException;
import gallerio.service.util.PromotionHelper;

/**
 * Promotions near a place. A reply that is not an array gives null.
 */
public class PromotionManagerImpl extends AbstractManager implements PromotionManager {

	private static final String MethodPromotionSearch = "m-promotion.search";

	public PromotionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public List<Promotion> search(String filter, String page) throws TripException {
		Object result;
		try {
			// A null filter or page is dropped, so a call with only a page sends the page in the
			// filter's slot.
			result = getService().call(MethodPromotionSearch, filter, page);
		} catch (RpcException e) {
			throw new TripException(e);
		}
		return parseList(result, PromotionHelper::generatePromotion);
	}
}
