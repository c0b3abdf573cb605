/*
 * Builds a new attraction from a title, a description and coordinates, with the id always null.
 */
package gallerio.request.attraction;

import gallerio.request.ContentRequest;

/**
 * A new attraction, e.g. one met at a check-in.
 */
public class CreateAttractionRequest extends ContentRequest {

  public CreateAttractionRequest(String title, String description, Double lat, Double lng) {
    super(null, title, description, lat, lng);
  }
}
