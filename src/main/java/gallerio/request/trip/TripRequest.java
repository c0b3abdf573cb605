/*
 * Builds a mutable content request that describes a trip. It holds entry requests, tourist limits,
 * price and sale price as strings, a guide id, tourist ids held in one string, and start, end and
 * days counters. Only the five content fields come through the constructor. Everything else is set
 * afterwards through setters and defaults to null or 0.
 */
package gallerio.request.trip;

import java.util.List;

import gallerio.request.ContentRequest;

public class TripRequest extends ContentRequest {
  private List<TripEntryRequest> entries;
  private int maximumTourist;
  private int minimumTourist;
  /**
   * Prices are kept as unparsed strings, so any format passes through unchanged.
   */
  private String price;
  private String salePrice;
  private String tourGuideId;
  /**
   * Several tourist ids can share this one string; this class does not split or check it.
   */
  private String touristIds;
  /**
   * start, end and days are independent ints that default to 0 and are never derived from one
   * another. For example, setting start to 3 and end to 5 still leaves days at 0.
   */
  private int start = 0;
  private int end = 0;
  private int days = 0;
  
  public TripRequest(String id, String title, String description, Double latitude, Double longitude) {
    super(id, title, description, latitude, longitude);
  }
  
  /**
   * The accessor pair is named EntriesRequest rather than Entries, and the list is stored as
   * passed, not copied.
   */
  public void setEntriesRequest(List<TripEntryRequest> entries) {
    this.entries = entries;
  }
  
  public List<TripEntryRequest> getEntriesRequest() {
    return entries;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getStart() {
    return start;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public int getEnd() {
    return end;
  }

  public void setDays(int days) {
    this.days = days;
  }

  public int getDays() {
    return days;
  }

  public void setTourGuideId(String id) {
    this.tourGuideId = id;
  }

  public String getTourGuideId() {
    return tourGuideId;
  }

  public void setTouristIds(String ids) {
    this.touristIds = ids;
  }

  public String getTouristIds() {
    return touristIds;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getPrice() {
    return price;
  }

  public void setSalePrice(String price) {
    this.salePrice = price;
  }

  public String getSalePrice() {
    return salePrice;
  }

  public void setMaximumTourist(int count) {
    this.maximumTourist = count;
  }

  public int getMaximumTourist() {
    return maximumTourist;
  }

  public void setMinimumTourist(int count) {
    this.minimumTourist = count;
  }

  public int getMinimumTourist() {
    return minimumTourist;
  }
}
