/*
 * Holds a single id string, set at construction and never validated.
 */
package gallerio.request.social.connection;

public class InvitationRequest {
  private String id;

  public InvitationRequest(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
