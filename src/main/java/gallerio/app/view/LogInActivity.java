/*
 * Signs the user in through the GalleRio service and acts on its reply. Each click handler reads
 * the form or a saved token, starts the service with an action name and shows a spinner. The
 * result comes back as a local broadcast whose action repeats the request's, and messageReceiver
 * handles it; the receiver is registered only between onResume and onPause. The fields name, pass
 * and token keep what the last click sent, so the receiver can store it on success before
 * onLoggedIn forwards to the requested screen.
 */
package gallerio.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import gallerio.app.common.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.Logger;

/**
 * Log-in screen. It sends the entered email and password to the GalleRio service under "login"
 * (or a saved access token under "fblogin"), keeps the credentials in the "mylogin" preferences
 * for the next start, and then opens the screen named by "param_class" with "param_key" set to
 * "param_value", or returns to the caller.
 */
public class LogInActivity extends Activity {
	private final String CLASS_NAME = LogInActivity.class.getName();

	private ProgressDialog pdLogin = null;
	/**
	 * The last click handler sets these and the receiver reads them after a successful login; a
	 * password click clears token and a token click clears name, which tells the receiver which
	 * kind of login it was.
	 */
	private String name = null, pass = null, token = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	/**
	 * Subclasses that want their own icon call this from their own onCreate. It calls
	 * Activity.onCreate directly, so they get the layout and the icon without running the
	 * one-argument version above.
	 */
	protected void onCreate(Bundle savedInstanceState, int appIconId) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((ImageView) findViewById(R.id.ivApp)).setImageResource(appIconId);
	}

	public void onClickLogin(View v) {
		// The user name is trimmed but the password is not, so spaces typed in a password are sent
		// as they are.
		name = ((EditText) findViewById(R.id.txtUser)).getText().toString().trim();
		pass = ((EditText) findViewById(R.id.txtPass)).getText().toString();
		// Cleared so that a successful reply is stored as a password login, with fblogin false and
		// an empty token, and not as the token login of an earlier click.
		token = null;
		if (name.isEmpty() || pass.isEmpty()) {
			Toast.makeText(this, R.string.login_empty_prompt, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new UserIntent(this, GalleRio.class, "login");
		intent.putExtra("name", name);
		intent.putExtra("pass", pass);
		Logger.i(CLASS_NAME, "onClickLogin", "login " + name);
		startService(intent);
		showProgress(getString(R.string.login_progress));
	}

	/** The sign-in SDK is not part of this build: only an access token saved earlier is sent. */
	public void onClickFacebookLogin(View v) {
		// This is the token a successful token login stored earlier. The empty default covers a
		// first start, and a password login also stores an empty token, so both end here.
		token = getSharedPreferences("mylogin", Context.MODE_PRIVATE).getString("fbpasscode", "");
		if (token.isEmpty()) {
			Toast.makeText(this, R.string.login_fb_unavailable, Toast.LENGTH_LONG).show();
			return;
		}
		// Cleared so the receiver stores an empty user name and password when this login succeeds.
		name = null;
		Intent intent = new UserIntent(this, GalleRio.class, "fblogin");
		intent.putExtra("access_token", token);
		startService(intent);
		showProgress(getString(R.string.login_progress));
	}

	public void onClickForgotPassword(View v) {
		// Read straight from the field so that name and pass, which the receiver stores on login,
		// are left untouched.
		String user = ((EditText) findViewById(R.id.txtUser)).getText().toString().trim();
		if (user.isEmpty()) {
			Toast.makeText(this, R.string.login_email_prompt, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new UserIntent(this, GalleRio.class, "retrievepassword");
		intent.putExtra("name", user);
		startService(intent);
		showProgress(getString(R.string.login_progress));
	}

	public void onClickRegister(View v) {
		onRegister(this);
	}

	/** Opens the sign-up screen; the app's own screen overrides it with its own sign-up. */
	protected void onRegister(Context context) {
		startActivity(new Intent(context, SignUpActivity.class));
	}

	private void showProgress(String message) {
		// Each request makes a new dialog and only the newest is kept for dismissal; it is
		// cancelable so the user can leave the wait before a reply comes.
		pdLogin = new ProgressDialog(this);
		pdLogin.setCancelable(true);
		pdLogin.setMessage(message);
		pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdLogin.show();
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Null only before the first request; any reply, including a password retrieval, ends
			// the wait.
			if (pdLogin != null)
				pdLogin.dismiss();
			boolean ret = intent.getBooleanExtra("ret", false);
			Logger.i(CLASS_NAME, "BroadcastReceiver.onReceive", intent.getAction() + " returns " + ret);
			if (intent.getAction().equals("login")) {
				if (ret) {
					// Example: after a password login the preferences hold fblogin false, an empty
					// fbpasscode, the user name and the password; after a token login they hold
					// fblogin true, the token and two empty strings.
					SharedPreferences.Editor editor = getSharedPreferences("mylogin", Context.MODE_PRIVATE).edit();
					editor.putBoolean("fblogin", token != null);
					editor.putString("fbpasscode", token != null ? token : "");
					editor.putString("username", name != null ? name : "");
					editor.putString("password", name != null ? pass : "");
					// commit writes before onLoggedIn can finish the activity.
					editor.commit();
					onLoggedIn(LogInActivity.this);
				} else {
					new AlertDialog.Builder(LogInActivity.this).setTitle(R.string.login_failed_title)
						.setMessage(R.string.login_failed).setPositiveButton(android.R.string.ok, null).show();
				}
			} else if (intent.getAction().equals("retrievepassword")) {
				Toast.makeText(LogInActivity.this, ret ? R.string.login_password_sent : R.string.login_password_failed,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter f = new IntentFilter("login");
		f.addAction("retrievepassword");
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, f);
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onPause();
	}

	/** Goes on to the screen that asked for the log-in, or back to the caller. */
	protected void onLoggedIn(Context context) {
		Intent caller = getIntent();
		// param_class must hold a Class object, which is Serializable; without it the screen just
		// closes and returns to whoever started it.
		Class<?> next = (Class<?>) caller.getSerializableExtra("param_class");
		if (next != null) {
			Intent i = new Intent(context, next);
			String key = caller.getStringExtra("param_key");
			// The value is forwarded only when a key was given, and it may itself be null.
			if (key != null)
				i.putExtra(key, caller.getSerializableExtra("param_value"));
			startActivity(i);
		}
		// Always finished, so Back from the next screen does not return to the log-in form.
		finish();
	}
}
