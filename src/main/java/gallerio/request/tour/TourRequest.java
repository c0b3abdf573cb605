/*
 * Extends the content request with a list of tour entry requests. The list is null until
 * setEntries stores it, and it is kept as passed without copying.
 */
package gallerio.request.tour;

import java.util.List;

import gallerio.request.ContentRequest;

public class TourRequest extends ContentRequest {
  private List<TourEntryRequest> entries;
  
  public TourRequest(String id, String title, String description, Double latitude, Double longitude) {
    super(id, title, description, latitude, longitude);
  }
  
  public List<TourEntryRequest> getEntries() {
    return entries;
  }
  
  public void setEntries(List<TourEntryRequest> entries) {
    this.entries = entries;
  }
}
