/*
 * Bundles a login name and password with an optional device. The device is carried only if it is
 * attached through setDeviceRequest after construction.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

public class LoginRequest {
  private DeviceRequest deviceRequest = null;
  private String name = null;
  private String password = null;

  /**
   * Name and password are stored unchecked; the device request stays null until set.
   */
  public LoginRequest(String name, String password) {
    this.name = name;
    this.password = password;
  }

  public String getName() {
    return name;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Replaces any device set before, and passing null removes it.
   */
  public void setDeviceRequest(DeviceRequest request) {
    this.deviceRequest = request;
  }

  public DeviceRequest getDeviceRequest() {
    return deviceRequest;
  }
}
