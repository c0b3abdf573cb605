/*
 * Describes a place either by coordinates or by postal address, depending on which constructor
 * runs. Name and address can be changed later through their setters.
 */
package gallerio.request;

import java.io.Serializable;

/**
 * A place to send: every field starts null, and only non-null ones go out (LocationHelper).
 */
public class LocationRequest implements Serializable {
  private String name;
  private String address;
  private String city;
  private String state;
  private String country;
  private String county;
  private String postalCode;
  /**
   * These are boxed so that null can mean there is no coordinate. An unboxing read such as double
   * d = getLatitude() throws NullPointerException when the value is absent.
   */
  private Double latitude;
  private Double longitude;

  /**
   * In the coordinate form, every address field, the name and the county start null.
   */
  public LocationRequest(Double latitude, Double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * In the address form, latitude, longitude, name and county all stay null.
   */
  public LocationRequest(String address, String city, String state, String country,
      String postalCode) {
    this.address = address;
    this.city = city;
    this.state = state;
    this.country = country;
    this.postalCode = postalCode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getCity() {
    return city;
  }

  public String getState() {
    return state;
  }

  public String getCountry() {
    return country;
  }

  public String getCounty() {
    return county;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }
}
