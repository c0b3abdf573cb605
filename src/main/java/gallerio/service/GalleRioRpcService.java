/*
 * Wraps one Apache XML-RPC client and the session id that every request carries. It builds one
 * instance of each manager, and all of them share this service. Managers call call(), which builds
 * a Vector that starts with the session id, appends the non-null arguments and hands it to
 * execute(). execute() turns an XmlRpcException into an RpcException whose message names the
 * method. setSession changes the id that later calls send. The response helper reads reply maps
 * for the parsing helpers.
 */
package gallerio.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import gallerio.ActivityManager;
import gallerio.AttractionManager;
import gallerio.CheckinManager;
import gallerio.CommentManager;
import gallerio.ConnectionManager;
import gallerio.LikeManager;
import gallerio.MapManager;
import gallerio.PromotionManager;
import gallerio.RatingManager;
import gallerio.RegionManager;
import gallerio.SessionManager;
import gallerio.SharingManager;
import gallerio.TaxonomyManager;
import gallerio.TripAdvisorOrderManager;
import gallerio.TripManager;
import gallerio.TripOrderManager;
import gallerio.UserManager;
import gallerio.service.util.ResponseHelper;

/**
 * The backend over XML-RPC at <server>/services/xmlrpc. Every call starts with the current session
 * id ("" before any session) and then takes the method's own arguments. Extensions stay off, so no
 * null, Long or Float may be sent. Safe to use from several service threads at once.
 */
public class GalleRioRpcService {
	/**
	 * One client is shared by every manager. The constructor sets its config before any call can
	 * run.
	 */
	private final XmlRpcClient client = new XmlRpcClient();
	/**
	 * volatile, so an id set on one thread is seen by calls started on other threads. It is never
	 * null: it starts empty, and setSession maps null to the empty string.
	 */
	private volatile String sessionId = "";

	/**
	 * Reads replies as java.util.Map, the type the Apache XML-RPC client uses for structs. A reply
	 * of any other type makes both methods throw ClassCastException.
	 */
	private final ResponseHelper responseHelper = new ResponseHelper() {
		@Override
		public Object[] getKeys(Object object) {
			// Returns a new array of the keys, in the map's own iteration order.
			return ((Map<?, ?>) object).keySet().toArray();
		}

		@Override
		public Object getValue(Object object, String keyName) {
			return ((Map<?, ?>) object).get(keyName);
		}
	};

	/**
	 * Field initializers run before the constructor body, so each manager gets this service before
	 * the server URL is set. A manager must not call the server while it is being built. This
	 * field keeps the concrete type; the others keep their interfaces.
	 */
	private final SessionManagerImpl sessionManager = new SessionManagerImpl(this);
	private final UserManager userManager = new UserManagerImpl(this);
	private final LikeManager likeManager = new UserLikeManagerImpl(this);
	private final RatingManager ratingManager = new RatingManagerImpl(this);
	private final SharingManager sharingManager = new SharingManagerImpl(this);
	private final CheckinManager checkinManager = new CheckinManagerImpl(this);
	private final MapManager mapManager = new MapManagerImpl(this);
	private final TripManager tripManager = new TripManagerImpl(this);
	private final TripOrderManager tripOrderManager = new TripOrderManagerImpl(this);
	private final TripAdvisorOrderManager tripAdvisorOrderManager = new TripAdvisorOrderManagerImpl(this);
	private final PromotionManager promotionManager = new PromotionManagerImpl(this);
	private final RegionManager regionManager = new RegionManagerImpl(this);
	private final TaxonomyManager taxonomyManager = new TaxonomyManagerImpl(this);
	private final CommentManager commentManager = new CommentManagerImpl(this);
	private final AttractionManager attractionManager = new AttractionManagerImpl(this);
	private final ActivityManager activityManager = new ActivityManagerImpl(this);
	private final ConnectionManager connectionManager = new ConnectionManagerImpl(this);

	/**
	 * @param server e.g. "http://127.0.0.1:8888", without a trailing path
	 */
	public GalleRioRpcService(String server) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		try {
			config.setServerURL(new URL(server + "/services/xmlrpc"));
		} catch (MalformedURLException e) {
			// A server string that is not a valid URL fails construction with the string as the
			// message, so a service never exists without a config.
			throw new IllegalArgumentException(server, e);
		}
		client.setConfig(config);
	}

	/**
	 * A new Vector holding the current session id, for every method.
	 */
	public Vector<Object> generateDefaultParams(String method) throws RpcException {
		// A new Vector for each call, so calls never share a parameter list. The session id is
		// read once here, so a call uses the id that is current when it starts.
		Vector<Object> params = new Vector<Object>();
		params.add(sessionId);
		return params;
	}

	public Object execute(String method, Vector<Object> params) throws RpcException {
		try {
			return client.execute(method, params);
		} catch (XmlRpcException e) {
			// The method name is put in front of the message, as in "m-region.retrieveAll: ...".
			// The original exception is kept as the cause.
			throw new RpcException(method + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Calls a method with the default parameters and then each non-null argument, in order.
	 */
	public Object call(String method, Object... args) throws RpcException {
		Vector<Object> params = generateDefaultParams(method);
		for (Object arg : args) {
			// Nulls are skipped, not sent, so later arguments move up. For example, call(m, null,
			// "b") sends [sessionId, "b"].
			if (arg != null) {
				params.add(arg);
			}
		}
		return execute(method, params);
	}

	/**
	 * Only the id is kept, since every call sends only the id; the name is taken because callers pass both.
	 */
	public void setSession(String sessionName, String sessionId) {
		// A null id falls back to the empty string, so the first parameter of every later call
		// stays non-null.
		this.sessionId = sessionId == null ? "" : sessionId;
	}

	public ResponseHelper getResponseHelper() {
		return responseHelper;
	}

	/**
	 * Returns the concrete SessionManagerImpl field through the SessionManager interface.
	 */
	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public LikeManager getLikeManager() {
		return likeManager;
	}

	public RatingManager getRatingManager() {
		return ratingManager;
	}

	public SharingManager getSharingManager() {
		return sharingManager;
	}

	public CheckinManager getCheckinManager() {
		return checkinManager;
	}

	public MapManager getMapManager() {
		return mapManager;
	}

	public TripManager getTripManager() {
		return tripManager;
	}

	public TripOrderManager getTripOrderManager() {
		return tripOrderManager;
	}

	public TripAdvisorOrderManager getTripAdvisorOrderManager() {
		return tripAdvisorOrderManager;
	}

	public PromotionManager getPromotionManager() {
		return promotionManager;
	}

	public RegionManager getRegionManager() {
		return regionManager;
	}

	public TaxonomyManager getTaxonomyManager() {
		return taxonomyManager;
	}

	public CommentManager getCommentManager() {
		return commentManager;
	}

	public AttractionManager getAttractionManager() {
		return attractionManager;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}
}
