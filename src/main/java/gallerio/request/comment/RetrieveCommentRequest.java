/*
 * Holds an object id and a comment object type, both set once in the constructor and never checked
 * for null.
 */
package gallerio.request.comment;

import gallerio.Comment;

public class RetrieveCommentRequest {
  private String oid;
  private Comment.ObjectType type;

  public RetrieveCommentRequest(String id, Comment.ObjectType type) {
    this.oid = id;
    this.type = type;
  }

  public String getOid() {
    return oid;
  }

  public Comment.ObjectType getType() {
    return type;
  }
}
