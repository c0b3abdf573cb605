package gallerio.request.attraction;

import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.PermissionRequest;
import gallerio.request.ScheduleRequest;

/**
 * A new attraction, e.g. one met at a check-in. Phone, schedules and permission stay null.
 */
public class CreateAttractionRequest extends ContentRequest {
  private String phone;
  private List<ScheduleRequest> schedules;
  private PermissionRequest permission;

  public CreateAttractionRequest(String title, String description, Double lat, Double lng) {
    super(null, title, description, lat, lng);
  }

  public String getPhone() {
    return phone;
  }

  public List<ScheduleRequest> getSchedules() {
    return schedules;
  }

  public PermissionRequest getPermission() {
    return permission;
  }
}
