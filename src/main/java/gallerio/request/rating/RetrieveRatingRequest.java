/*
 * Pairs an object id with a rating object type; neither is validated, so both may be null.
 */
package gallerio.request.rating;

import gallerio.Rating;

public class RetrieveRatingRequest {
  private String oid = null;
  private Rating.ObjectType type;

  public RetrieveRatingRequest(String id, Rating.ObjectType type) {
    this.oid = id;
    this.type = type;
  }

  public String getOid() {
    return oid;
  }

  public Rating.ObjectType getType() {
    return type;
  }
}
