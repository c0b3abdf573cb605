/*
 * Updates go through the user manager and, on success, replace the user held by the UserSession
 * before the reply is broadcast. Logins are delegated to UserSession.login with the given name and
 * password and add nothing to the reply intent.
 */
package gallerio.app.zousifang.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.Logger;
import gallerio.request.user.UpdateUserRequest;

/**
 * Handles user update and login. Each intent is broadcast back locally, an update with the
 * updated user (or null) in RETURN_DATA.
 */
public class userService extends IntentService {
	public static final String RETURN_DATA = "ret";
	public static final String PARAMETERS = "parameters";
	
	private static final String CLASS_NAME = userService.class.getName();
	
	public static final String ACTION_UPDATE = CLASS_NAME + ".Update";
	public static final String ACTION_LOGIN = CLASS_NAME + ".Login";
	
	public userService(String name) {
		super(name);
	}
	
	public userService() {
		super("user Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// UPDATE takes [UpdateUserRequest], and LOGIN takes [user name, password] as strings.
		ArrayList<Object> parameters = (ArrayList<Object>) intent.getSerializableExtra(PARAMETERS);
		if(action.equals(ACTION_UPDATE)){
			UpdateUserRequest request =(UpdateUserRequest) parameters.get(0);
			User user = update(request);
			// The session user is replaced only when the result is non-null. A failed update keeps
			// the previous session user, while receivers still get null.
			if(user != null)
			{
				UserSession.getInstance().getSession().setUser(user);
			}
			intent.putExtra(RETURN_DATA, user);
		}else if(action.equals(ACTION_LOGIN)){
			String user = (String) parameters.get(0);
			String pass = (String) parameters.get(1);
		
			// Login exceptions are printed and swallowed, and nothing is put into RETURN_DATA, so
			// the broadcast itself carries no login outcome.
			login(user, pass);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	public User update(UpdateUserRequest request){
		User user = null;
		try {
			user = ServiceProxy.getService().getUserManager().update(request);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return user;
	}
	
	public void login(String user, String pass){
		try{
			
			UserSession.getInstance().login(user, pass);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

}
