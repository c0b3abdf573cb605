/*
 * Describes one tour stop. It holds the tour (tid), the resource it points to by id and type, its
 * order, day and time, whether to send a reminder, a note and an image URL.
 */
package gallerio.request.tour;

/**
 * One stop of a tour; order, day and timestamp (epoch seconds) of 0 count as unset.
 */
public class TourEntryRequest {
  private String tid;
  private String resourceId;
  private String resourceType;
  private int order;
  private int day;
  /**
   * An int of seconds: 1,700,000,000 fits, but a millisecond value would not.
   */
  private int timestamp;
  private boolean remind;
  private String note;
  private String imageUrl;

  public String getTid() {
    return tid;
  }

  public String getResourceId() {
    return resourceId;
  }

  public String getResourceType() {
    return resourceType;
  }

  public int getOrder() {
    return order;
  }

  public int getDay() {
    return day;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public boolean getRemind() {
    return remind;
  }

  public String getNote() {
    return note;
  }

  public String getImageUrl() {
    return imageUrl;
  }

}
