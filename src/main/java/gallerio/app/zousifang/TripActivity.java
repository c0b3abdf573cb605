/*
 * Shows one trip passed in the launching intent, then refreshes it from background services whose
 * results come back as local broadcasts. onCreate renders the intent's trip at once and asks
 * commentService for comments. The comment result triggers a trip fetch, and the fetched trip
 * replaces `trip`, builds the thumbnail strip and re-renders everything. Like and post-comment
 * requests use the same broadcast path, so results only arrive between onResume and onPause while
 * messageReceiver is registered. Contact, booking, share and guide actions hand the current `trip`
 * or its guide to other activities or system intents.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import gallerio.Comment;
import gallerio.Image;
import gallerio.Like;
import gallerio.Trip;
import gallerio.TripEntry;
import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.userSettings;
import gallerio.app.zousifang.service.commentService;
import gallerio.app.zousifang.service.likeService;
import gallerio.app.zousifang.service.tripService;

public class TripActivity extends Activity
{
	/**
	 * Intent extra key for the Trip this activity needs at start; showDatePickerDialog reuses it
	 * as the key for the next activity.
	 */
	static final String PARAM_TRIP = "param_trip";
	private final String CLASS_NAME = TripActivity.class.getName();
	private ImageLoadingListener	animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Used for the hero image, comment avatars and fades in; ic_empty shows both for an empty URI
	 * and on failure.
	 */
	private DisplayImageOptions options;
	/**
	 * Used only for the tour guide portrait: rounded corners of radius 200 and ic_error on
	 * failure.
	 */
	private DisplayImageOptions round_options;
	/**
	 * Shown when like, post and trip requests start and hidden as soon as any broadcast arrives or
	 * the activity pauses.
	 */
	private ProgressBar spinner = null;
	/**
	 * Stays null until showMap obtains it; once set, showMap skips later calls, so repeated
	 * populateContent runs add no duplicate marker.
	 */
	private GoogleMap map = null;
	
	/**
	 * Starts as the intent's trip and is replaced by the fetched one in populateTrip; every
	 * request reads its id.
	 */
	Trip trip;
	/**
	 * Null until populateTrip finds entries; backs ThumbnailAdapter and the image viewer.
	 */
	List<Image> thumbnails;
	/**
	 * Set once in onCreate from the screen width, at a 4:3 ratio.
	 */
	int imageHeight, imageWidth;
	
	 /**
	  * One receiver for four actions; it casts the "ret" extra to the type each service sends for
	  * that action.
	  */
	 private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
	        @SuppressWarnings("unchecked")
			@Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            // Hidden for every action, including the comment list even though
	            // startCommentService never shows it.
	            spinner.setVisibility(View.GONE);
	            if(action.equals(commentService.ACTION_RETRIEVE_ALL))
	            {
	            	List<Comment> ret = (List<Comment>) intent.getSerializableExtra("ret");
	            	populateComments(ret);
	            }
	            else if(action.equals(tripService.RETRIEVE_TRIP))
	            {
	            	Trip ret = (Trip) intent.getSerializableExtra("ret");
	            	populateTrip(ret);
	            }
	            else if(action.equals(commentService.ACTION_POST_COMMENT))
	            {
	            	// Post result is a message string shown as a toast; the list is then reloaded,
	            	// which in turn refetches the trip.
	            	String ret = (String) intent.getSerializableExtra("ret");
	            	Toast.makeText(TripActivity.this, ret, Toast.LENGTH_SHORT).show();
	            	
		            startCommentService();
	            }
	            else if(action.equals(likeService.ACTION_LIKE))
	            {
	            	// The like result is a list whose first element is the updated Like.
	            	List<Object> ret = (List<Object>) intent.getSerializableExtra("ret");
	            	populateLike(ret);
	            }
	        }
	    }; 
	    
	    @Override
	    protected void onResume() {
	        // Each result action needs its own filter; all four feed the same receiver.
	        super.onResume();
	        // register broadcast receiver
	        LocalBroadcastManager.getInstance(this).registerReceiver((messageReceiver),
	        		new IntentFilter(commentService.ACTION_RETRIEVE_ALL)
	        		);
	        LocalBroadcastManager.getInstance(this).registerReceiver((messageReceiver),
	        		new IntentFilter(commentService.ACTION_POST_COMMENT)
	        		);
	        LocalBroadcastManager.getInstance(this).registerReceiver((messageReceiver),
	        		new IntentFilter(tripService.RETRIEVE_TRIP)
	        		);
	        LocalBroadcastManager.getInstance(this).registerReceiver((messageReceiver),
	        		new IntentFilter(likeService.ACTION_LIKE)
	        		);
	    }

	    @Override
	    protected void onPause() {
	    	// A single unregister removes all four registrations, so results broadcast while
	    	// paused are not delivered.
	    	LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
	    	
	    	spinner.setVisibility(View.GONE);
	        super.onPause();
	    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_page_layout);

        spinner = (ProgressBar)findViewById(R.id.trip_progress);
       
        // The launching intent must carry a Trip under PARAM_TRIP; the next line dereferences it.
        trip = (Trip) getIntent().getSerializableExtra(PARAM_TRIP);

        setTitle(trip.getTitle());
        
        imageWidth = DeviceUtil.getWidthPX();
		// Integer math, multiply first: a 1080 px wide screen gives 1080*3/4 = 810 px.
		imageHeight = imageWidth * 3/4;
		
        options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
                
        round_options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(200))
				.build();
        
        // In China mode the map view is hidden here and showMap never touches it.
        if(userSettings.inChina())
        	findViewById(R.id.map).setVisibility(LinearLayout.GONE);
        
        // Starts the chain comments, then trip fetch, then populateTrip.
        startCommentService();
        
        // Renders the intent's trip at once so the page is filled before any fetch returns.
        populateContent();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
        getMenuInflater().inflate(R.menu.trip_menu, menu);
        
		return super.onCreateOptionsMenu(menu);
	}

    private void startCommentService()
    {
		// Requests comments for the current trip; the result arrives as ACTION_RETRIEVE_ALL and
		// goes to populateComments.
		Intent intent = new Intent(getBaseContext(), commentService.class);
		intent.setAction(commentService.ACTION_RETRIEVE_ALL);
		
		ArrayList<String> parameters = new ArrayList<String>();
		parameters.add(trip.getId());
		parameters.add("0,10");
		
		intent.putExtra("parameters", parameters);
		startService(intent);
    }
    
    /**
     * Sends only the trip id; the result returns as ACTION_LIKE and goes to populateLike.
     */
    private void startLikeService(Trip trip, View v)
    {
		Intent intent_like = new Intent(getBaseContext(), likeService.class);
		intent_like.setAction(likeService.ACTION_LIKE);
		ArrayList parameters = new ArrayList();
		parameters.add(trip.getId());
		intent_like.putExtra("parameters", parameters);
		
		spinner.setVisibility(View.VISIBLE);
		startService(intent_like);
    }
    
    /**
     * Parameter order is trip id, subject, comment; the result returns as ACTION_POST_COMMENT.
     */
    private void startPostCommentService(String subject, String comment)
    {
		Intent intent = new Intent(getBaseContext(), commentService.class);
		intent.setAction(commentService.ACTION_POST_COMMENT);
		
		ArrayList<String> parameters = new ArrayList<String>();
		parameters.add(trip.getId());
		parameters.add(subject);
		parameters.add(comment);
		
		intent.putExtra("parameters", parameters);
		spinner.setVisibility(View.VISIBLE);
		startService(intent);
    }
    
    /**
     * Called only from populateComments; the result returns as RETRIEVE_TRIP and goes to
     * populateTrip.
     */
    private void startTripService()
	{
		Intent intent = new Intent(getBaseContext(), tripService.class);
		intent.setAction(tripService.RETRIEVE_TRIP);
		
		ArrayList<String> parameters = new ArrayList<String>();
		parameters.add(trip.getId());
		
		intent.putExtra("parameters", parameters);
		spinner.setVisibility(View.VISIBLE);
		startService(intent);
	}
  
    /*
     * Look at messageReceiver
     */
    protected void populateLike(List<Object> items) {
    	
    	// The list must hold at least one element; get(0) throws on an empty list.
    	Like l = (Like) items.get(0);
    	
    	TextView like = (TextView) findViewById(R.id.item_like_text);
    	// A null Like leaves the text as it was; visibility is not changed here, so a count hidden
    	// by populateContent stays hidden.
    	if(l != null)
    		like.setText("" + l.getTotal());
	}
    
    /*
     * Look at messageReceiver
     */
	protected void populateTrip(Trip local_trip) {
		
		// A null fetch result is ignored, leaving the earlier trip and views in place.
		if(local_trip != null)
		{
			trip = local_trip;
			
    		List<TripEntry> entries = trip.getEntries();
    		// Only the first entry is checked for null; later entries and their attractions are
    		// dereferenced unchecked.
    		if(entries != null && !entries.isEmpty() && entries.get(0) != null)
    		{
    			// One entry uses its attraction's image list directly; several are concatenated in
    			// entry order, e.g. 3 and 2 images give 5 thumbnails.
    			if(entries.size() == 1)
    			{
    				TripEntry tripentry = entries.get(0);
    				thumbnails = tripentry.getAttraction().getImages();
    			}
    			else
    			{
    				thumbnails = new ArrayList();
    				for(int i = 0; i < entries.size(); ++i)
    				{
    					TripEntry tripentry = entries.get(i);
    					thumbnails.addAll(tripentry.getAttraction().getImages());
    				}
    			}
    			
    			// A fresh adapter is made on each fetch, and the strip becomes visible only here.
    			ThumbnailAdapter adapter = new ThumbnailAdapter(this);
    			HorizontalListView list = (HorizontalListView) findViewById(R.id.lv_thumbnails);
    			list.setVisibility(View.VISIBLE);
    			list.setAdapter(adapter);
    		}
    		
    		// Re-renders with the fetched trip, including its like count and guide.
    		populateContent();
		}
	}

	/**
	 * Opens the viewer with the whole thumbnail list and the trip title, whatever item was tapped;
	 * nothing happens before thumbnails exist.
	 */
	public void onClickImage(View v)
	{
		if(thumbnails != null)
		{
			Intent intent = new Intent(this, ImageActivity.class);
			intent.putExtra("images", (ArrayList<Image>)thumbnails);
			intent.putExtra("title", trip.getTitle());
			
			startActivity(intent);
		}
	}
	
	/**
	 * Rebuilds the comment list from scratch: a null list clears it, and each comment adds an item
	 * view followed by a separator line.
	 */
	protected void populateComments(List<Comment> items) {
		
		if(items == null)
			items = new ArrayList<Comment>();
		
    	LinearLayout commentlayout = (LinearLayout)findViewById(R.id.lv_comments);
    	commentlayout.removeAllViewsInLayout();
    	
    	LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	for(int i = 0; i < items.size(); ++i)
    	{
    		Comment comment = items.get(i);
    		
    		View v = li.inflate(R.layout.comment_item, null);
    		TextView tvName = (TextView) v.findViewById(R.id.tvName);
    		TextView tvComment = (TextView) v.findViewById(R.id.tvComment);
    		ImageView ivProfileImage = (ImageView) v.findViewById(R.id.ivProfileImage);
    		
    		// Each comment must have an author; its name is read without a null check.
    		tvName.setText(comment.getAuthor().getName());
    		tvComment.setText(comment.getComment());
    		
    		String profileImage = comment.getAuthor().getImageUri();
    		// An avatar loads only when the layout has the ImageView and the author has an image
    		// URI; it uses the square options, not the rounded ones.
    		if(ivProfileImage != null && profileImage != null)
    		{
    			String imgUrl = ServiceProxy.getFullUrl(profileImage);
    			ImageLoader.getInstance().displayImage(imgUrl, ivProfileImage, options, animateFirstListener);
    		}
    		
    		commentlayout.addView(v);
    		
    		View line = li.inflate(R.layout.myline, null);
    		commentlayout.addView(line);
    	}
    	
    	// Every comment reload, initial or after a post, also refetches the trip.
    	startTripService();
	}
	
	protected void populateContent() {
		
		TextView summary = (TextView) findViewById(R.id.item_summary);
		TextView price = (TextView) findViewById(R.id.item_price);
		ImageView image = (ImageView) findViewById(R.id.item_image);
		ImageView tourguide_image = (ImageView) findViewById(R.id.item_tourguide_image);
		TextView tourguide_name = (TextView) findViewById(R.id.item_tourguide_name);
		TextView like = (TextView) findViewById(R.id.item_like_text);
		ImageView like_image = (ImageView) findViewById(R.id.item_like_image);
		
		// Without a Like, the count and its icon are hidden; the fetched trip's Like shows them.
		if(trip.getLike() != null)
		{
			like.setText("" + trip.getLike().getTotal());
			like.setVisibility(View.VISIBLE);
			like_image.setVisibility(View.VISIBLE);
		}
		else
		{
			like_image.setVisibility(View.GONE);
			like.setVisibility(View.GONE);
		}
		
		// The hero image is forced to the precomputed 4:3 box and center-cropped to fill it.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width  = imageWidth;
		lp.height = imageHeight;
		image.setLayoutParams(lp);
		
		// Only a non-empty preview URI is loaded; otherwise the view keeps whatever it showed
		// before.
		if(image != null && trip.getDefaultImage() != null)
		{
			String imageUri = trip.getDefaultImage().getPreview();
			if(imageUri != null && imageUri.length() > 0)
			{
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				ImageLoader.getInstance().displayImage(imgUrl, image, options, animateFirstListener);
			}
		}
		
		// An empty guide image URI clears the portrait to transparent instead of leaving an old
		// image.
		if(tourguide_image != null && trip.getTourGuide() != null)
		{
			String imageUri = trip.getTourGuide().getImageUri();
			if(imageUri != null && imageUri.length() > 0)
			{
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				ImageLoader.getInstance().displayImage(imgUrl, tourguide_image, round_options, animateFirstListener);
			}
			else
				tourguide_image.setImageResource(android.R.color.transparent);
		}
		
		if(summary != null)
		{
			summary.setText(trip.getDescription());
		}
		
		if(price != null)
		{
			// Defaults to a dollar sign; only a currency of "CNY", in any letter case, switches to
			// the yen sign, so a price of 299 in "cny" shows as ¥299.
			String currency = "$";
			if(trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY"))
			{
				currency = "\u00a5";
			}
			
			price.setText(currency + trip.getPrice());
		}
		
		if(tourguide_name != null && trip.getTourGuide() != null)
		{
			tourguide_name.setText(trip.getTourGuide().getFullName());
		}
		
		HorizontalListView list = (HorizontalListView) findViewById(R.id.lv_thumbnails);
		// Set on every populateContent run, each time replacing the previous listener; every tap
		// goes to onClickImage.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		    	onClickImage(view);
		    }
		});
		
		showMap();
	}

	private void showMap()
	{		
        // Runs only outside China mode, before a map is obtained, and when the trip has a
        // location; if getMap returns null, the next populateContent tries again.
        if(!userSettings.inChina() && map == null && trip.getLocation() != null)
        {
        	LatLngBounds.Builder builder = new LatLngBounds.Builder();
        	
        	map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
    		if (map != null) 
    		{
    			// Turns on the device-location layer next to the trip marker.
    			map.setMyLocationEnabled(true);
    			
    			double lat = trip.getLocation().getLatitude();
    			double lon = trip.getLocation().getLongitude();
    			LatLng latlng = new LatLng(lat, lon);

    			map.addMarker(new MarkerOptions()
    					.position(latlng)
    					.title(trip.getTitle())
    					);

    			// Centers on the marker at zoom level 12.
    			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));
    		}
        }
	}
	
	/**
	 * Builds the contact dialog; a channel gets a click handler only when the guide has data for
	 * it. Only the WeChat button is disabled when empty; the others stay enabled but do nothing.
	 */
	public void onContactTourGuide(View v)
	{
		View dialogView = View.inflate(this, R.layout.contact_touristguide, null);
		final AlertDialog alertDialog =  new AlertDialog.Builder(this).create();
		// Without a tour guide there is no one to contact.
		final User guide = trip.getTourGuide();
		if (guide == null)
			return;
		
		if(guide.getEmail() != null && !guide.getEmail().isEmpty())
		{
	        dialogView.findViewById(R.id.contact_email).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	            	alertDialog.dismiss();
	            	
	        	    // Uses a generic send with the mail MIME type and fixed subject and body; the
	        	    // chooser lists mail apps, and a toast explains when none exists.
	        	    Intent i = new Intent(Intent.ACTION_SEND);
	        	    i.setType("message/rfc822");
	        	    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{guide.getEmail()});
	        	    i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
	        	    i.putExtra(Intent.EXTRA_TEXT   , "body of email");
	        	    try 
	        	    {
	        	        startActivity(Intent.createChooser(i, "Send mail..."));
	        	    } 
	        	    catch (android.content.ActivityNotFoundException ex) 
	        	    {
	        	        Toast.makeText(TripActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	        	    }
	            }
	        });
		}
		
		if(guide.getPhone() != null && !guide.getPhone().isEmpty())
		{
	        dialogView.findViewById(R.id.contact_phone).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
					try
					{
						String phoneNumber = guide.getPhone();
						
						// ACTION_CALL dials directly rather than opening the dialer; a missing
						// handler is only logged, and the dialog closes either way.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(callIntent);
					}
					catch(android.content.ActivityNotFoundException activityException)
					{
						Log.e("helloandroid dialing example", "Call failed", activityException);
					}

	            	alertDialog.dismiss();
	            }
	        });
	        
	        // Sends a fixed SMS text straight through SmsManager with no preview, confirmation or
	        // delivery callbacks; it is wired only when a phone number exists.
	        dialogView.findViewById(R.id.contact_sms).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	            	alertDialog.dismiss();
	            	
	            	String message = "hi";
					String phoneNumber = guide.getPhone();
					SmsManager sms = SmsManager.getDefault();
					sms.sendTextMessage(phoneNumber, null, message, null, null);
	            }
	        });

		}
		
		if(guide.getWechatId() != null && !guide.getWechatId().isEmpty())
		{
	        dialogView.findViewById(R.id.contact_wechat).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	               	// Shows the WeChat id in a second dialog whose OK button only closes it, then
	               	// closes the contact dialog.
	               	new AlertDialog.Builder(TripActivity.this)
	            			.setTitle("微信联系")
	            			.setMessage("导游微信号: " + guide.getWechatId())
	    	        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	        			public void onClick(DialogInterface dialog, int which) { 
	    	        			}})
	    	        	.show();
	               	
	               	alertDialog.dismiss();
	           	}
	        });
		}
		else
		{
			dialogView.findViewById(R.id.contact_wechat).setEnabled(false);
		}
		
		// The view must be set before show for the dialog to display it.
		alertDialog.setView(dialogView);
		
		alertDialog.show();
	}

	// without a session the user logs in first and is then sent on to the date picker
	public void showDatePickerDialog(View v) {
		if(UserSession.getInstance().getSession() == null)
		{
			// The login activity receives the target class, the extra key and the trip as separate
			// extras.
			Intent intent = new Intent(getBaseContext(), LogInActivity.class);
			intent.putExtra("param_class", DateTimePickerActivity.class);
			intent.putExtra("param_key", PARAM_TRIP);
			intent.putExtra("param_value", trip);
			
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(getBaseContext(), DateTimePickerActivity.class);
			intent.putExtra(PARAM_TRIP, trip);
			startActivity(intent);
		}
	}
	
	/**
	 * Ignores a null view; without a session it opens login with no forwarding extras, unlike
	 * showDatePickerDialog.
	 */
	public void postComment(View v) 
	{
		if(v != null)
		{
			if(UserSession.getInstance().getSession() == null)
			{
				Intent intent = new Intent(getBaseContext(), LogInActivity.class);
				startActivity(intent);
			}
			else
			{
		        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
		        final View textEntryView = getLayoutInflater().inflate(R.layout.post_comment, null);
		        alert.setView(textEntryView);
		        alert.setTitle("我的评论")
		            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                        // The text is read when OK is pressed and sent with a fixed
		                        // subject string; an empty comment is still posted.
		                        EditText txt = (EditText) textEntryView.findViewById(R.id.comment);
		                        dialog.dismiss();
		                        startPostCommentService("我的评论", txt.getText().toString());
		                  }
		        })
		            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                        dialog.dismiss();
		                  }
		        }).show();
			}
		}
	}

	public void onClickShare(MenuItem item)
	{
		String methodSignature = "onClickShare";
		// Entry and exit are logged around the share flow.
		Logger.enter(CLASS_NAME, methodSignature, item);
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// The shared link ends with the trip id, and the subject line is built from the title.
		String url = "http://www.tripshare.example:8888/web/show.php?trip=1&p=" + trip.getId();
		String comment = "推荐景点: " + trip.getTitle();
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, comment);
		startActivity(Intent.createChooser(intent, "Share Link"));
		
		Logger.exit(CLASS_NAME, methodSignature);
	}
	
	public void onClickLike(View v)
	{
		// The view is passed but startLikeService does not read it.
		startLikeService(trip, v);
	}

	public void onClickTourguide(View v)
	{
    	Intent intent = new Intent(getBaseContext(), TourguideInfoActivity.class);
		// The guide may be null; it is passed as given.
		intent.putExtra("param_tourguide", trip.getTourGuide());
		startActivity(intent);
	}
	
	// Thumbnails of the trip's attraction images
	private class ThumbnailAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Has its own listener and options, separate from the activity's fields of the same names.
		 */
		private ImageLoadingListener	animateFirstListener = new AnimateFirstDisplayListener();
		private DisplayImageOptions options;
		
		/**
		 * A square quarter of the screen width, e.g. 1080 px gives 270 by 270 px.
		 */
		int thumbnailWidth, thumbnailHeight;
		
		public ThumbnailAdapter(Context context) {
			
			mInflater = LayoutInflater.from(context);
			
			thumbnailWidth = DeviceUtil.getWidthPX()/4;
			thumbnailHeight = thumbnailWidth;
			
		    // RGB_565 halves bitmap memory compared with ARGB_8888, and EXACTLY decodes to the
		    // target size, which suits many small thumbnails.
		    options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
					.showImageOnFail(R.drawable.ic_error) // resource or drawable
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)					
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
		}

		@Override
		public int getCount() {
			// Reads the activity's thumbnails, which populateTrip sets before creating this
			// adapter.
			return thumbnails.size();
		}

		@Override
		public Object getItem(int position) {
			return thumbnails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Recycled rows are reused and only their content is replaced.
			if(convertView == null) 
			{
				v = mInflater.inflate(R.layout.thumbnails_view, parent, false);
			} 
			else
			{
				v = convertView;
			}

			Image item = (Image) getItem(position);
			// The tag holds the Image shown in the row.
			v.setTag(item);
			
			if(item != null && v != null)
			{
				populateItem(v, item);
			}
			
			return v;
		}
		
		private void populateItem(View v, Image item) 
		{
			ImageView image = (ImageView) v.findViewById(R.id.item_image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width  = thumbnailWidth;
			lp.height = thumbnailHeight;
			image.setLayoutParams(lp);
			
			if(image != null)
			{
				// An empty preview URI sets transparent, so a recycled row does not keep the
				// previous thumbnail.
				String imageUri = item.getPreview();
				if(imageUri != null && imageUri.length() > 0)
				{
					String imgUrl = ServiceProxy.getFullUrl(imageUri);
					ImageLoader.getInstance().displayImage(imgUrl, image, options, animateFirstListener);
				}
				else
					image.setImageResource(android.R.color.transparent);
			}
		}

	}
}
