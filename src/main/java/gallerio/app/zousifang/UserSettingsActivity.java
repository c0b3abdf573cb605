/*
 * Shows the logged-in user's settings screen: a name header, a rounded profile image, and rows
 * that open the email and address screens, show an about dialog or log out. A new profile photo
 * comes from the camera or the gallery through onClickPhoto. onActivityResult turns the result
 * into a File and sends it to SocialService with the UPDATE_MY_IMAGE action while a progress
 * dialog blocks the screen. The service's reply is a local broadcast that messageReceiver catches
 * between onResume and onPause. It closes the dialog, copies the new image URI into the session
 * user and redraws through populateUser.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.service.SocialService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.service.SessionImpl;
import gallerio.service.UserImpl;

public class UserSettingsActivity extends Activity 
{
	/**
	 * Tag passed to Logger.enter when the receiver runs.
	 */
	final String CLASS_NAME = UserSettingsActivity.class.getName();
	/**
	 * Set when an upload starts and cleared by messageReceiver, so a reply that arrives with no
	 * dialog showing skips the dismiss.
	 */
	private ProgressDialog progress = null;
	// Necessary objects & variables
	private static final int CAMERA_REQUEST = 10;
	/**
	 * Request codes let onActivityResult tell which picker returned, so the two values must
	 * differ.
	 */
	private static final int GALLERY_REQUEST = 11;
	
	/**
	 * The camera writes here through EXTRA_OUTPUT and onActivityResult reads the same path back.
	 * Both paths are also sent to the upload service.
	 */
	private static String photo_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/gallerio_temp_photo.jpg";
	private static String photo_path2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/gallerio_temp_photo2.jpg";
	private static File photo_file = new File(photo_path);
	
	RoundImage roundedImage;
	
	// Define variables for profile image
	int imageWidth;
	/**
	 * Side of the square profile image in pixels, set in onCreate before populateUser reads it.
	 */
	int imageHeight;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings_layout);
		
		//Redirect user to login activity if he is not logged in
		//when user login is successful, go back to OrderActivity activity
		if (UserSession.getInstance().getSession() == null)
		{
			// The return stops onCreate before populateUser, which reads the session user without
			// checking for a null session.
			Intent intent = new Intent(this, gallerio.app.view.LogInActivity.class);
			intent.putExtra("param_class", OrderActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		
		// Initialize image size
		imageWidth = 1 * DeviceUtil.getWidthPX() / 3;
		// A third of the width from DeviceUtil.getWidthPX, using integer division: 1080 gives a
		// 360 by 360 image.
		imageHeight = imageWidth;
		
		// Populate user information
		populateUser();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Paired with the unregister in onPause, so upload results reach this receiver only while
		// the activity is resumed.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(SocialService.UPDATE_MY_IMAGE));
	}
	
	@Override
	protected void onPause()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		
		super.onPause();
	}
	
	private void populateUser()
	{
		// Relies on a session existing; onCreate checks this first, and the receiver calls this
		// only after finding the session user.
		User user = UserSession.getInstance().getSession().getUser();
		
		// Show user name in the header of activity
		TextView title = (TextView)findViewById(R.id.txt_title);
		if (title != null && user != null) {
			// An empty or missing full name falls back to last name, a space, then first name:
			// last "A" and first "B" give "A B".
			if (user.getFullName() != null && !user.getFullName().isEmpty())
				title.setText(user.getFullName());
			else
				title.setText(user.getLastName() + " " + user.getFirstName());
		}
		
		//Show profile image
		ImageView image = (ImageView)findViewById(R.id.ivProfileImage);
		if (image != null && user != null) {
			String image_info = user.getImageUri();
			// Only a non-empty URI starts a load; otherwise the view keeps what the layout gives
			// it.
			if (image_info != null && image_info.length() > 0) {
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// Sizes the view to imageWidth by imageHeight before the load fills it.
				ViewGroup.LayoutParams lp = image.getLayoutParams();
				lp.width = imageWidth;
				lp.height = imageHeight;
				image.setLayoutParams(lp);

				//download image bitmap from the specified url
				String imgUrl = ServiceProxy.getFullUrl(image_info);
				// Empty or failed loads show ic_empty. resetViewBeforeLoading clears the old
				// bitmap first, which matters when populateUser runs again after an upload.
				// RoundedBitmapDisplayer rounds the corners with a 200 pixel radius.
				DisplayImageOptions round_options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_empty)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(200))
					.build();
				ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
				// displayImage returns at once and fills the view when the image is ready; the URL
				// is built by ServiceProxy.getFullUrl from the stored image URI.
				ImageLoader.getInstance().displayImage(imgUrl, image, round_options, animateFirstListener);
			}
		}
		
		// Configure button events
		
		// Email us button click
		findViewById(R.id.layout_emailus).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(getBaseContext(), SendEmailActivity.class);
				startActivity(intent);
			}
		});
		
		// Address button click
		findViewById(R.id.layout_address).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(getBaseContext(), UserInfoActivity.class);
				startActivity(intent);
			}
		});
		
		// About us button click
		findViewById(R.id.layout_aboutus).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserSettingsActivity.this);
				alertDialog.setTitle("关于我们");
				alertDialog.setMessage(R.string.about);
				// The handler is empty because an AlertDialog button already dismisses the dialog
				// when clicked.
				alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					@Override
		           public void onClick(DialogInterface dialog, int which)
					{
						}
					});
				alertDialog.show();
			}
		});
		
		// Log out button click
		findViewById(R.id.layout_logout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//Logout current service session
				Intent intent = new Intent(getBaseContext(), SocialService.class);
				// The service does the logout. The saved login values are blanked right after,
				// without waiting for it.
				intent.setAction(SocialService.LOGOUT);
				startService(intent); //now logout service session
				clearSavedLogin();
				
				//Go back to main activity
				Intent homeactivity = new Intent(getBaseContext(), PromotionActivity.class);
				// CLEAR_TOP removes any activities above an existing PromotionActivity in its
				// task, and finishing here also drops the settings screen from the back stack.
				homeactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeactivity);
				UserSettingsActivity.this.finish();
			}
		});
	}
	
	/**
	 * Item 0 opens the camera and item 1 the gallery; any other index does nothing.
	 */
	public void onClickPhoto(View v)
	{
		final String[] addPhoto = {"拍照", "从相册选择"};
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);  
		dialog.setTitle("设置头像");
		dialog.setItems(addPhoto, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (id == 0)
			    {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        // With EXTRA_OUTPUT the camera saves the full image to photo_file, which is
			        // why onActivityResult reads photo_path and not the result data.
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
			        startActivityForResult(cameraIntent, CAMERA_REQUEST);
			    }
			    else if (id == 1)
			    {
			    	Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			        galleryIntent.setType("image/*");
			        // Asks the picker to offer only items already on the device.
			        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			        startActivityForResult(galleryIntent, GALLERY_REQUEST);
			    }
			}
		});
	    dialog.show();
	}
	
	/**
	 * Maps a content URI to a file path through its DATA column, taking the first row, or null
	 * when the provider gives no such path. loadInBackground runs synchronously on the calling thread.
	 */
	private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null)
        	return null;
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A missing DATA column gives index -1, and an empty cursor makes moveToFirst false; both
        // give null.
        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Stays null on a cancel, an unknown request code or a gallery item with no file path, and
		// then nothing is uploaded.
		File imgFile = null;
		
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
		{
			imgFile = new File(photo_path);
		}
		else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK)
		{
			Uri imgUri = data.getData();
			String path = imgUri != null ? getRealPathFromURI(imgUri) : null;
			if (path != null)
			{
				imgFile = new File(path);
			}
		}
			
		if (imgFile != null)
		{
			//Show progress dlg
			progress = new ProgressDialog(this);
			progress.setTitle("上传...");
			progress.setMessage("请耐心等待。");
			progress.setCancelable(false);
			progress.setIndeterminate(true);
			progress.show();
	
			//Create request to SocialService
			Intent intent = new Intent(getBaseContext(), SocialService.class);
			intent.setAction(SocialService.UPDATE_MY_IMAGE); //upload my image
			
			User user = UserSession.getInstance().getSession().getUser();
			// Sent as one Serializable extra named parameters, in this order: the chosen file,
			// then the two temp paths. ArrayList, File and String are all Serializable.
			ArrayList<Object> parameters = new ArrayList<Object>();
			parameters.add(imgFile);
			parameters.add(photo_path);
			parameters.add(photo_path2);
			intent.putExtra("parameters", parameters);
			
			//Schedule service to run
			startService(intent); //now upload my image
		}
	}
	
	private void clearSavedLogin()
	{
		//Clear saved login info
		SharedPreferences settings = getSharedPreferences("mylogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("fblogin", false);
		editor.putString("fbpasscode", "");
		editor.putString("username", "");
		editor.putString("password", "");
		
		// Commit the edits!
		editor.commit();
	}
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive");
			String action = intent.getAction();
			if (action.equals(SocialService.UPDATE_MY_IMAGE))
			{
				//dismiss the loading dialog
				if (progress != null)
				{
					progress.dismiss();
					progress = null;
				}

				//Get return result from said service
				User user = (User)intent.getSerializableExtra("ret");
				if (user != null)
				{
					//update session information
					SessionImpl sess = (SessionImpl)UserSession.getInstance().getSession();
					// Casts to the implementation types because setImageUri is called on UserImpl;
					// if the session is gone, nothing is updated.
					UserImpl us = sess == null ? null : (UserImpl)sess.getUser();
					if (us != null)
					{
						us.setImageUri(user.getImageUri());
						// Redrawing loads the image from the new URI and sets the click listeners
						// again.
						populateUser();
					}
				}
				else
				{
					Toast.makeText(UserSettingsActivity.this, "上传相片失败。", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
