/*
 * Identifies the calling device by an id and a type, both fixed at construction because there are
 * no setters.
 */
package gallerio.request;

import java.io.Serializable;

/**
 * The device sends itself as "id,type", e.g. type "android".
 */
public class DeviceRequest implements Serializable {
  private String id;
  private String type;

  public DeviceRequest(String id, String type) {
    this.id = id;
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public String getType() {
    return type;
  }
}
