/*
 * An IntentService that runs attraction searches off the main thread. The caller sends
 * ACTION_SEARCH with a serializable list under PARAMETERS. The service searches through the shared
 * backend client, then puts the result and the region onto that same intent and sends it as a
 * local broadcast, so receivers match on the same action. A failed search still broadcasts, with
 * an empty list.
 */
package gallerio.app.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import gallerio.Attraction;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.request.search.Criteria;

/**
 * Searches attractions on the worker thread and rebroadcasts the request intent with the result
 * under "ret" and the region it was asked for under "ret_region".
 */
public class AttractionService extends IntentService {
	private static final String CLASS_NAME = AttractionService.class.getName();
	/**
	 * Parameters: [0] Criteria, [1] page "index,size", [2] region title (may be null).
	 */
	final public static String ACTION_SEARCH = CLASS_NAME + ".search";
	final public static String PARAMETERS = "parameters";
	final public static String RETURN_DATA = "ret";
	final public static String RETURN_REGION = "ret_region";

	public AttractionService() {
		super("Attraction Service");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		// The list must hold at least three entries, in the order ACTION_SEARCH lists them,
		// because indexes 0 to 2 are read without any check.
		ArrayList<Serializable> parameters = (ArrayList<Serializable>) intent.getSerializableExtra(PARAMETERS);
		// Any other action is ignored and sends no broadcast.
		if (ACTION_SEARCH.equals(intent.getAction())) {
			List<Attraction> attractions = null;
			try {
				attractions = ServiceProxy.getService().getAttractionManager()
						.search((Criteria) parameters.get(0), (String) parameters.get(1));
			} catch (Exception e) {
				Logger.e(CLASS_NAME, "onHandleIntent", "Search failed", e);
			}
			// An empty list replaces a failed or null result, so receivers always find a list
			// under RETURN_DATA.
			if (attractions == null) {
				attractions = new ArrayList<Attraction>();
			}
			// The cast to ArrayList makes the value Serializable for putExtra; a manager that
			// returns another List type would throw ClassCastException here.
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>) attractions);
			intent.putExtra(RETURN_REGION, parameters.get(2));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
}
