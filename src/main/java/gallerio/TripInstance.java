/*
 * A scheduled run of a Trip, with an int date, a tourist count and a meeting place as plain text.
 */
package gallerio;

public interface TripInstance extends Content {

	Trip getTrip();

	int getDate();

	int getNumberOfTourist();

	String getMeetingPlace();
}
