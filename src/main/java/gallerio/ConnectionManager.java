/*
 * Lists connections as User objects, and sends an invitation from an InviteRequest and returns the
 * Invitation.
 */
package gallerio;

import gallerio.request.social.connection.InviteRequest;
import java.util.List;

/**
 * Friends and invitations.
 */
public interface ConnectionManager {
	List<User> retrieveConnections() throws ConnectionException;
	Invitation invite(InviteRequest request) throws ConnectionException;
}
