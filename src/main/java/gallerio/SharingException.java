/*
 * SharingManager's three calls throw this checked exception; its constructors forward only a
 * message, a cause, or both to Exception.
 */
package gallerio;

/**
 * Checked error of the sharing calls.
 */
public class SharingException extends Exception {

	private static final long serialVersionUID = 1L;

	public SharingException() {
		super();
	}

	public SharingException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public SharingException(String arg0) {
		super(arg0);
	}

	public SharingException(Throwable arg0) {
		super(arg0);
	}

}
