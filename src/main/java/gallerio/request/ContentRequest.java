/*
 * Names a content item by id, title and description, and places it by coordinates.
 */
package gallerio.request;

/**
 * A content item with its own place; id, title and description may be null.
 */
public class ContentRequest extends LocationRequest {
  private String id;
  private String title;
  private String description;

  public ContentRequest(String id, String title, String description, Double latitude,
      Double longitude) {
    // The coordinate constructor leaves every address field null. Name or address can be set
    // afterwards through the inherited setters.
    super(latitude, longitude);
    this.id = id;
    this.title = title;
    this.description = description;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }
}
