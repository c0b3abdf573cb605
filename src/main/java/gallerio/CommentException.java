/*
 * Both CommentManager calls throw this checked exception; its four constructors only forward a
 * message, a cause, or both to Exception.
 */
package gallerio;

/**
 * Checked error of the comment calls.
 */
public class CommentException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommentException() {
		super();
	}

	public CommentException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public CommentException(String arg0) {
		super(arg0);
	}

	public CommentException(Throwable arg0) {
		super(arg0);
	}

}
