/*
 * A checked exception for image calls; each constructor simply forwards its message and cause
 * arguments to Exception.
 */
package gallerio;

/**
 * Checked error of the image calls.
 */
public class ImageException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImageException() {
		super();
	}

	public ImageException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public ImageException(String arg0) {
		super(arg0);
	}

	public ImageException(Throwable arg0) {
		super(arg0);
	}

}
