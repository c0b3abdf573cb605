/*
 * Wraps a single device request, which is set after construction through the setter and is null
 * until then.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

public class ConnectRequest {
  private DeviceRequest deviceRequest = null;

  public void setDeviceRequest(DeviceRequest request) {
    this.deviceRequest = request;
  }

  public DeviceRequest getDeviceRequest() {
    return deviceRequest;
  }
}
