/*
 * Holds an object id, a rating value and an object type, which are checked once at construction
 * and cannot change afterwards.
 */
package gallerio.request.rating;

import gallerio.Rating;

public class PostRatingRequest {
  private String oid = null;
  private int value = 0;
  private Rating.ObjectType type;

  public PostRatingRequest(String oid, int value, Rating.ObjectType type) {
    // A null id or a value of zero or less throws, so any stored value is at least 1; type is not
    // checked and may be null.
    if (oid == null || value <= 0) {
      throw new IllegalArgumentException("Invalid oid or value.");
    }
    this.oid = oid;
    this.value = value;
    this.type = type;
  }

  public String getOid() {
    return oid;
  }

  public int getValue() {
    return value;
  }

  public Rating.ObjectType getType() {
    return type;
  }
}
