/*
 * Names the person to invite in up to three ways, each set separately.
 */
package gallerio.request.social.connection;

/**
 * Invites a user, named by uid, name or mail; null fields are not sent.
 */
public class InviteRequest {
  private String uid;
  private String name;
  private String mail;

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMail() {
    return mail;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }

  /**
   * Prints every field, with unset ones as "null": a request with only uid u1 gives "uid=u1,
   * name=null, mail=null".
   */
  @Override
  public String toString() {
    return "uid=" + uid + ", name=" + name + ", mail=" + mail;
  }
}
