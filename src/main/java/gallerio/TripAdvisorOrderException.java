/*
 * Every TripAdvisorOrderManager call throws this checked exception; its four constructors only
 * forward a message, a cause, or both to Exception.
 */
package gallerio;

/**
 * Checked error of the tour order calls.
 */
public class TripAdvisorOrderException extends Exception {

	private static final long serialVersionUID = 1L;

	public TripAdvisorOrderException() {
		super();
	}

	public TripAdvisorOrderException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public TripAdvisorOrderException(String arg0) {
		super(arg0);
	}

	public TripAdvisorOrderException(Throwable arg0) {
		super(arg0);
	}

}
