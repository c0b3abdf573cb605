/*
 * Searches attractions by Criteria and a page string; AttractionService passes pages in the form
 * "index,size".
 */
package gallerio;

import gallerio.request.search.Criteria;
import java.util.List;

/**
 * Attractions matching a search.
 */
public interface AttractionManager {
	List<Attraction> search(Criteria criteria, String page) throws TripException;
}
