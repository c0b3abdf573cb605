/*
 * A place's name, coordinates, address parts and distance, stored as given. The Location interface
 * reads back everything except country and county, which only have setters.
 */
package gallerio.service;

import gallerio.Location;

/**
 * A place as plain fields. Unset coordinates and distance read as 0.
 */
public class LocationImpl implements Location {

	private String name;
	/**
	 * Latitude and longitude are doubles, so a place that was never given coordinates reads as
	 * 0.0, 0.0 and not as missing.
	 */
	private double latitude;
	private double longitude;
	private String country;
	private String county;
	private String state;
	private String postalCode;
	private String city;
	private String address;
	/**
	 * Stored as given, with no unit or conversion applied here.
	 */
	private double distance;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
