/*
 * Narrows a search by place. Country, state and county are free strings, and an optional
 * ProximityFilter stays null until setProximityFilter is called.
 */
package gallerio.request.search;

import java.io.Serializable;

/**
 * Where to search: country, state and county as given, plus an optional radius around a point.
 */
public class LocationCriteria implements Serializable {
  private String country;
  private String state;
  private String county;
  private ProximityFilter proximityFilter;

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getCounty() {
    return county;
  }

  public void setCounty(String county) {
    this.county = county;
  }

  public ProximityFilter getProximityFilter() {
    return proximityFilter;
  }

  /**
   * Stores the filter object itself, so later setRadius2 calls on it show through this criteria.
   */
  public void setProximityFilter(ProximityFilter filter) {
    this.proximityFilter = filter;
  }

  /**
   * A point and a radius in km; radius2 (0 unless set) makes it a ring between the two radii.
   */
  public static class ProximityFilter implements Serializable {
    private double latitude;
    private double longitude;
    private int radius;
    /**
     * Nothing here checks that radius2 differs from radius or exceeds it.
     */
    private int radius2;

    /**
     * The constructor takes only one radius; radius2 can only be set afterwards.
     */
    public ProximityFilter(double latitude, double longitude, int radius) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.radius = radius;
    }

    public double getLatitude() {
      return latitude;
    }

    public double getLongitude() {
      return longitude;
    }

    public int getRadius() {
      return radius;
    }

    public int getRadius2() {
      return radius2;
    }

    public void setRadius2(int radius2) {
      this.radius2 = radius2;
    }

    /**
     * Joins all four numbers with commas, including radius2 when it is 0: (31.2, 121.5, 10) gives
     * "31.2,121.5,10,0".
     */
    @Override
    public String toString() {
      return latitude + "," + longitude + "," + radius + "," + radius2;
    }
  }
}
