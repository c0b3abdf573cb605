/*
 * retrieve and retrievePerDay take the same RetrieveActivityRequest, return lists of Activity, and
 * fail with ActivityException.
 */
package gallerio;

import gallerio.request.social.RetrieveActivityRequest;
import java.util.List;

/**
 * Activities of users.
 */
public interface ActivityManager {
	List<Activity> retrieve(RetrieveActivityRequest request) throws ActivityException;
	List<Activity> retrievePerDay(RetrieveActivityRequest request) throws ActivityException;
}
