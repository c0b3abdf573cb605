/*
 * Builds a content request with no id that can bundle an attraction request and a list of image
 * requests alongside its own title, body and coordinates. Both nested parts start null and are
 * attached through setters after construction. The image list is stored exactly as passed, not
 * copied.
 */
package gallerio.request.social;

import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.image.CreateImageRequest;

public class CheckinRequest extends ContentRequest {
  private List<CreateImageRequest> imageRequestList = null;
  private CreateAttractionRequest attractionRequest = null;
  
  public CheckinRequest(String title, String body, Double lat, Double lng) {
    super(null, title, body, lat, lng);
  }
  
  public void setCreateAttractionRequest(CreateAttractionRequest request) {
    this.attractionRequest = request;
  }
  
  public CreateAttractionRequest getCreateAttractionRequest() {
    return attractionRequest;
  }
  
  public void setCreateImageRequestList(List<CreateImageRequest> imageRequestList) {
    this.imageRequestList = imageRequestList;
  }
  
  public List<CreateImageRequest> getCreateImageRequestList() {
    return imageRequestList;
  }
}
