/*
 * Lists the connections of the user behind the current session and sends invitations, both through
 * the shared RPC service. Replies go through UserHelper or ConnectionHelper. Every RpcException
 * becomes a ConnectionException.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.List;

import gallerio.ConnectionException;
import gallerio.ConnectionManager;
import gallerio.Invitation;
import gallerio.User;
import gallerio.request.social.connection.InviteRequest;
import gallerio.service.util.ConnectionHelper;
import gallerio.service.util.UserHelper;

/**
 * Friends of the session's user and invitations.
 */
public class ConnectionManagerImpl extends AbstractManager implements ConnectionManager {

	private static final String MethodConnectionRetrieveConnections = "m-connection.retrieveConnections";
	private static final String MethodConnectionInvite = "m-connection.invite";

	public ConnectionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * A reply that is not an array gives null.
	 */
	@Override
	public List<User> retrieveConnections() throws ConnectionException {
		Object result;
		try {
			// The call carries no argument of its own, only the session id, so the result depends
			// on the session last set on the service.
			result = getService().call(MethodConnectionRetrieveConnections);
		} catch (RpcException e) {
			throw new ConnectionException(e);
		}
		return parseList(result, UserHelper::generateUser);
	}

	/**
	 * Sends uid, name and mail, each only when present. A reply that is not a map gives null.
	 */
	@Override
	public Invitation invite(InviteRequest request) throws ConnectionException {
		// A typed map of strings, since uid, name and mail are all strings.
		HashMap<String, String> map = new HashMap<String, String>();
		if (request.getUid() != null) {
			map.put("uid", request.getUid());
		}
		if (request.getName() != null) {
			map.put("name", request.getName());
		}
		if (request.getMail() != null) {
			map.put("mail", request.getMail());
		}
		Object result;
		try {
			// The map is sent even when it is empty. For example, a request with only a mail sends
			// the session id and {mail=...}.
			result = getService().call(MethodConnectionInvite, map);
		} catch (RpcException e) {
			throw new ConnectionException(e);
		}
		return parseMap(result, ConnectionHelper::generateInvitation);
	}
}
