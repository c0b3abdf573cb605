/*
 * Collects the changes for one user update. The user id, password and image are fixed by a
 * constructor, and every other field is filled in through setters. Fields never set stay null.
 */
package gallerio.request.user;

import java.io.Serializable;
import java.util.List;

import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;

public class UpdateUserRequest implements Serializable {
    private String userId;
    private String password;
    /**
     * Typed as Object, so any value is accepted and returned as is. Whoever reads it decides which
     * shapes are valid.
     */
    private Object image;

    private String mail;
    private DeviceRequest deviceRequest = null;
    private List<LocationRequest> locations = null;

    private String wechatId;
    private String qqId;
    private String fullName;
    private String firstName;
    private String lastName;
    private String phone;
    private String weiboId;


    /**
     * userId, password and image have no setters, so these constructors are the only way to give
     * them values.
     */
    public UpdateUserRequest (String userId, String password, Object image) {
        this.userId = userId;
        this.password = password;
        this.image = image;
    }

    public UpdateUserRequest (String uid, Object image) {
        // Delegates with a null password. For example, UpdateUserRequest("u1", img) yields userId
        // "u1", password null and image img.
        this(uid, null, image);
    }

    public UpdateUserRequest (String uid, DeviceRequest deviceRequest) {
        // Runs the three-argument constructor first, then sets deviceRequest, which would
        // otherwise stay at its null initializer.
        this(uid, null, null);
        this.deviceRequest = deviceRequest;
    }

    public UpdateUserRequest(String uid) {
        this(uid, null, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public Object getImage() {
        return image;
    }

    public void setMail (String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public void setDeviceRequest (DeviceRequest deviceRequest) {
        this.deviceRequest = deviceRequest;
    }

    public DeviceRequest getDeviceRequest() {
        return deviceRequest;
    }

    public void setLocations (List<LocationRequest> locations) {
        this.locations = locations;
    }

    public List<LocationRequest> getLocations() {
        return locations;
    }

    public void setFullName (String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setPhone (String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setWechatId (String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWechatId() {
        return wechatId;
    }

    /**
     * Uses the same field as getQqId and setQqId, so either pair reads and writes qqId, and
     * whichever setter runs last wins.
     */
    public void setQQId (String qqId) {
        this.qqId = qqId;
    }

    public String getQQId() {
        return qqId;
    }

    public void setWeiboId (String weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboId() {
        return weiboId;
    }

}
