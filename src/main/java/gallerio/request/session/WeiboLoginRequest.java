/*
 * Carries login data: an oauth token, an external uid, a name, a screen name and a picture URL.
 * All of these are set once by the constructor without validation. A device request can be
 * attached later and is null until then.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

public class WeiboLoginRequest {
  private DeviceRequest deviceRequest = null;
  private String oauthToken;
  private String weiboUid;
  private String name;
  private String screenName;
  private String pictureUrl;
  
  /**
   * All five parameters are Strings, so argument order matters: uid is stored as weiboUid and url
   * as pictureUrl. Swapping any two arguments still compiles.
   */
  public WeiboLoginRequest(String oauthToken, String uid, String name, String screenName,
      String url) {
    super();
    this.oauthToken = oauthToken;
    this.weiboUid = uid;
    this.name = name;
    this.screenName = screenName;
    this.pictureUrl = url;
  }
  
  public void setDeviceRequest(DeviceRequest request) {
    this.deviceRequest = request;
  }
  
  public DeviceRequest getDeviceRequest() {
    return deviceRequest;
  }

  public String getWeiboUid() {
    return weiboUid;
  }

  public String getName() {
    return name;
  }

  public String getScreenName() {
    return screenName;
  }

  public String getOauthToken() {
    return oauthToken;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }
}
