/*
 * Holds one pick-up hotel's details, including its coordinates and a prepared display text, and
 * supplies its own list label through toString.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

/**
 * A hotel that a tour picks its travellers up from. The id "notListed" stands for a hotel the
 * traveller names in free text.
 */
public class HotelEntry implements Serializable {

	/**
	 * Kept as a String, the same type as the hotelId fields of TripAdvisorTrip and
	 * TripAdvisorOrderItem.
	 */
	private String id;
	private String name;
	private String brand;
	private String address;
	private String city;
	private String postcode;
	private String phone;
	private String notes;
	private String productCodes;
	private String destinationId;
	private String hotelString;
	private double latitude;
	private double longitude;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setBrand(String brand) { this.brand = brand; }
	public void setAddress(String address) { this.address = address; }
	public void setCity(String city) { this.city = city; }
	public void setPostcode(String postcode) { this.postcode = postcode; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setNotes(String notes) { this.notes = notes; }
	public void setProductCodes(String productCodes) { this.productCodes = productCodes; }
	public void setDestinationId(String destinationId) { this.destinationId = destinationId; }
	public void setHotelString(String hotelString) { this.hotelString = hotelString; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }

	/**
	 * The spinner label: the hotel's display text, else its name.
	 */
	@Override
	public String toString() {
		// An empty hotelString counts as missing. With hotelString "" and a name set, the label is
		// that name; if hotelString is empty and name is null, the label is null.
		return (hotelString != null && !hotelString.isEmpty()) ? hotelString : name;
	}
}
