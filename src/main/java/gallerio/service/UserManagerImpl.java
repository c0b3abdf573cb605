/*
 * Carries out user account operations as calls on the shared RPC service: registration, reading,
 * updating, searching, password recovery, role-change requests and lookup by profile field. Each
 * call builds the service's default parameters for a method name from UserMethod, appends its
 * arguments, executes the call and turns a map reply into a User through UserHelper. Register and
 * recoverPassword first connect through the session manager, and register then stores the new
 * session on the service. RpcExceptions are rewrapped as UserException, and most lookups return
 * null when the reply has an unexpected type.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.User;
import gallerio.UserException;
import gallerio.UserManager;
import gallerio.request.PaginationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.util.PaginationHelper;
import gallerio.service.util.SessionHelper;
import gallerio.service.util.UserHelper;

public class UserManagerImpl extends AbstractManager implements UserManager {

	/**
	 * Written to only by register, at FINE level, so its messages appear only when that level is
	 * enabled for this logger.
	 */
	private Logger log = Logger.getLogger(UserManagerImpl.class.getName());

	public UserManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Session register(RegisterRequest request) throws UserException {
		// Need to call a session.connect first
		// get a session from server
		SessionManagerImpl smi = (SessionManagerImpl) getService().getSessionManager();
		// The cast needs getSessionManager to return a SessionManagerImpl, or a ClassCastException
		// escapes; connect(null) has to succeed before any register parameters are built, and if
		// it fails, registration is aborted as a UserException.
		try {
			smi.connect(null);
		} catch (SessionException e) {
			throw new UserException(e);
		}
		
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.Register.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}

		params.add(UserHelper.generateRegisterRequestParameters(request));

		// request the server
		Map<String, Object> response;
		try {
			Object result = getService().execute(UserMethod.Register.method, params);

			// the server reports a failed registration as a message string
			if (result instanceof String) {
				throw new UserException((String) result);
			}
			// A reply that is neither a String nor a Map fails this cast with a
			// ClassCastException, which is not turned into a UserException.
			response = (Map<String, Object>) result;
		} catch (RpcException e) {
			throw new UserException(e.getLocalizedMessage(), e);
		}

		Session session = null;
		if (response instanceof HashMap<?, ?>) {
			// The session name and id are stored on the service before the Session object is
			// built; a map that is not a HashMap skips both steps and the method returns null.
			getService().setSession((String) response.get("session_name"),
					(String) response.get("sessid"));
			session = SessionHelper.generateSession(response, this.getService().getResponseHelper());
		}

		log.fine("User created!");
		log.fine("Successfull Regsiter");
		return session;

	}

	@Override
	public User read(String id) throws UserException {

		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.Retrieve.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(id);

		// server call
		Object response;
		try {
			response = getService().execute(UserMethod.Retrieve.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}

		// Stays null when the reply is not a HashMap, so callers get null instead of an exception.
		User user = null;
		// Use a helper to parse the result;
		if (response instanceof HashMap<?, ?>)
			user = UserHelper.generateUser(response, this.getService().getResponseHelper());

		return user;
	}

	@Override
	public User update(UpdateUserRequest request) throws UserException {

		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.Update.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(UserHelper.generateUpdateUserRequestParameters(request));

		// call server
		Object response;
		try {
			response = getService().execute(UserMethod.Update.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}

		User user = null;
		if (response instanceof HashMap<?, ?>)
			user = UserHelper.generateUser(response, this.getService().getResponseHelper());

		return user;
	}

	@Override
	public void delete(String id) throws UserException {
	}

	@Override
	public boolean recoverPassword(RecoverPasswordRequest request) throws UserException {

		// Need to call a session.connect first
		// get a session from server
		SessionManagerImpl smi = (SessionManagerImpl) getService().getSessionManager();
		try {
			smi.connect(null);
		} catch (SessionException e) {
			throw new UserException(e);
		}

		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.recoverPassword.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(UserHelper.generateRecoverPasswordRequestParameters(request));

		// call server
		Object response;
		try {

			response = getService().execute(UserMethod.recoverPassword.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		// Unboxes the reply: a null reply throws NullPointerException and a non-Boolean reply
		// throws ClassCastException, and neither is wrapped in a UserException.
		return (Boolean) response;
	}

	@Override
	public List<User> search(String keys) throws UserException {
		// Passes null pagination, so only the keys are sent and no pagination parameter is added.
		return search(keys, null);
	}

	@Override
	public List<User> search(String keys, PaginationRequest pagination) throws UserException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.Search.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(keys);

		// Pagination goes after the keys and is left out when null, so the server sees either one
		// or two arguments after the defaults.
		if (pagination != null) {
			params.add(PaginationHelper.generatePaginationParameter(pagination));
		}

		// call server
		Object response;
		try {
			response = getService().execute(UserMethod.Search.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		// Null means the reply was not an array; an empty array gives an empty list, and elements
		// are converted in order, so a reply of three maps yields three Users.
		List<User> resultList = null;
		if (response instanceof Object[]) {
			resultList = new ArrayList<User>();
			for (Object obj : (Object[]) response) {
				User user = UserHelper.generateUser(obj, this.getService().getResponseHelper());
				resultList.add(user);
			}
		}
		return resultList;
	}

	@Override
	public void requestRoleChange(String role) throws UserException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.RequestRoleChange.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(role);

		try {
			// The reply is discarded; only an RpcException from the call signals failure.
			getService().execute(UserMethod.RequestRoleChange.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
	}

	@Override
	public User retrieveByProfileField(String fieldValue) throws UserException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.RetrieveByProfileField.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(fieldValue);
		Object response;
		try {
			response = getService().execute(UserMethod.RetrieveByProfileField.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		User user = null;
		// As in read, a reply that is not a HashMap returns null instead of throwing.
		if (response instanceof HashMap<?, ?>) {
			user = UserHelper.generateUser(response, getService().getResponseHelper());
		}
		return user;
	}

	/**
	 * RPC method names of the user service, prefixed with "m-user.".
	 */
	enum UserMethod {
		RequestRoleChange("requestRoleChange"), Create("create"), Retrieve("retrieve"), Update("update"), Delete(
				"delete"), Search("search"), Register("register"), RetrieveByProfileField("retrieveByProfileField"), recoverPassword(
						"recoverPassword");

		final String method;

		/**
		 * Adds the prefix once per constant, so Register resolves to m-user.register and
		 * recoverPassword to m-user.recoverPassword.
		 */
		private UserMethod(String method) {
			this.method = "m-user." + method;
		}
	}
}
