package gallerio.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.app.UserSession;
import gallerio.app.common.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.Logger;

/**
 * Sign-up screen. It sends the entered email and password to the GalleRio service under the
 * action "signup", then waits for a local broadcast with that same action.
 */
public class SignUpActivity extends Activity {
	private final String CLASS_NAME = SignUpActivity.class.getName();
	
	private ProgressDialog pdLogin = null;
	private AlertDialog alert = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		init();
	}
	
	protected void onCreate(Bundle savedInstanceState, int appIconId) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		init();
		setApplicationIcon(appIconId);
	}
	
	private void init() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	alertDialogBuilder.setTitle("Faled to Signup");
    	alertDialogBuilder.setMessage("Email is not valid. Please enter a valid email address.");
    	alertDialogBuilder.setCancelable(false);
    	alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog,int id) {
    			// if this button is clicked, just close
    			// the dialog box and do nothing
    			dialog.dismiss();
    		}
    	});
    	// The dialog is built once and reused. When a failure carries a message, onReceive
    	// replaces the text, and every later show keeps the replaced text.
    	alert = alertDialogBuilder.create();
    	
    	//Listen to login link
    	TextView loginScreen = (TextView) findViewById(R.id.link_to_login);
        loginScreen.setOnClickListener(new View.OnClickListener() {
             
            public void onClick(View v) {
                //Close the current Register activity and get back to the caller
            	finish();
            }
        });
        
    	EditText editText = (EditText) findViewById(R.id.txtPass);
    	// Sign-up runs from any editor action on the password field. It returns true only when a
    	// request was sent; for empty input it returns false, so default handling still runs. A
    	// hardware Enter calls it for key down and key up: only the key down signs up.
    	editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, 
		    		KeyEvent event) {
		    	Logger.d(CLASS_NAME, "onEditorAction", "actionId = " + actionId);
		    	if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
		    		return true;
		    	
		    	EditText txtUser = (EditText) findViewById(R.id.txtUser);
		        EditText txtPass = (EditText) findViewById(R.id.txtPass);
		    	
		    	boolean result;
		    	// The email is trimmed, so an all-space entry counts as empty. The password is not
		    	// trimmed, so surrounding spaces are sent as typed.
		    	String user = txtUser.getText().toString().trim();
		    	if (user == null || user.length() == 0) {
		    		result = false;
		    		Toast.makeText(SignUpActivity.this, "Email is not valid.", Toast.LENGTH_LONG).show();
		    	}
		    	else {
			    	String pass = txtPass.getText().toString();
			    	if (pass == null || pass.length() == 0) {
			    		result = false;
			    		Toast.makeText(SignUpActivity.this, "Password is not valid.", Toast.LENGTH_LONG).show();
			    	}
			    	else {
				        Intent registerIntent = new UserIntent(SignUpActivity.this, GalleRio.class, "signup");
				    	registerIntent.putExtra("name", user);
				        registerIntent.putExtra("pass", pass);
			            Logger.i(CLASS_NAME, "onClick", "signup " + user);
			        	// The result comes back later through messageReceiver, and the spinner
			        	// covers the wait.
			        	startService(registerIntent);
			        	
			        	pdLogin = new ProgressDialog(v.getContext());
				 		// The spinner can be cancelled with back, but the service request already
				 		// started keeps going.
				 		pdLogin.setCancelable(true);
			            pdLogin.setMessage("Register user " + user + " ...");
			            pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			            pdLogin.setProgress(0);
			            pdLogin.setMax(100);
			            pdLogin.show();
			            
			            result = true;
			    	}
		    	}
		        
		        return result;
		    }
		});
	}
	
	/**
	 * This receiver is registered only between onResume and onPause. A result broadcast while the
	 * screen is paused does not reach it.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// action handling
			if (intent.getAction().equals("signup")) {
				pdLogin.dismiss();

				// A missing "ret" extra reads as false, so the broadcast is handled as a failure.
				Boolean ret = intent.getBooleanExtra("ret", false);
				String user = intent.getStringExtra("user");
				Logger.i(CLASS_NAME, "BroadcastReceiver.onReceive",
						"Signup return " + ret + ", user: " + user);

				//handle the sign up result
				if (ret) {
					//registered, display a toast to tell user
					Toast.makeText(SignUpActivity.this,
							"Successfully registered: " + user,
							Toast.LENGTH_LONG).show();
					
					//switch to profile page
					onSignedup(context);
				}
				else {
					//if not registered (Exception), user gets the exception details
					String msg = intent.getStringExtra("msg");
					// A missing or empty msg keeps the dialog's current text, which starts as the
					// invalid-email message.
					if (msg != null && !msg.isEmpty()) {
						// set the message displayed in the error dialog
						alert.setMessage(msg);
					}
					
					// show the dialog
					showError();
				}
			}
		}
	};
	
	private void showError() {
		alert.show();
	}
	
	private void setApplicationIcon(int iconId) {
		ImageView ivApp = (ImageView)findViewById(R.id.ivApp);
		ivApp.setImageResource(iconId);
	}
	
	// Register broadcast receivers
	public void onResume() {
		super.onResume();
		
		// The filter must match the action name used on the service intent.
		IntentFilter f = new IntentFilter("signup");
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, f);
	}
	
	// Unregister broadcast receivers
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		
		super.onPause();
	}
	
	//Switch to Profile page
	protected void onSignedup(Context context) {
		// Launching the ProfileActivity
		Intent i = new Intent(context, ProfileActivity.class);
		// The user passed on is taken from UserSession, not from the broadcast's "user" extra.
		// This screen stays on the back stack.
		i.putExtra("user",
				UserSession.getInstance().getSession().getUser());
		startActivity(i);
	}
}
