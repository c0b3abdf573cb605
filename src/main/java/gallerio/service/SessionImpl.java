/*
 * A session's id, its user and an image compression rate. setUser belongs to the Session
 * interface, so the user can be replaced after the session is built.
 */
package gallerio.service;

import gallerio.Session;
import gallerio.User;

public class SessionImpl implements Session {

	private String id;
	private User user;
	private float imageCompressionRate;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public User getUser() {
		return user;
	}

	public void setImageCompressionRate(float imageCompressionRate) {
		this.imageCompressionRate = imageCompressionRate;
	}

	@Override
	public void setUser(User user) {
		this.user = user;
	}
}
