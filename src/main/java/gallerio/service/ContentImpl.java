/*
 * Plain storage for the fields that every stored item shares: ids, texts, author, timestamps and
 * location. Subclasses such as AttractionImpl, ImageImpl and RegionImpl extend it. Helpers fill it
 * through setters, and the Content interface reads it back.
 */
package gallerio.service;

import gallerio.Content;
import gallerio.Location;
import gallerio.User;

/**
 * Fields that every stored item shares, as plain storage. Timestamps are seconds. Getters return
 * the very objects that were set, so helpers may cast them back to their Impl.
 */
public class ContentImpl implements Content {

	/**
	 * id and uid are separate fields. Only id has a getter here; uid is only written.
	 */
	private String id;
	private String uid;
	private String title;
	private String description;
	private String summary;
	/**
	 * Holds the User object as given, so a change made through that User shows up here too.
	 */
	private User author;
	/**
	 * updated and created have setters but no getters in this class, so they are only written
	 * here.
	 */
	private int updated;
	private int created;
	private Location location;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
