/*
 * Every CheckinManager.checkin call can throw this checked exception; the constructors forward
 * their message and cause to Exception unchanged.
 */
package gallerio;

/**
 * Checked error of the check-in calls.
 */
public class CheckinException extends Exception {

	private static final long serialVersionUID = 1L;

	public CheckinException() {
		super();
	}

	public CheckinException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public CheckinException(String arg0) {
		super(arg0);
	}

	public CheckinException(Throwable arg0) {
		super(arg0);
	}

}
