/*
 * Builds a content request for ordering a trip, holding a trip id, a trip date as a long and a
 * tourist count. The two order constructors always pass null coordinates to the parent.
 */
package gallerio.request.trip;

import gallerio.request.ContentRequest;

public class TripOrderRequest extends ContentRequest {
  private String tripId;
  private long tripDate;
  private int numberOfTourist;

  /**
   * This form sets only the content fields, so tripId stays null and tripDate and numberOfTourist
   * stay 0.
   */
  public TripOrderRequest(String id, String title, String description, Double latitude,
      Double longitude) {
    super(id, title, description, latitude, longitude);
  }

  public TripOrderRequest(String tripId,
      long tripDate,int numberOfTourist,
      String title, String description) {
    // Delegates to the full order constructor with a null id.
    this(null, tripId, tripDate, numberOfTourist, title, description);
  }

  public TripOrderRequest(String id, String tripId,
      long tripDate, int numberOfTourist,
      String title, String description) {
    super(id, title, description, null, null);
    this.tripId = tripId;
    this.tripDate = tripDate;
    this.numberOfTourist = numberOfTourist;
  }

  public String getTripId() {
    return tripId;
  }

  public long getTripDate() {
    return tripDate;
  }

  public int getNumberOfTourist() {
    return numberOfTourist;
  }
}
