/*
 * All three LikeManager calls throw this checked exception; its constructors forward a message, a
 * cause, or both to Exception.
 */
package gallerio;

/**
 * Checked error of the like calls.
 */
public class LikeException extends Exception {

	private static final long serialVersionUID = 1L;

	public LikeException() {
		super();
	}

	public LikeException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public LikeException(String arg0) {
		super(arg0);
	}

	public LikeException(Throwable arg0) {
		super(arg0);
	}

}
