/*
 * Describes one share action: where it goes, which object it is about and the text that goes with
 * it, all fixed at construction.
 */
package gallerio.request;

/**
 * Shares one object (type and id) to a target; null fields are not sent.
 */
public class SharingRequest {
  private String target;
  private String objectType;
  private String objectId;
  private String title;
  private String detail;

  /**
   * All five arguments are Strings, so swapping two of them still compiles. Keep the order target,
   * type, id, title, detail.
   */
  public SharingRequest(String target, String objectType, String objectId, String title,
      String detail) {
    this.target = target;
    this.objectType = objectType;
    this.objectId = objectId;
    this.title = title;
    this.detail = detail;
  }

  public String getTarget() {
    return target;
  }

  public String getObjectType() {
    return objectType;
  }

  public String getObjectId() {
    return objectId;
  }

  public String getTitle() {
    return title;
  }

  public String getDetail() {
    return detail;
  }
}
