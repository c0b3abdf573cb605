/*
 * Opens sessions with the GalleRio server over RPC and records them on the service passed to the
 * constructor. connect and connectWithOldSessionId call the user connect method, read the session
 * id and name from the reply map and store them with setSession. Each login overload first calls
 * connect(null), then sends its credentials plus an optional device map. On a HashMap reply, login
 * stores the returned session and builds a Session through SessionHelper. logout sends the logout
 * method with the default params only. Because setSession writes to the service, every later call
 * made through getService runs after that update.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.SessionManager;
import gallerio.request.DeviceRequest;
import gallerio.request.session.ConnectRequest;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;
import gallerio.request.session.WeiboLoginRequest;
import gallerio.service.util.SessionHelper;
import gallerio.service.util.UserHelper;

public class SessionManagerImpl extends AbstractManager implements
		SessionManager {

	/** RPC Methods name. **/
	private final static String MethodUserConnect = "m-user.connect";
	private final static String MethodUserLogin = "m-user.login";
	private final static String MethodUserFBLogin = "m-user.fblogin";
	private final static String MethodUserSinaWeiboLogin = "m-user.sinaweibologin";
	private final static String MethodUserLogout = "m-user.logout";

	/** Session keys in the server response **/
	public final static String SESSID = "sessid";
	public final static String SESSION_NAME = "session_name";

	/** Logger **/
	private Logger log = Logger.getLogger(SessionManagerImpl.class.getName());

	public SessionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public void connect(ConnectRequest request) throws SessionException {
		Vector<Object> params = null;
		try {
			// The casts and the reads of the reply sit inside this one try, so any exception
			// becomes a SessionException. That includes a ClassCastException from a non-Map reply
			// and a NullPointerException from a null one.
			params = getService().generateDefaultParams(MethodUserConnect);
			// Every login overload passes null here, so for them only the default params are sent.
			if (request != null) {
				DeviceRequest deviceRequest = request.getDeviceRequest();
				if (deviceRequest != null) {
					HashMap<String, String> deviceMap = new HashMap<String, String>();
					// The device goes in as one entry under the literal key "device", with id and
					// type joined by a comma; id abc and type android give "abc,android".
					deviceMap
							.put("device",
									deviceRequest.getId() + ","
											+ deviceRequest.getType());
					params.add(deviceMap);
				}
			}
			Map retVal = (Map) getService().execute(MethodUserConnect, params);
			
			// A missing key yields null, and setSession is then called with that null; a value
			// that is not a String fails the cast.
			String sessionId = (String) retVal.get(SESSID);
			String sessionName = (String) retVal.get(SESSION_NAME);

			// setSession takes the session name first and the id second, the reverse of the order
			// in which they are read.
			getService().setSession(sessionName, sessionId);
			log.fine("Connected to server");
		} catch (Exception e) {
			throw new SessionException(e);
		}
	}

	/**
	 * Performs the same exchange as connect(null): the default params only, then the returned
	 * session name and id are stored on the service.
	 */
	public void connectWithOldSessionId() throws SessionException {
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(MethodUserConnect);
			Map retVal = (Map) getService().execute(MethodUserConnect, params);
			String sessionId = (String) retVal.get(SESSID);
			String sessionName = (String) retVal.get(SESSION_NAME);

			getService().setSession(sessionName, sessionId);
			log.fine("Connected to server");
		} catch (Exception e) {
			throw new SessionException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gallerio.SessionManager#login(gallerio.request.session.LoginRequest
	 * )
	 */
	@Override
	public Session login(LoginRequest request) throws SessionException {
		// connect stores a session on the service before the login params are generated; if it
		// fails, its SessionException propagates unchanged.
		connect(null);
		Vector<Object> params = null;

		try {
			params = getService().generateDefaultParams(MethodUserLogin);
		} catch (RpcException re) {
			throw new SessionException(re);
		}
		// Name and then password follow the defaults as positional arguments; a null request
		// throws a NullPointerException here, outside any try.
		params.add(request.getName());
		params.add(request.getPassword());

		// Merge the optional parameters together.
		HashMap<String, String> optionalParam = new HashMap<String, String>();
		if (request.getDeviceRequest() != null) {
			DeviceRequest deviceRequest = request.getDeviceRequest();
			// The key comes from UserHelper.UserField.DEVICE.value, while connect uses the literal
			// "device"; the value uses the same "id,type" form.
			optionalParam.put(UserHelper.UserField.DEVICE.value,
					deviceRequest.getId() + "," + deviceRequest.getType());
		}

		// The map is appended only when it has an entry, so without a device the call carries just
		// the name and the password.
		if (optionalParam.size() > 0) {
			params.add(optionalParam);
		}

		Map retVal = null;
		try {
			// The cast sits outside the RpcException handling, so a reply that is not a Map raises
			// a ClassCastException rather than a SessionException.
			retVal = (Map) getService().execute(MethodUserLogin, params);
		} catch (RpcException re) {
			throw new SessionException(re);
		}

		Session ses = null;
		// Only a HashMap reply replaces the stored session and yields a Session; any other Map, or
		// null, keeps the session from connect and returns null.
		if (retVal instanceof HashMap) {
			getService().setSession(
					(String) retVal.get(SESSION_NAME),
					(String) retVal.get(SESSID));
			ses = SessionHelper.generateSession(retVal, getService()
					.getResponseHelper());
		}
		log.fine("Successfull Login");
		return ses;
	}

	@Override
	public void logout() throws SessionException {
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(MethodUserLogout);
		} catch (RpcException e) {
			throw new SessionException(e);
		}

		try {
			// Only the default params are sent, and nothing here clears the session stored on the
			// service.
			getService().execute(MethodUserLogout, params);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		log.finer("Logout Sucessfull");
	}

	@Override
	public Session login(FBLoginRequest request) throws SessionException {
		// Follows the same flow as the password login, with the access token as the single
		// credential after the defaults.
		connect(null);
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(MethodUserFBLogin);
		} catch (RpcException re) {
			throw new SessionException(re);
		}
		params.add(request.getAccessToken());

		HashMap<String, String> optionalParams = new HashMap<String, String>();
		if (request.getDeviceRequest() != null) {
			DeviceRequest deviceRequest = request.getDeviceRequest();
			optionalParams.put(UserHelper.UserField.DEVICE.value,
					deviceRequest.getId() + "," + deviceRequest.getType());
		}

		if (optionalParams.size() > 0) {
			params.add(optionalParams);
		}
		
		Map retVal = null;
		try {
			retVal = (Map) getService().execute(MethodUserFBLogin, params);
		} catch (RpcException re) {
			throw new SessionException(re);
		}
		
		Session ses = null;
		if (retVal instanceof HashMap) {
			getService().setSession(
					(String) retVal.get(SESSION_NAME),
					(String) retVal.get(SESSID));
			ses = SessionHelper.generateSession(retVal, getService()
					.getResponseHelper());
		}
		log.fine("Successfull Login");
		return ses;
	}

	@Override
	public Session login(WeiboLoginRequest request) throws SessionException {
		connect(null);
		Vector<Object> params = null;
		try {
			params = getService().generateDefaultParams(
					MethodUserSinaWeiboLogin);
		} catch (RpcException re) {
			throw new SessionException(re);
		}
		// SessionHelper packs the Weibo credentials into one parameter, rather than separate
		// positional values.
		params.add(SessionHelper.generateWeiboLoginParameters(request));

		HashMap<String, String> optionalParams = new HashMap<String, String>();
		if (request.getDeviceRequest() != null) {
			DeviceRequest deviceRequest = request.getDeviceRequest();
			optionalParams.put(UserHelper.UserField.DEVICE.value,
					deviceRequest.getId() + "," + deviceRequest.getType());
		}

		if (optionalParams.size() > 0) {
			params.add(optionalParams);
		}
		
		Map retVal = null;
		try {
			retVal = (Map) getService().execute(MethodUserSinaWeiboLogin, params);
		} catch (RpcException re) {
			throw new SessionException(re);
		}
		
		Session ses = null;
		// The same HashMap guard as in the other login overloads: any other reply keeps the
		// session from connect and returns null.
		if (retVal instanceof HashMap) {
			getService().setSession(
					(String) retVal.get(SESSION_NAME),
					(String) retVal.get(SESSID));
			ses = SessionHelper.generateSession(retVal, getService()
					.getResponseHelper());
		}
		log.fine("Successfull Login");
		return ses;
	}

}
