/*
 * A serializable place made of postal parts and coordinates; User picks its typed addresses from
 * these by their name.
 */
package gallerio;

import java.io.Serializable;

/**
 * A place. getDistance is in metres, 0 when unknown.
 */
public interface Location extends Serializable {

	String getName();

	String getAddress();

	String getCity();

	String getState();

	String getPostalCode();

	double getLatitude();

	double getLongitude();

	double getDistance();
}
