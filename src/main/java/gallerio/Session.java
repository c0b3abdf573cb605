/*
 * Sessions come from SessionManager logins and UserManager.register, and UserSession holds the
 * current one.
 */
package gallerio;

import java.io.Serializable;

public interface Session extends Serializable {

	User getUser();

	/**
	 * The one setter of a domain interface: the session keeps its user when the profile is updated.
	 */
	void setUser(User user);
}
