/*
 * A serializable user with contact fields and name parts. getLocation stands apart from the four
 * typed address getters, which depend on LocationType names matching Location names.
 */
package gallerio;

import java.io.Serializable;

/**
 * A user. The address getters pick, from the user's locations, the one named after the matching
 * LocationType constant, or null.
 */
public interface User extends Serializable {

	String getId();

	String getName();

	String getEmail();

	String getPhone();

	String getWechatId();

	String getFullName();

	String getFirstName();

	String getLastName();

	String getImageUri();

	Location getLocation();

	/**
	 * Returns null when no location is named Current, so callers must check before reading fields.
	 */
	Location getCurrentAddress();

	Location getHomeAddress();

	Location getMailingAddress();

	Location getBillingAddress();
}
