/*
 * A destination's ids, name, type, IATA code, image, parent, time zone and coordinates as plain
 * fields. The class has setters only and does not extend ContentImpl, so it has its own id field.
 */
package gallerio.service;

import gallerio.TripAdvisorDestination;

public class TripAdvisorDestinationImpl implements TripAdvisorDestination {

	/**
	 * id and destinationId are set separately, and this class ties neither to the other.
	 */
	private String id;
	private String destinationId;
	private String destinationName;
	private String destinationType;
	private String iataCode;
	private String imageUrl;
	private String parentId;
	private String timeZone;
	/**
	 * Unset coordinates read as 0.0, because doubles default to zero.
	 */
	private double latitude;
	private double longitude;

	public void setId(String id) {
		this.id = id;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
