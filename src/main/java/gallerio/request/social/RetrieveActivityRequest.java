/*
 * Builds a location request that carries optional filters for retrieving activity: a uid, start
 * and end positions, object and activity type strings, and a detail flag. Apart from the
 * coordinates, every filter is set through setters.
 */
package gallerio.request.social;

import gallerio.request.LocationRequest;

public class RetrieveActivityRequest extends LocationRequest {
  private String uid;
  /**
   * start and end are Integer so they stay null until set. The setters take int, though, so once
   * set they cannot be reset to null.
   */
  private Integer start;
  private Integer end;
  private String objectType;
  private String activityType;
  /**
   * detail is a primitive and defaults to false when never set.
   */
  private boolean detail;

  public RetrieveActivityRequest(Double lat, Double lng) {
    super(lat, lng);
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public Integer getStart() {
    return start;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public Integer getEnd() {
    return end;
  }

  public void setObjectType(String type) {
    this.objectType = type;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setDetail(boolean detail) {
    this.detail = detail;
  }

  public boolean isDetail() {
    return detail;
  }

  public void setActivityType(String activityType) {
    this.activityType = activityType;
  }

  public String getActivityType() {
    return activityType;
  }

}
