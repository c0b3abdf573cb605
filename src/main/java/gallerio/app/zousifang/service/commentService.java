/*
 * Runs comment requests on the IntentService worker thread. The intent action chooses between
 * fetching a page of comments and posting a new one, reading positional strings from the
 * PARAMETERS list and calling the comment manager reached through ServiceProxy. The result goes
 * into RETURN_DATA on the same intent, which is then broadcast locally, so a receiver gets its
 * request and its reply together. An action matching neither branch is broadcast back unchanged.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import gallerio.Comment;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.request.comment.PostCommentRequest;

public class commentService extends IntentService {
	public static final String RETURN_DATA = "ret";
	public static final String PARAMETERS = "parameters";
	
	private static final String CLASS_NAME = tripService.class.getName();
	
	public static final String ACTION_RETRIEVE_ALL = CLASS_NAME + ".retrieveall";
	public static final String ACTION_POST_COMMENT = CLASS_NAME + ".postcomment";
	
	
	public commentService(String name) {
		super(name);
	}
	
	public commentService() {
		super("comment service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// Parameters are positional: retrieval takes [oid, optional page] and posting takes [oid,
		// subject, comment, optional file]. A null list or too few entries throws before any
		// broadcast is sent.
		ArrayList<String> parameters = (ArrayList<String>) intent.getSerializableExtra(PARAMETERS);
		if(action.equals(ACTION_RETRIEVE_ALL)) {
			String oid = parameters.get(0);
			String page = "";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}
			
			// Fields are passed as null. retrieveAll never returns null, so a failed call replies
			// with an empty list instead.
			List<Comment> ret = retrieveAll(oid, page, null);
			intent.putExtra(RETURN_DATA, (ArrayList<Comment>) ret);
		} else if(action.equals(ACTION_POST_COMMENT)) {
			String oid = parameters.get(0);
			String subject = parameters.get(1);
			String comment = parameters.get(2);
			String file = null;
			if(parameters.size() > 3){
				file = parameters.get(3);
			}
			// On failure postComment returns an empty string rather than null, so receivers should
			// test for "" as well as null.
			String returnedId = postComment(oid, subject, comment, file);
			intent.putExtra(RETURN_DATA, returnedId);
		}
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	private String postComment(String oid, String subject, String comment, String file){
		String id = "";
		try {
			PostCommentRequest request = new PostCommentRequest(oid, subject, comment, file);
			id = ServiceProxy.getService().getCommentManager().post(request);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;
	}
	
	private List<Comment> retrieveAll(String oid, String page, String fields) {
		List<Comment> results = null;
		try {
			results = ServiceProxy.getService().getCommentManager().retrieveAll(oid,page, fields);
			Logger.d(CLASS_NAME, "retrieveAll",  
					"retrieveAll returned " + ((results != null) ? results.size() : null) + ". page:" + page + ", fields:" + fields);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if(results == null) {
			results = new ArrayList<Comment>();
		}
		return results;
	}
	
}
