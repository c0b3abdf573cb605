/*
 * Passes id, title, body and coordinates straight to the parent content request, adding no fields.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

public class UpdateImageRequest extends ContentRequest {

  public UpdateImageRequest(String id, String title, String body, Double lat, Double lng) {
    super(id, title, body, lat, lng);
  }
}
