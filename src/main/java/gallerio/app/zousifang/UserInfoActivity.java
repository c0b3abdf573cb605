/*
 * Shows the signed-in user's profile in editable fields and sends edits to userService. onCreate
 * loads the layout, then fills the fields from the UserSession user. onSave reads every field into
 * an UpdateUserRequest, starts userService with ACTION_UPDATE and closes the screen. While the
 * activity is resumed, a local broadcast receiver listens for that same action and shows toasts;
 * it is registered in onResume and unregistered in onPause, and that pairing must stay matched.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import gallerio.Location;
import gallerio.LocationType;
import gallerio.User;
import gallerio.app.UserSession;
import gallerio.app.zousifang.service.userService;
import gallerio.request.LocationRequest;
import gallerio.request.user.UpdateUserRequest;

public class UserInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before populateUserinfo, since the findViewById calls return null
		// without it.
		setContentView(R.layout.info_layout);
		
		this.populateUserinfo();
	}	
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.userinfo_menu, menu);
			return super.onCreateOptionsMenu(menu);
	  }
	 
	 @Override
	  protected void onResume() {
		 super.onResume();
		 // Registered only between onResume and onPause, so a broadcast sent while the activity is
		 // paused or gone is not received.
		 LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
		        		new IntentFilter(userService.ACTION_UPDATE));
	 }
	 
	 @Override
	   	protected void onPause(){
		   LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		   super.onPause();
	 } 

	 private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		   @Override
		   public void onReceive(Context context, Intent intent) {
			   // The fixed save-finished toast appears for any intent delivered, before the action
			   // is checked.
			   Toast.makeText(UserInfoActivity.this, "存储完毕" ,Toast.LENGTH_SHORT).show(); 
		       String action = intent.getAction();
		       if(action.equals(userService.ACTION_UPDATE)){
		    	   // The service's result is read from the "ret" extra and shown through
		    	   // User.toString.
		    	   User ret = (User)intent.getSerializableExtra("ret");
		    	   if(ret != null) Toast.makeText(UserInfoActivity.this, ret.toString(), Toast.LENGTH_SHORT).show();
		    	   }
		  	   }
	};
	 
	 private void populateUserinfo(){
		  // With no user in the session, every field is left as the layout defines it.
		  User user = UserSession.getInstance().getSession().getUser();
		  if(user != null){
		   // The first non-null address, in the order current, home, mailing, billing, location,
		   // fills the four address fields.
		   Location loc = user.getCurrentAddress();
		   if(loc == null) loc = user.getHomeAddress();
		   if(loc == null) loc = user.getMailingAddress();
		   if(loc ==null) loc = user.getBillingAddress();
		   if(loc == null) loc = user.getLocation();
			  if(loc != null){
				  EditText Street = (EditText)findViewById(R.id.etStreet);
				  Street.setText(loc.getAddress());
				  EditText City = (EditText)findViewById(R.id.etCity);  
				  City.setText(loc.getCity());
				  EditText State = (EditText)findViewById(R.id.etState);
				  State.setText(loc.getState());
				  EditText Zipcode = (EditText)findViewById(R.id.etZipcode);
			      Zipcode.setText(loc.getPostalCode());
			  }
			  // Name and contact fields are filled even when no address was found.
			  EditText LastName = (EditText)findViewById(R.id.etLastName);
		      LastName.setText(user.getLastName());
			  EditText FirstName = (EditText)findViewById(R.id.etFirstName);
			  FirstName.setText(user.getFirstName());
			  EditText Telephone = (EditText)findViewById(R.id.etTelephone);
			  Telephone.setText(user.getPhone());
			  EditText Email = (EditText)findViewById(R.id.etEmail);
			  Email.setText(user.getEmail());
			  EditText Wechat = (EditText)findViewById(R.id.etWechat);
			  Wechat.setText(user.getWechatId());
		  }
		  
	 }
	 
	 /**
	  * onBack and onSave are public with a MenuItem parameter, the form Android requires for
	  * methods named by a menu item's android:onClick.
	  */
	 public void onBack(MenuItem item) {
			onBackPressed();
	 }
	 public void onSave(MenuItem item) {
		 User user = UserSession.getInstance().getSession().getUser();
		 // Without a session user the save does nothing and the screen stays open.
		 if(user != null){
			UpdateUserRequest request = new UpdateUserRequest(null);
			EditText LastName = (EditText)findViewById(R.id.etLastName);
			EditText FirstName = (EditText)findViewById(R.id.etFirstName);
			EditText Street = (EditText)findViewById(R.id.etStreet);
			EditText City = (EditText)findViewById(R.id.etCity);  
			EditText State = (EditText)findViewById(R.id.etState);
			EditText Zipcode = (EditText)findViewById(R.id.etZipcode);
			EditText Telephone = (EditText)findViewById(R.id.etTelephone);
			EditText Email = (EditText)findViewById(R.id.etEmail);
			EditText Wechat = (EditText)findViewById(R.id.etWechat);
			request.setLastName(LastName.getText().toString());
			request.setFirstName(FirstName.getText().toString());
			// Only one location is added: the address typed in the fields, with the country fixed
			// to "US".
			ArrayList<LocationRequest> locations = new ArrayList<LocationRequest>(2);
			LocationRequest address = new LocationRequest(Street.getText().toString(), City.getText().toString(), State.getText().toString(), "US", Zipcode.getText().toString());
			// Named as the Current type, the kind populateUserinfo looks for first when it reloads
			// the address.
			address.setName(LocationType.Current.name());
			locations.add(address);
			request.setLocations(locations);
			request.setPhone(Telephone.getText().toString());
			request.setWechatId(Wechat.getText().toString());
			request.setMail(Email.getText().toString());
			Intent intent = new Intent(getBaseContext(), userService.class);
            intent.setAction(userService.ACTION_UPDATE);
            // The request travels to the service as a one-element list under the "parameters"
            // extra.
            ArrayList<Object> parameters = new ArrayList<Object>();
            parameters.add(request);
            intent.putExtra("parameters", parameters);
            // startService returns at once; the update runs in the service while the activity
            // closes without waiting.
            startService(intent);
            onBackPressed();
		 }
	 }
}
