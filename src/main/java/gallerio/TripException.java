/*
 * A checked exception shared by the trip, trip order, attraction, promotion, region and taxonomy
 * managers; its constructors forward to Exception.
 */
package gallerio;

/**
 * Checked error of the trip calls.
 */
public class TripException extends Exception {

	private static final long serialVersionUID = 1L;

	public TripException() {
		super();
	}

	public TripException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public TripException(String arg0) {
		super(arg0);
	}

	public TripException(Throwable arg0) {
		super(arg0);
	}

}
