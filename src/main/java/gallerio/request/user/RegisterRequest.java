/*
 * Builds a sign-up request that reuses LocationRequest, so the user's place fields travel with it.
 * Device and attributes are set after construction.
 */
package gallerio.request.user;

import java.util.Map;

import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;

/**
 * A new account. The user name is also the name of its location, so a registration always
 * carries a location. Attributes are sent last and overwrite fields of the same key.
 */
public class RegisterRequest extends LocationRequest {
  private String email;
  private String password;
  private Object image;
  private String referredBy;
  private DeviceRequest deviceRequest;
  private Map<String, Object> attributes;

  public RegisterRequest(String name, String email, String password) {
    // The coordinate constructor with two nulls leaves latitude, longitude and every address field
    // null. setName then stores the user name in the inherited name field.
    super(null, null);
    setName(name);
    this.email = email;
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public String getPassword() {
    return password;
  }

  public Object getImage() {
    return image;
  }

  public String getReferredBy() {
    return referredBy;
  }

  public DeviceRequest getDeviceRequest() {
    return deviceRequest;
  }

  public void setDeviceRequest(DeviceRequest request) {
    this.deviceRequest = request;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * Keeps the caller's map itself, so later changes to it still show up.
   */
  public void setAttributes(Map<String, Object> attributes) {
    this.attributes = attributes;
  }
}
