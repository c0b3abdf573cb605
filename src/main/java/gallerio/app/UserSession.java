/*
 * Process-wide holder of the current Session. login and fblogin send their request through the
 * shared ServiceProxy client and store the reply only when it is not null. logout clears the
 * session before telling the server.
 */
package gallerio.app;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.app.util.Logger;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;

/**
 * The logged-in user's session; null while nobody is logged in.
 */
public class UserSession {
	private static final String CLASS_NAME = UserSession.class.getName();
	private static final UserSession instance = new UserSession();
	/**
	 * volatile, so a session stored on a worker thread is seen at once by the UI thread.
	 */
	private volatile Session session;

	public static UserSession getInstance() {
		return instance;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * @return whether the server accepted the name and password; a failed login keeps the old
	 *         session
	 */
	public boolean login(String name, String password) {
		try {
			// A SessionException or a null reply both end as false, and the earlier session stays
			// set.
			return keep(ServiceProxy.getService().getSessionManager().login(new LoginRequest(name, password)));
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "login", "Login of " + name + " failed", e);
			return false;
		}
	}

	public boolean fblogin(String accessToken) {
		try {
			return keep(ServiceProxy.getService().getSessionManager().login(new FBLoginRequest(accessToken)));
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "fblogin", "Login failed", e);
			return false;
		}
	}

	/**
	 * Stores a non-null session and reports whether there was one, so a null reply from the server
	 * counts as a failed login.
	 */
	private boolean keep(Session session) {
		if (session != null) {
			this.session = session;
		}
		return session != null;
	}

	/**
	 * @return whether the server took the logout; the session is dropped either way
	 */
	public boolean logout() {
		// Cleared before the server call, so the app is logged out locally even when the call
		// throws and false comes back.
		session = null;
		try {
			ServiceProxy.getService().getSessionManager().logout();
			return true;
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "logout", "Logout failed", e);
			return false;
		}
	}
}
