/*
 * A policy's id, name and value as plain strings, with setters only.
 */
package gallerio.service;

import gallerio.Policy;

public class PolicyImpl implements Policy {

	private String id;
	private String name;
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
