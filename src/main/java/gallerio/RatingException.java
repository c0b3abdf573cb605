/*
 * All RatingManager calls throw this checked exception; its constructors just hand a message and
 * cause to Exception.
 */
package gallerio;

/**
 * Checked error of the rating calls.
 */
public class RatingException extends Exception {

	private static final long serialVersionUID = 1L;

	public RatingException() {
		super();
	}

	public RatingException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public RatingException(String arg0) {
		super(arg0);
	}

	public RatingException(Throwable arg0) {
		super(arg0);
	}

}
