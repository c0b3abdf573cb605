/*
 * Shows one trip's page. It first lays out the screen from the trip passed in the launching
 * intent, then starts a background service to fetch the trip's full details, and fills in the rest
 * when the service answers by local broadcast. onCreate builds two image option sets and calls
 * populateContent(true) to hide parts and size the main image; startTripService then shows the
 * spinner. The receiver, registered only between onResume and onPause, hides the spinner and hands
 * the result to populateTrip. populateTrip stores it in the trip field, which
 * populateContent(false), the thumbnail strip, the comment list and the handlers that open
 * booking, details and order info then read. The thumbnails list is shared with the inner adapter
 * and with onClickImage.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import gallerio.Comment;
import gallerio.Image;
import gallerio.Trip;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.TripAdvisorTrip;
import gallerio.app.zousifang.service.tripService;

public class TripAdvisorTripActivity extends Activity {
	private final String CLASS_NAME = TripAdvisorTripActivity.class.getName();
    /**
     * Extra key used both to receive the summary trip and to pass the detailed trip on to the next
     * screens.
     */
    static final String PARAM_TRIP = "param_trip";
    /**
     * mtrip is the summary from the launching intent; trip stays null until the service reply
     * arrives, so code reading it must run after populateTrip.
     */
    Trip mtrip;
    TripAdvisorTrip trip;
    List<Image> thumbnails;
    private ProgressBar spinner;
	private DisplayImageOptions options;
	private DisplayImageOptions round_options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	int imageWidth;
    int imageHeight;

    /**
     * Any broadcast this receiver gets hides the spinner, even when its action does not match, so
     * a reply always ends the loading state.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            spinner.setVisibility(View.GONE);

            if (action.equals(tripService.RETRIEVE_TRIPADVISOR_TRIP)) {
            	// The reply carries the detailed trip as a serializable extra named "ret"; a null
            	// value is ignored by populateTrip.
            	TripAdvisorTrip ret = (TripAdvisorTrip)intent.getSerializableExtra("ret");
                populateTrip(ret);
            }

        }
    };
    
    @Override
    protected void onResume() {
       super.onResume();
       // Registration lasts only while the activity is in front; replies sent while it is paused
       // are not received.
       LocalBroadcastManager.getInstance(this).registerReceiver((messageReceiver),
         new IntentFilter(tripService.RETRIEVE_TRIPADVISOR_TRIP)
       );

    }

    @Override
    protected void onPause() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // The spinner is hidden on pause so it is not left showing when no receiver remains to
        // hide it.
        spinner.setVisibility(View.GONE);
    	super.onPause();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tripadvisor_page_layout);
		
		spinner = (ProgressBar)findViewById(R.id.trip_progress);

		// The launching intent must carry a Trip under PARAM_TRIP, since its title and id are used
		// right away.
		mtrip = (Trip)getIntent().getSerializableExtra(PARAM_TRIP);	
		setTitle(mtrip.getTitle());

        imageWidth = DeviceUtil.getWidthPX();
        // The main image is three quarters of the device width, e.g. 1080 gives 810.
        imageHeight = imageWidth * 3 / 4;
				
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		// Same as options except the round displayer, used for the tour guide's portrait.
		round_options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
		
		// Runs in init mode before any data arrives, so it only hides parts and sets sizes and
		// listeners; it must not read trip, which is still null here.
		populateContent(true);

        startTripService(mtrip);

	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.trip_menu, menu);
        return super.onCreateOptionsMenu(menu);
	}

    /**
     * Passes the trip id and currency to the service as an ordered string list, id first, and
     * shows the spinner until the broadcast reply arrives.
     */
    private void startTripService(Trip mtrip) {
        Intent intent = new Intent(getBaseContext(), tripService.class);
        intent.setAction(tripService.RETRIEVE_TRIPADVISOR_TRIP);
        ArrayList<String> parameters = new ArrayList<String>();
        parameters.add(mtrip.getId());
        parameters.add(mtrip.getCurrency());
        intent.putExtra("parameters", parameters);
        spinner.setVisibility(View.VISIBLE);
        startService(intent);
    }	

	protected void populateTrip(TripAdvisorTrip local_trip) {
		if (local_trip != null) {
			trip = local_trip;
			// The discount comes from the summary trip, since populateContent(false) applies it to
			// the detailed trip's price.
			trip.setDiscount(mtrip.getDiscount());

			populateContent(false);
			thumbnails = trip.getImages();
            // The thumbnail strip stays hidden from init mode unless the detail has at least one
            // image, so ThumbnailAdapter never sees a null list.
            if (thumbnails != null && thumbnails.size() > 0) {
                ThumbnailAdapter adapter = new ThumbnailAdapter(this);
                HorizontalListView list = (HorizontalListView)this.findViewById(R.id.lv_thumbnails);
                list.setVisibility(View.VISIBLE);
                list.setAdapter(adapter);
            }
		    populateComments(trip.getComments());
		}
	}
	
    private void populateComments(List<Comment> items) {

    	// A null comment list is treated as empty, which simply clears the section.
    	if (items == null) {
    		items = new ArrayList<Comment>();
    	}
    	

    	LinearLayout  commentlayout= (LinearLayout)this.findViewById(R.id.lv_comments);    	

        // Old rows are removed first so a repeated reply does not duplicate comments.
        commentlayout.removeAllViewsInLayout();

		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);	

    	for (int i=0; i < items.size(); i++) {
    		Comment comment = items.get(i);
    		
			// Each comment is inflated without a parent and added by hand, followed by a divider
			// from myline, so every comment, the last included, ends with a line.
			View v = li.inflate(R.layout.comment_item, null);		
			
			TextView tvName = (TextView)v.findViewById(R.id.tvName);
			TextView tvComment = (TextView)v.findViewById(R.id.tvComment);
            ImageView ivProfileImage = (ImageView)v.findViewById(R.id.ivProfileImage);
			tvName.setText(comment.getAuthor().getName());
			tvComment.setText(comment.getComment());
			String profileImage = comment.getAuthor().getImageUri();
            // The profile picture is skipped when the path is null or the literal text "null",
            // leaving the layout's default image.
            if (ivProfileImage != null && profileImage != null && !profileImage.equalsIgnoreCase("null")) {
	            String imgUrl = ServiceProxy.getFullUrl(profileImage);
	            ImageLoader.getInstance().displayImage(imgUrl, ivProfileImage, options, animateFirstListener);
            }
            
            commentlayout.addView(v);	
			View line = li.inflate(R.layout.myline, null);
			commentlayout.addView(line);

    	}							
    }
    
    public void onClickImage(View v) {
    	// Opens the full image screen with the whole thumbnail list, whichever thumbnail was
    	// tapped; nothing happens before the detail has loaded.
    	if (thumbnails != null) {
			Intent intent = new Intent(this, ImageActivity.class);
	    	intent.putExtra("images", (ArrayList) thumbnails);
		    intent.putExtra("title", trip.getTitle());
	    	this.startActivity(intent);
    	}
    }
	
	/**
	 * With init true it prepares the layout from nothing but sizes; with false it fills every
	 * field from trip and enables the three action buttons, so false needs populateTrip to have
	 * set trip.
	 */
	protected void populateContent(boolean init) {

		TextView summary = (TextView)findViewById(R.id.item_summary);
		TextView highlights = (TextView)findViewById(R.id.item_highlights);
		TextView price = (TextView)findViewById(R.id.item_price);
		ImageView image = (ImageView)findViewById(R.id.item_image);
		ImageView tourguide_image = (ImageView)findViewById(R.id.item_tourguide_image);
		TextView tourguide_name = (TextView)findViewById(R.id.item_tourguide_name);
		TextView like = (TextView)findViewById(R.id.item_like_text);
		ImageView like_image = (ImageView)findViewById(R.id.item_like_image);
        RatingBar rb = (RatingBar)findViewById(R.id.rbRating);
		
        if (init) {
        	like_image.setVisibility(View.GONE);
			like.setVisibility(View.GONE);
			HorizontalListView list = (HorizontalListView)this.findViewById(R.id.lv_thumbnails);
            list.setVisibility(View.GONE);
        	// CENTER_CROP fills the fixed 4:3 box and crops any overflow instead of stretching the
        	// picture.
        	image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			android.view.ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
			image.setLayoutParams(lp);
			
            // Item clicks in the thumbnail strip are routed to onClickImage.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	onClickImage(view);
                }
            });

        }
        else {
        	findViewById(R.id.button_trip_details).setEnabled(true);
        	findViewById(R.id.button_orderinfo_details).setEnabled(true);
        	findViewById(R.id.button_reserve).setEnabled(true);

        	// A rating of exactly 0.0 leaves the bar at its default.
        	if (trip.getRating() != 0.0 && rb != null) {
	        	rb.setRating((float)trip.getRating());
        	}
        	
        	if (image != null) {
                // The detailed trip is expected to have a default image, since it is read without
                // a null check.
                String imageUri = trip.getDefaultImage().getPreview();
                if (imageUri != null && imageUri.length() > 0) {
		        String imgUrl = ServiceProxy.getFullUrl(imageUri);
		            ImageLoader.getInstance().displayImage(imgUrl, image, options, animateFirstListener);
                }
        	}

        	// A guide with an empty image path gets a transparent image; with no guide at all, the
        	// view is left untouched.
        	if (tourguide_image != null && trip.getTourGuide() != null) {
                String imageUri = trip.getTourGuide().getImageUri();
                if (imageUri != null && imageUri.length() > 0) {
		            String imgUrl = ServiceProxy.getFullUrl(imageUri);
		            ImageLoader.getInstance().displayImage(imgUrl, tourguide_image, round_options, animateFirstListener);
                }
                else {
                	tourguide_image.setImageResource(android.R.color.transparent);
                }
        	}

        	if (summary != null) {
            	summary.setText(trip.getSummary());
        	}

        	// Builds one bullet per sales point separated by newlines, then appends the duration
        	// as a last bullet, e.g. ["A","B"] with duration "3h" gives "• A\n• B\n• Duration 3h";
        	// with no sales points the whole section is hidden.
        	if (highlights != null && trip.getSalesPoints() != null) {
    			String text = "";
                for (int i=0; i < trip.getSalesPoints().size(); i++) {
                	if (i > 0)
                		text += "\n";
                	text += "• " + trip.getSalesPoints().get(i);
                }
                
                if (trip.getDuration() != null) {
            		text += "\n• Duration " + trip.getDuration();
                }
                
                highlights.setText(text);
        	}
        	else {
        		highlights.setVisibility(View.GONE);
        	}
        	
        	if (price != null) {
        		String currency = "$";
    			if (trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY")) {
    				currency = "\u00A5";
    			}
            	// A discount other than exactly 1.0 multiplies the numeric price and formats it to
            	// two decimals, e.g. price "100" with discount 0.85 shows 85.00; otherwise the
            	// price text is shown as stored.
            	if (trip.getDiscount() != 1.0) {
	            	double p = Double.valueOf(trip.getPrice()) * trip.getDiscount(); 
	            	String sp = (new DecimalFormat("#0.00")).format(p);
	            	price.setText("每人" + currency + sp + "起");
            	}
            	else {
            		price.setText("每人" + currency + trip.getPrice() + "起");
            	}
        	}
        	
        	if (tourguide_name != null && trip.getTourGuide() != null) {
            	tourguide_name.setText(trip.getTourGuide().getFullName());
        	}
        }
	}

	public void showDatePickerDialog(View v) {
    	// Without a session it opens the login screen and passes the target screen, extra key and
    	// trip, so the date picker can be opened with the trip after login.
    	if (UserSession.getInstance().getSession() == null) {
	    	Intent intent = new Intent(getBaseContext(), LogInActivity.class);
            intent.putExtra("param_class", PickupDatePeopleActivity.class);
            intent.putExtra("param_key", PARAM_TRIP);
            intent.putExtra("param_value", trip);
            this.startActivity(intent);
    	}
    	else {
	    	Intent intent = new Intent(getBaseContext(), PickupDatePeopleActivity.class);
	    	intent.putExtra(PARAM_TRIP, trip);
	    	this.startActivity(intent);
    	}
    }

	public void showTripDetails(View v) {
    	Intent intent = new Intent(getBaseContext(), TripadvisorTrippageDetailActivity.class);
    	intent.putExtra(PARAM_TRIP, trip);
    	this.startActivity(intent);
    }

	public void showOrderinfoDetails(View v) {
    	Intent intent = new Intent(getBaseContext(), TripadvisorOrderInfoDetailActivity.class);
    	intent.putExtra(PARAM_TRIP, trip);
    	this.startActivity(intent);
    }
	
	/**
	 * Shares a link built from the summary trip's id, with the trip title as the subject, through
	 * the system chooser.
	 */
	public void onClickShare(MenuItem mi)  {
		Logger.enter(CLASS_NAME, "onClickShare", mi);

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		String url = "http://share.example:8888/web/show.php?trip=1&p=" + mtrip.getId();
		String comment = "推荐景点: " + mtrip.getTitle();

		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, comment);
		
		startActivity(Intent.createChooser(intent, "send"));

		Logger.exit(CLASS_NAME, "onClickShare");
	}
	

	/**
	 * Feeds the horizontal thumbnail strip from the activity's thumbnails list, so the list must
	 * be non-null before this adapter is attached.
	 */
	private class ThumbnailAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    int thumbnailWidth;
	    int thumbnailHeight;
		private DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	    
	    public ThumbnailAdapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	        // Thumbnails are square, a quarter of the device width, e.g. 1080 gives 270 by 270.
	        thumbnailWidth = DeviceUtil.getWidthPX() / 4;
	        thumbnailHeight = thumbnailWidth;
			
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
	    }

	    public int getCount() {
	        return thumbnails.size();
	    }
	    
	    public Object getItem(int position) {
	        return thumbnails.get(position);
	    }

	    /**
	     * Every item reports id 0, so positions, not ids, identify thumbnails.
	     */
	    public long getItemId(int position) {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {

	    	View v;
	    	if (convertView == null) {
	    		v = mInflater.inflate(R.layout.thumbnails_view, parent, false);
	        } 
	    	else {
	    		v = convertView;
	        }

			Image item = (Image)this.getItem(position);
					
			v.setTag(item);
			if (item != null) {
				if (v != null) {
					populateItem(v, item);
				}
			}
			return v;
	    }
	    
		private void populateItem(View v, Image item) {
			ImageView image = (ImageView)v.findViewById(R.id.item_image);

        	// Size and crop are reapplied on every bind, so recycled views always get the square
        	// thumbnail box.
        	image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			android.view.ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = thumbnailWidth;
            lp.height = thumbnailHeight;
			image.setLayoutParams(lp);
			
			if (image != null) {
	            String imageUri = item.getPreview();
	            // An empty preview path clears the image to transparent so a reused view shows no
	            // earlier thumbnail.
	            if (imageUri != null && imageUri.length() > 0) {
		            String imgUrl = ServiceProxy.getFullUrl(imageUri);
		            ImageLoader.getInstance().displayImage(imgUrl, image, options, animateFirstListener);
	            }
	            else {
	            	image.setImageResource(android.R.color.transparent);
	            }
			}

		}

	}
}
