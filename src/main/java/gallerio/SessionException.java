/*
 * Thrown by SessionManager calls; UserSession catches it in login, fblogin and logout, logs it,
 * and returns false instead.
 */
package gallerio;

/**
 * Checked error of the session calls.
 */
public class SessionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SessionException() {
		super();
	}

	public SessionException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public SessionException(String arg0) {
		super(arg0);
	}

	public SessionException(Throwable arg0) {
		super(arg0);
	}

}
