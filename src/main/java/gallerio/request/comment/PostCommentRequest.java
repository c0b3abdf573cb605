/*
 * Carries the data for posting a comment. The object id, subject, comment text and file are fixed
 * when the object is built. The object type starts null and can only be filled in afterwards
 * through setType.
 */
package gallerio.request.comment;

import gallerio.Comment;

public class PostCommentRequest {
  private String oid = null;
  private Comment.ObjectType type = null;
  private String subject = null;
  private String comment = null;
  private String file = null;

  public PostCommentRequest(String id, String subject, String comment, String file) {
    // Only the id is checked: a null id throws, while subject, comment and file may all be null.
    if (id == null) {
      throw new IllegalArgumentException("oid cannot be null.");
    }
    this.oid = id;
    this.subject = subject;
    this.comment = comment;
    this.file = file;
  }

  public String getOid() {
    return oid;
  }

  public String getSubject() {
    return subject;
  }

  public String getComment() {
    return comment;
  }

  public String getFile() {
    return file;
  }

  public Comment.ObjectType getType() {
    return type;
  }

  public void setType(Comment.ObjectType type) {
    this.type = type;
  }
}
