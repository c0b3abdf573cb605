/*
 * All four MapManager calls throw this checked exception; its constructors only forward a message
 * and cause to Exception.
 */
package gallerio;

/**
 * Checked error of the map calls.
 */
public class MapException extends Exception {

	private static final long serialVersionUID = 1L;

	public MapException() {
		super();
	}

	public MapException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public MapException(String arg0) {
		super(arg0);
	}

	public MapException(Throwable arg0) {
		super(arg0);
	}

}
