/*
 * Callers of ActivityManager must catch or declare this checked exception; each constructor passes
 * its arguments straight to Exception.
 */
package gallerio;

/**
 * Checked error of the activity stream calls.
 */
public class ActivityException extends Exception {

	/**
	 * Fixed so that serialized instances stay compatible while the class keeps the same shape.
	 */
	private static final long serialVersionUID = 1L;

	public ActivityException() {
		super();
	}

	public ActivityException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public ActivityException(String arg0) {
		super(arg0);
	}

	public ActivityException(Throwable arg0) {
		super(arg0);
	}

}
