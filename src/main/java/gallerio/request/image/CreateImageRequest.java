/*
 * Builds a content request with no id, since the parent constructor receives null. It adds a file
 * string and an optional Long created value, both of which may be null.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

public class CreateImageRequest extends ContentRequest {
  private String file = null;
  private Long created = null;

  public CreateImageRequest(String title, String description, Double lat, Double lng, String file,
      Long created) {
    super(null, title, description, lat, lng);
    this.file = file;
    this.created = created;
  }

  public String getFile() {
    return file;
  }

  public Long getCreated() {
    return created;
  }
}
