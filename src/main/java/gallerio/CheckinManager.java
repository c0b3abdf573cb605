/*
 * A single call that checks in from a CheckinRequest and returns a string, or throws
 * CheckinException.
 */
package gallerio;

import gallerio.request.social.CheckinRequest;

/**
 * Check-ins with images and places.
 */
public interface CheckinManager {
	String checkin(CheckinRequest request) throws CheckinException;
}
