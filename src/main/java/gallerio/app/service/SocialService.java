/*
 * Runs social and profile operations on the IntentService worker thread: activity feed, friend
 * list, user search, invitations, logout, and profile text or image updates. A caller sends an
 * intent whose action is one of the public constants and whose "parameters" extra is an ArrayList
 * of positional arguments. onHandleIntent dispatches on the action and calls a private helper
 * wrapping the ActivityManager, ConnectionManager or UserManager reached through ServiceProxy. It
 * writes the result into that same intent and broadcasts it locally, so receivers listen for the
 * action they sent. Most helpers log and swallow checked exceptions, yielding null or false.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Activity;
import gallerio.ActivityException;
import gallerio.ConnectionException;
import gallerio.Invitation;
import gallerio.User;
import gallerio.UserException;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.request.social.RetrieveActivityRequest;
import gallerio.request.social.connection.InviteRequest;
import gallerio.request.user.UpdateUserRequest;

public class SocialService extends IntentService {
	private static final String CLASS_NAME = SocialService.class.getName();

	public static final String PARAMETERS = "parameters";
	/**
	 * Each action string carries the fully qualified class name, e.g. LOGOUT is
	 * "gallerio.app.service.SocialService.Logout".
	 */
	public static final String RETRIEVE_ACTIVITIES = CLASS_NAME
			+ ".RetrieveActivities";
	public static final String RETRIEVE_FRIENDS = CLASS_NAME
			+ ".RetrieveFriends";
	public static final String SEARCH_USERS = CLASS_NAME
			+ ".SearchUsers";
	public static final String INVITE_USER = CLASS_NAME
			+ ".InviteUser";
	public static final String LOGOUT = CLASS_NAME
			+ ".Logout";
	public static final String UPDATE_MY_PROFILE = CLASS_NAME
			+ ".UpdateMyProfile";
	public static final String UPDATE_MY_IMAGE = CLASS_NAME
			+ ".UpdateMyImage";
	
	/**
	 * Results go under "ret". Only INVITE_USER also fills "ret2".
	 */
	public static final String RETURN_DATA = "ret";
	public static final String RETURN_DATA2 = "ret2";

	public SocialService() {
		super("Social Service");
	}

	public SocialService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		// The cast is unchecked, and each branch then casts elements by position, so callers must
		// add arguments in the order each branch reads them. RETRIEVE_FRIENDS and LOGOUT never
		// read the list.
		ArrayList<Object> parameters = (ArrayList<Object>) intent
				.getSerializableExtra(PARAMETERS);
		String action = intent.getAction();
		if (action.equals(RETRIEVE_ACTIVITIES)) {
			assert (parameters.size() == 4);
			RetrieveActivityRequest req = new RetrieveActivityRequest(null,
					null);
			// Expected order is perDay flag, uid, start, end. A null flag counts as false and
			// selects the plain retrieve call.
			Boolean perDay = (Boolean) parameters.get(0);
			req.setUid((String) parameters.get(1));
			req.setStart((Integer) parameters.get(2));
			req.setEnd((Integer) parameters.get(3));
			// A null list from the helper is stored as is, so receivers must handle a missing
			// result.
			intent.putExtra(RETURN_DATA, (ArrayList<Activity>)retrieveActivities(req,
					perDay != null && perDay));
		} else if (action.equals(RETRIEVE_FRIENDS)) {
			intent.putExtra(RETURN_DATA, (ArrayList<User>)retrieveFriends());
		} else if (action.equals(SEARCH_USERS)) {
			String keyword = (String) parameters.get(0);
			intent.putExtra(RETURN_DATA, (ArrayList<User>)searchUsers(keyword));
		} else if (action.equals(INVITE_USER)) {
			User user = (User)parameters.get(0);
			boolean ret = inviteUser(user);
			intent.putExtra(RETURN_DATA, ret);
			// Echoing the invited user lets the receiver tell which invitation the boolean belongs
			// to.
			intent.putExtra(RETURN_DATA2, user);
		} else if (action.equals(LOGOUT)) {
			boolean ret = logout();
			intent.putExtra(RETURN_DATA, ret);
		} else if (action.equals(UPDATE_MY_PROFILE)) {
			UpdateUserRequest request = (UpdateUserRequest)parameters.get(0);
			User ret = updateUser(request);
			intent.putExtra(RETURN_DATA, ret);
		}else if (action.equals(UPDATE_MY_IMAGE)) {
			File imgFile = (File)parameters.get(0);
			String photo_path = (String)parameters.get(1);
			String photo_path2 = (String)parameters.get(2);			
			User ret = updateUserImage(imgFile, photo_path, photo_path2);
			intent.putExtra(RETURN_DATA, ret);
		}
		
		// The broadcast goes out for every action, including one no branch matched, which then
		// carries no result extras.
		LocalBroadcastManager.getInstance(SocialService.this)
				.sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}

	private List<Activity> retrieveActivities(RetrieveActivityRequest req,
			boolean perDay) {
		Logger.enter(CLASS_NAME, "retrieveActivities");
		List<Activity> activities = null;
		try {
			Logger.d(CLASS_NAME, "retrieveActivities", "Retrieving activities...");
			// perDay picks retrievePerDay over retrieve; both take the same request.
			if (perDay)
				activities = ServiceProxy.getService().getActivityManager()
						.retrievePerDay(req);
			else
				activities = ServiceProxy.getService().getActivityManager()
						.retrieve(req);
			Logger.d(CLASS_NAME, "retrieveActivities",
					"Got " + (activities == null ? 0 : activities.size()) + " activities");
		} catch (ActivityException e) {
			e.printStackTrace();
		}
		// Returns null when the manager threw, otherwise whatever the manager returned, possibly
		// null.
		Logger.exit(CLASS_NAME, "retrieveActivities", activities);
		return activities;
	}

	private List<User> retrieveFriends() {
		Logger.enter(CLASS_NAME, "retrieveFriends");
		List<User> friends = null ;
		try {
			Logger.d(CLASS_NAME, "retrieveFriends", "Retrieving friends...");
			friends = ServiceProxy.getService().getConnectionManager()
					.retrieveConnections();
			Logger.d(CLASS_NAME, "retrieveFriends",
					"Got " + (friends == null ? 0 : friends.size()) + " friends");
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveFriends", friends);
		return friends;
	}

	private List<User> searchUsers(String keyword) {
		Logger.enter(CLASS_NAME, "searchUsers");
		List<User> users = null;
		try {
			Logger.d(CLASS_NAME, "searchUsers", "Searching users...");
			users = ServiceProxy.getService().getUserManager().search(keyword);
			Logger.d(CLASS_NAME, "searchUsers",
					"Got " + (users == null ? 0 : users.size()) + " friends");
		} catch (UserException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "searchUsers", users);
		return users;
	}
	private boolean inviteUser(User user) {
		Logger.enter(CLASS_NAME, "searchUsers");
		// Starts true, so only a ConnectionException makes the result false. The returned
		// Invitation is only logged.
		boolean ret = true;
		try {
			InviteRequest req = new InviteRequest();
			req.setUid(user.getId());
			req.setName(user.getName());
			req.setMail(user.getEmail());
			Logger.d(CLASS_NAME, "searchUsers", "Invite user: " + req);
			Invitation invite = ServiceProxy.getService().getConnectionManager()
					.invite(req);
			Logger.d(CLASS_NAME, "searchUsers", "Got " + invite);
		} catch (ConnectionException e) {
			e.printStackTrace();
			ret = false;
		}
		Logger.exit(CLASS_NAME, "searchUsers");
		return ret;
	}
	
	private boolean logout(){
		// The UserSession singleton performs the logout and supplies the boolean result.
		return UserSession.getInstance().logout();
	}
	private User updateUser(UpdateUserRequest request){
		Logger.enter(CLASS_NAME, "updateUser");
		User ret = null;
		try {
			Logger.d(CLASS_NAME, "updateUser",
					"Update user: " + request);
			// ret stays null if update throws.
			ret = ServiceProxy.getService().getUserManager().update(request);
			Logger.d(CLASS_NAME, "updateUser",
					"Got " + ret);
		} catch (UserException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "updateUser");
		return ret;
	}
	
	private User updateUserImage(File imgFile, String photo_path, String photo_path2){
		Logger.enter(CLASS_NAME, "updateUser");
		User ret = null;
		try {
			Logger.d(CLASS_NAME, "updateUser",
					"Update user image ");
			// With no image file, nothing is uploaded and null is returned.
			if (imgFile != null) {
				File file = imgFile;
				String path = imgFile.getAbsolutePath();
				// The file at path is compressed into photo_path2 with the argument 20. When that
				// succeeds, the compressed copy is uploaded; otherwise the original file is.
				boolean compressed = MiscUtils.compressImageFile(path, photo_path2, 20);
				if (compressed) {
					file = new File(photo_path2);
				}
				Object data;
				// The finally block deletes both temporary paths even if encoding throws, so
				// encoding must finish before cleanup runs.
				try {
					data = generateImageParam(file);
				} finally {
					// temporary photo files are no longer needed once encoded
					MiscUtils.deleteFile(photo_path);
					MiscUtils.deleteFile(photo_path2);
				}
				// Needs a current session in UserSession, since the update targets that session's
				// user id.
				User user = UserSession.getInstance().getSession().getUser();
				// data is null if the file could not be read, and the request is still sent.
				UpdateUserRequest request = new UpdateUserRequest(user.getId(), data);
				ret = ServiceProxy.getService().getUserManager().update(request);
			}
			Logger.d(CLASS_NAME, "updateUser",
					"Got " + ret);
		} catch (UserException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "updateUser");
		return ret;
	}

	// Reads the image file and returns its Base64 content with a generated file path, or null on failure.
	public static Object generateImageParam(File imageFile) {
		DataInputStream dis = null;
		try {

			if (imageFile != null) {
				if (imageFile.exists() && imageFile.isFile()) {

					// The buffer is sized from the file's length at this moment.
					int len = (int) imageFile.length();
					byte[] data = new byte[len];
					dis = new DataInputStream(new FileInputStream(imageFile));
					int read = 0;
					// read may return fewer bytes than asked, so the loop keeps filling the
					// remaining slice until the buffer is full or the stream ends. On an early
					// end, the unread tail stays zero.
					while (read < data.length) {
						int ret = dis.read(data, read, data.length - read);
						if (ret < 0) {
							break;
						}
						read += ret;
					}
					// Base64.DEFAULT wraps lines.
					String imagestr = Base64.encodeToString(data, Base64.DEFAULT);
					Map<String, String> map = new HashMap<String, String>();
					map.put("file", imagestr);

					// The "filepath" value is "user" plus the current time in milliseconds, e.g.
					// ts 1500 gives "user1500".
					long ts = new Date().getTime();
					String name = "user" + ts;
					map.put("filepath", name);
					return map;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing in finally releases the stream on every path; dis stays null when the file
			// was never opened.
			MiscUtils.closeResource(dis);
		}

		// Reached for a null, missing or non-regular file, or after any exception.
		return null;
	}
}
