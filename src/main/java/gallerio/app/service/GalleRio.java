/*
 * Handles account requests sent as intents: login, access-token login, signup, password recovery
 * and profile update. IntentService runs them on its worker thread, one intent at a time. Each
 * branch reads its inputs from string or serializable extras. It then calls either the shared
 * UserSession singleton or the user manager reached through ServiceProxy. Each branch answers with
 * a LocalBroadcastManager broadcast, and callers must register a local receiver for the reply
 * action to learn the outcome, usually from the boolean "ret" extra.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import gallerio.UserException;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.request.DeviceRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;

public class GalleRio extends IntentService {

	private final String CLASS_NAME = GalleRio.class.getName();

	public GalleRio() {
		super("GalleRio");
	}

	/**
	 * Delegates unchanged, so IntentService's own queueing of intents to the worker thread stays
	 * in effect.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Actions are matched by exact string. An action that matches no branch is dropped and
		// gets no broadcast.
		if (intent.getAction().equals("login")) {
			UserSession us = UserSession.getInstance();
			String userName = intent.getStringExtra("name");
			Logger.d(CLASS_NAME, "onHandleIntent", "User " + userName
					+ " login... = ");
			Intent retIntent = new Intent("login");
			// The reply's "ret" extra mirrors the boolean from UserSession.login, which owns
			// whatever session state a success sets.
			if (us.login(userName, intent.getStringExtra("pass"))) {
				retIntent.putExtra("ret", true);
			} else {
				retIntent.putExtra("ret", false);
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		} else if (intent.getAction().equals("fblogin")) {
			UserSession us = UserSession.getInstance();
			String access_token = intent.getStringExtra("access_token");
			Logger.d(CLASS_NAME, "onHandleIntent", "access token login...");
			// The token login also answers under the "login" action, so one receiver serves both
			// login paths.
			Intent retIntent = new Intent("login");
			if (us.fblogin(access_token)) {
				retIntent.putExtra("ret", true);
			} else {
				retIntent.putExtra("ret", false);
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		} else if (intent.getAction().equals("signup")) {
			String userName = intent.getStringExtra("name");
			Intent retIntent = new Intent("signup");
			// The same name value fills the first two constructor arguments.
			RegisterRequest request = new RegisterRequest(userName, userName, 
					intent.getStringExtra("pass"));
			request.setDeviceRequest(new DeviceRequest(
					DeviceUtil.getDeviceID(getApplication()), "android"));
			boolean signedup = false;
			UserSession us = UserSession.getInstance();
			try {
				Logger.d(CLASS_NAME, "onHandleIntent", "Signup User "
						+ userName);
				// The returned session goes into the UserSession singleton. signedup turns true
				// only if register returns without throwing.
				us.setSession(ServiceProxy.getService().getUserManager()
						.register(request));
				signedup = true;
			} catch (UserException e) {
				e.printStackTrace();
				// The exception message travels in "msg" so the caller can show why signup failed,
				// while "ret" stays false.
				retIntent.putExtra("msg", e.getMessage());
			} catch (ClassCastException e) {
				e.printStackTrace();
				retIntent.putExtra("msg", e.getMessage());
			}
			// "ret" and "user" are sent on every path. "msg" is present only when an exception was
			// caught.
			retIntent.putExtra("ret", signedup);
			retIntent.putExtra("user", userName);
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		} else if (intent.getAction().equals("retrievepassword")) {
			String userName = intent.getStringExtra("name");
			Intent retIntent = new Intent("retrievepassword");
			boolean recover = false;
			RecoverPasswordRequest request = new RecoverPasswordRequest(
					userName, null, userName);
			try {
				Logger.d(CLASS_NAME, "onHandleIntent",
						"Retrieve User Password " + userName);
				recover = ServiceProxy.getService().getUserManager()
						.recoverPassword(request);
			} catch (UserException e) {
				// A failed recovery leaves recover false and adds no message text, unlike signup.
				e.printStackTrace();
			}
			retIntent.putExtra("ret", recover);
			retIntent.putExtra("user", userName);
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		} else if (intent.getAction().equals("update")) {
			Intent retIntent = new Intent("update");
			// The request arrives already built, as a serializable extra under "user".
			UpdateUserRequest request = (UpdateUserRequest) intent
					.getSerializableExtra("user");
			try {
				ServiceProxy.getService().getUserManager().update(request);
			} catch (UserException e) {
				e.printStackTrace();
			}
			// The reply carries only the action and is sent whether or not update threw.
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
	}

}
