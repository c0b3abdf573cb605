/*
 * Handles the like action off the main thread. Parameter 0 is the id to like, and the returned
 * Like, followed by parameter 1 when present, goes back as a list in RETURN_DATA on the same
 * intent through a local broadcast.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import gallerio.Like;
import gallerio.LikeException;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class likeService extends IntentService {
	public static final String RETURN_DATA = "ret";
	public static final String PARAMETERS = "parameters";
	
	private static final String CLASS_NAME = tripService.class.getName();
	
	public static final String ACTION_LIKE = CLASS_NAME + ".like";
	
	
	public likeService(String name) {
		super(name);
	}
	
	public likeService() {
		super("likeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		ArrayList<Object> parameters = (ArrayList<Object>) intent.getSerializableExtra(PARAMETERS);
		if(action.equals(ACTION_LIKE)) {
			String id = (String) parameters.get(0);
			Like like = like(id);
			// The reply list always starts with the Like, which is null if the call failed. An
			// optional second parameter is passed through unchanged as entry 1, so parameters [id,
			// tag] give the reply [like, tag].
			List<Object> list = new ArrayList<Object>();
			list.add(like);
			if(parameters.size() > 1)
			{
				Object obj = parameters.get(1);
				list.add(obj);
			}
			intent.putExtra(RETURN_DATA, (ArrayList<Object>)list);
		}
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	private Like like(String id){
		Logger.enter(CLASS_NAME, "like");
		Like ret = null;
		try {
            // Make the call.
            Logger.d(CLASS_NAME, "like",  "Send like...");
            ret = ServiceProxy.getService().getLikeManager().like(id);
            Logger.d(CLASS_NAME, "like",  "like returned " );

        } catch (LikeException e) {
            e.printStackTrace();
        }
		Logger.exit(CLASS_NAME, "like", ret);
		return ret;
	}
}
