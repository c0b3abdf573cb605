/*
 * A trip is content with price data, a like count, an image, a list of entries that each point to
 * an attraction, a guide and a meeting place.
 */
package gallerio;

import java.util.List;

public interface Trip extends Content {

	/**
	 * getPrice is a boxed Double, so it can be null where the primitive getDiscount cannot.
	 */
	Double getPrice();

	String getCurrency();

	double getDiscount();

	boolean isTripadvisorTrip();

	Like getLike();

	Image getDefaultImage();

	List<TripEntry> getEntries();

	User getTourGuide();

	Location getMeetingPlace();

	int getMaximumTourist();
}
