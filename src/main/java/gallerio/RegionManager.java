/*
 * Lists regions one page at a time, and fails with TripException.
 */
package gallerio;

import java.util.List;

/**
 * The regions the app serves.
 */
public interface RegionManager {
	List<Region> retrieveAll(String page) throws TripException;
}
