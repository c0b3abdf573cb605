/*
 * All UserManager calls throw this checked exception; its constructors forward a message and cause
 * to Exception unchanged.
 */
package gallerio;

/**
 * Checked error of the user calls.
 */
public class UserException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserException() {
		super();
	}

	public UserException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public UserException(String arg0) {
		super(arg0);
	}

	public UserException(Throwable arg0) {
		super(arg0);
	}

}
