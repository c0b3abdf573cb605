/*
 * One entry of a trip, pointing to the attraction it visits.
 */
package gallerio;

import java.io.Serializable;

public interface TripEntry extends Serializable {

	Attraction getAttraction();
}
