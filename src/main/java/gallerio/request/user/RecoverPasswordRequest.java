/*
 * Identifies an account for password recovery by name, id or email, fixed at construction.
 */
package gallerio.request.user;

/**
 * Names the account by any of name, id and email; null ones are not sent.
 */
public class RecoverPasswordRequest {
  private String name;
  private String id;
  private String email;

  /**
   * The argument order is name, id, email, all Strings, so a swap still compiles.
   */
  public RecoverPasswordRequest(String name, String id, String email) {
    this.name = name;
    this.id = id;
    this.email = email;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }
}
