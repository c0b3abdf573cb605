/*
 * Holds one activity's details on top of ContentImpl: message, type, time, actors, the objects
 * acted on and a default image, each stored as given by its setter.
 */
package gallerio.service;

import java.util.List;

import gallerio.Activity;
import gallerio.Image;
import gallerio.User;

public class ActivityImpl extends ContentImpl implements Activity {

	private String message;
	private String type;
	private int activityTime;
	private List<User> actors;
	private List<Object> objects;
	private Image defaultImage;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setActivityTime(int activityTime) {
		this.activityTime = activityTime;
	}

	/**
	 * The lists are kept by reference, not copied, so the caller's later changes show through.
	 */
	public void setActors(List<User> actors) {
		this.actors = actors;
	}

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}
}
