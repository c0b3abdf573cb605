/*
 * A group's id, name, description, mission statement and creation time as plain fields. The class
 * has setters only and does not extend ContentImpl.
 */
package gallerio.service;

import gallerio.Group;

public class GroupImpl implements Group {

	private String id;
	private String name;
	private String description;
	private String missionStatement;
	private int created;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMissionStatement(String missionStatement) {
		this.missionStatement = missionStatement;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
