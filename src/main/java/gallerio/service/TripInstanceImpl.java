/*
 * Adds the TripInstance accessors to ContentImpl; each one returns a fixed null or zero and stores
 * no trip, date, count or meeting place.
 */
package gallerio.service;

import gallerio.Trip;
import gallerio.TripInstance;

public class TripInstanceImpl extends ContentImpl implements TripInstance {

	private static final long serialVersionUID = 1L;

	@Override
	public Trip getTrip() {
		return null;
	}

	@Override
	public int getDate() {
		return 0;
	}

	@Override
	public int getNumberOfTourist() {
		return 0;
	}

	@Override
	public String getMeetingPlace() {
		return null;
	}

}
