/*
 * Holds a term's name, description, vid, parent id and file. The values cannot change after
 * construction, and none of them is checked.
 */
package gallerio.request.taxonomy;

public class CreateTermRequest {
  private String name = null;
  private String description = null;
  private String parentId = null;
  private String vid = null;
  private String file = null;

  /**
   * The parameters take vid before parentId, the reverse of the field order, so positional callers
   * must follow this signature.
   */
  public CreateTermRequest(String name, String description, String vid, String parentId,
      String file) {
    this.name = name;
    this.description = description;
    this.parentId = parentId;
    this.vid = vid;
    this.file = file;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getParentId() {
    return parentId;
  }

  public String getVid() {
    return vid;
  }

  public String getFile() {
    return file;
  }
}
