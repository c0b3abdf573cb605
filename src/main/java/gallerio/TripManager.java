/*
 * Trip calls: search by filter and page, retrieveMine by filter alone, create and update from a
 * TripRequest, and retrieve and delete by id.
 */
package gallerio;

import gallerio.request.trip.TripRequest;
import java.util.List;

/**
 * Trips; lists are ArrayLists.
 */
public interface TripManager {
	List<Trip> search(String filter, String page) throws TripException;
	List<Trip> retrieveMine(String filter) throws TripException;
	Trip create(TripRequest request) throws TripException;
	Trip update(TripRequest request) throws TripException;
	Trip retrieve(String id) throws TripException;
	void delete(String id) throws TripException;
}
