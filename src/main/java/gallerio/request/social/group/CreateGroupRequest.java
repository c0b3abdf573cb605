/*
 * Builds a content request for a group, with an optional mission statement set after construction.
 */
package gallerio.request.social.group;

import gallerio.request.ContentRequest;

public class CreateGroupRequest extends ContentRequest {
  private String missionStatement;

  /**
   * This short form has no id and null coordinates, so only the name and description are stored.
   */
  public CreateGroupRequest(String name, String description) {
    super(null, name, description, null, null);
  }

  public CreateGroupRequest(String id, String title, String description, Double latitude,
      Double longitude) {
    super(id, title, description, latitude, longitude);
  }

  /**
   * Returns the stored title, so in the two-argument form the name argument comes back here.
   */
  @Override
  public String getName() {
    return super.getTitle();
  }

  public String getMissionStatement() {
    return missionStatement;
  }

  public void setMissionStatement(String statement) {
    this.missionStatement = statement;
  }
}
