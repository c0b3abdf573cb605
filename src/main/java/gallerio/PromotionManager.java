/*
 * Searches promotions by filter and page strings, and fails with TripException like the other trip
 * searches.
 */
package gallerio;

import java.util.List;

/**
 * Promotions near a place, e.g. filter "latitude=..,longitude=..,500,km".
 */
public interface PromotionManager {
	List<Promotion> search(String filter, String page) throws TripException;
}
