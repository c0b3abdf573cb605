/*
 * Holds an access token that is fixed at construction and not checked. A device request starts
 * null and may be attached later through its setter.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

public class FBLoginRequest {
  private DeviceRequest deviceRequest = null;
  private String access_token = null;

  public FBLoginRequest(String access_token) {
    this.access_token = access_token;
  }

  public String getAccessToken() {
    return access_token;
  }

  public void setDeviceRequest(DeviceRequest request) {
    this.deviceRequest = request;
  }

  public DeviceRequest getDeviceRequest() {
    return deviceRequest;
  }
}
