/*
 * Adds nothing to the parent content request and only forwards all five constructor arguments.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

public class NearbyImageRequest extends ContentRequest {

  public NearbyImageRequest(String id, String title, String body, Double lat, Double lng) {
    super(id, title, body, lat, lng);
  }
}
