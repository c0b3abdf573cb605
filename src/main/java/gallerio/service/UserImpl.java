/*
 * Plain holder for a user's profile, filled through setters. Besides the stored fields it derives
 * four addresses from the locations list: each address getter passes a LocationType to getAddress,
 * which scans the list for a location whose name matches that type. The single location field is
 * kept apart and is not consulted by those lookups.
 */
package gallerio.service;

import java.util.List;

import gallerio.Location;
import gallerio.LocationType;
import gallerio.User;

public class UserImpl implements User {

	private String id;
	private String name;
	private String email;
	private String phone;
	private String fullName;
	private String firstName;
	private String lastName;
	private int mode;
	private String qqId;
	private String wechatId;
	private String weiboId;
	private String imageUri;
	private int updated;
	private int created;
	private int lastActivityTimestamp;
	private String lastActivityId;
	/**
	 * Source for the address getters; it may be null or hold null entries, and getAddress
	 * tolerates both.
	 */
	private List<Location> locations;
	/**
	 * Returned as is by getLocation and independent of locations, so setting it changes none of
	 * the address getters.
	 */
	private Location location;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setQQId(String qqId) {
		this.qqId = qqId;
	}

	@Override
	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	@Override
	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setLastActivityTimestamp(int lastActivityTimestamp) {
		this.lastActivityTimestamp = lastActivityTimestamp;
	}

	public void setLastActivityId(String lastActivityId) {
		this.lastActivityId = lastActivityId;
	}

	public void setLocations(List<Location> locations) {
		this.locations = locations;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public Location getCurrentAddress() {
		return getAddress(LocationType.Current);
	}

	@Override
	public Location getHomeAddress() {
		return getAddress(LocationType.Home);
	}

	@Override
	public Location getMailingAddress() {
		return getAddress(LocationType.Mailing);
	}

	@Override
	public Location getBillingAddress() {
		return getAddress(LocationType.Billing);
	}

	/**
	 * The first of the user's locations named after the given type, or null.
	 */
	private Location getAddress(LocationType type) {
		if (locations != null) {
			for (Location loc : locations) {
				// The match is exact and case-sensitive against the enum constant's name, so for
				// LocationType.Home a location named "Home" matches but "home" does not; with
				// duplicates the earliest in the list wins.
				if (loc != null && type.name().equals(loc.getName()))
					return loc;
			}
		}
		// Reached when locations is null or nothing matches, so every address getter can return
		// null.
		return null;
	}
}
