/*
 * An invitation's id, inviter, invitee and timestamps as plain fields. The class has setters only,
 * so it writes these values but never reads them.
 */
package gallerio.service;

import gallerio.Invitation;
import gallerio.User;

public class InvitationImpl implements Invitation {

	private String id;
	private User inviter;
	private User invitee;
	private int updated;
	private int created;

	public void setId(String id) {
		this.id = id;
	}

	public void setInviter(User inviter) {
		this.inviter = inviter;
	}

	public void setInvitee(User invitee) {
		this.invitee = invitee;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
