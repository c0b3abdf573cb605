/*
 * Confirmation screen for a trip booking. It receives the Trip, pickup Calendar and tourist count
 * as extras and shows the meeting place, head count, total price, date and tour guide details.
 * onClickNext first requires an email on the session user, otherwise it offers a jump to
 * UserInfoActivity. With an email it builds a TripOrderRequest, adds any meeting place from the
 * field, and after confirmation opens OrderActivity with it. onClickRefund only shows a fixed
 * refund policy dialog.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import gallerio.Location;
import gallerio.Trip;
import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.request.trip.TripOrderRequest;

public class SelectPlaceActivity extends Activity {
	
	static final String PARAM_TRIP = "param_trip";
	static final String PARAM_CALENDAR = "param_calendar";
	/**
	 * Must hold an Integer; it is cast and unboxed without a null check.
	 */
	static final String PARAM_NUM_PEOPLE = "param_num_people";
	
	Trip trip;
	Calendar pick_calendar;
	
	private EditText trip_place;
	private Integer tourist_count = 1;
	int imageWidth, imageHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_select_place);
		
		trip = (Trip) getIntent().getSerializableExtra(PARAM_TRIP);
		setTitle(trip.getTitle());
		
		// Runs after setContentView and after the trip is read, since it needs both the views and
		// the trip.
		populateContent();		
	}	

	void populateContent(){
		trip_place = (EditText)findViewById(R.id.edit_meetingplace);  
		Location loc = trip.getMeetingPlace();
		// A trip with its own meeting place fills and locks the field. Otherwise the field stays
		// editable for the user to type one.
		if(loc != null){
			trip_place.setText(loc.getAddress());
			trip_place.setEnabled(false);
		}
		
		// A missing extra leaves null here, and the toString call below then throws.
		tourist_count = (Integer)getIntent().getSerializableExtra(PARAM_NUM_PEOPLE);
        TextView num_people = (TextView)findViewById(R.id.num_people_value);               
        num_people.setText(tourist_count.toString());     
                
        Double price = trip.getPrice();
        String currency = "$";
		if(trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY"))
			currency = "¥";
		// For example, a unit price of 45.0 for 3 people shows "$135.0".
		price = price * tourist_count;
        TextView trip_price = (TextView)findViewById(R.id.trip_price_value);                
        trip_price.setText(currency + Double.toString(price));
        
        pick_calendar = (Calendar)getIntent().getSerializableExtra(PARAM_CALENDAR);
        TextView trip_time = (TextView)findViewById(R.id.trip_time_value);       
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        trip_time.setText(sdf.format(pick_calendar.getTime()));
        
        User tourguide = trip.getTourGuide();
        // The guide section is filled only when the trip has a guide. The photo loads only for a
        // non-empty, relative image URI, expanded to a full URL by ServiceProxy.
        if(tourguide != null){
        	ImageView tourguide_image = (ImageView)findViewById(R.id.imageTourguide);
        	tourguide_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	String imageUri = trip.getTourGuide().getImageUri();
        	if(imageUri != null && imageUri.length() > 0){
	        	String imgUrl = ServiceProxy.getFullUrl(imageUri);        		        	
	        	// A corner radius of 200 px makes the guide photo round. Unlike the list adapters,
	        	// these options and the listener are built anew on each call.
	        	final DisplayImageOptions round_options = new DisplayImageOptions.Builder()
	        		.showImageForEmptyUri(R.drawable.ic_empty)
	        		.showImageOnFail(R.drawable.ic_error)
	    			.resetViewBeforeLoading(true)
	    			.cacheOnDisk(true)
	    			.considerExifParams(true)
	    			.displayer(new RoundedBitmapDisplayer(200))
	    			.build();
	        	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		        ImageLoader.getInstance().displayImage(imgUrl, tourguide_image, round_options, animateFirstListener);
        	}
        	
        	TextView name =  (TextView)findViewById(R.id.tourguidename);
        	name.setText(tourguide.getFullName());
        	
        	TextView phone =  (TextView)findViewById(R.id.tourguidephone);
        	phone.setText("电话:" + tourguide.getPhone());
        }
	}
	
	public void onClickRefund(View v){
    	// Informational only: the single button just closes the dialog.
    	new AlertDialog.Builder(this)
        .setTitle(R.string.refund)//title
        .setMessage("24小时前取消行程100%退款。\n12小时前取消行程50%退款。\n12小时后取消行程不退款")//message
        .setCancelable(false)
        .setPositiveButton("好的", new DialogInterface.OnClickListener() {//set the "OK" button
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
		    	dialog.dismiss();
		}
       })
       .show();
	}
	
	public void onClickNext(View v){
		
		// Assumes a session with a user exists. Only a null email blocks ordering, so an empty
		// string passes.
		User user = UserSession.getInstance().getSession().getUser();
		if(user.getEmail() == null){
			new AlertDialog.Builder(this)
	        .setTitle("温馨提示")//title
	        .setMessage(R.string.email_phone_prompt)//message
	        .setCancelable(false)
	        .setPositiveButton("好的", new DialogInterface.OnClickListener() {//set the "OK" button
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	            	
					Intent intent = new Intent (getBaseContext(), UserInfoActivity.class);
					startActivity(intent);
	            }
	        })
	        .show();
		}
		else {
			String format = "yyyy-MM-dd";
	        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());		        
	        //Navigate to Order page and submit order data
	    	final TripOrderRequest request = new TripOrderRequest(trip.getId(), pick_calendar.getTimeInMillis()/1000, tourist_count, trip.getTitle() + " " + sdf.format(pick_calendar.getTime()), trip.getDescription());
	    			    	
	    	String meetingplace = trip_place.getText().toString();
	    	// Only non-empty text becomes the request address. An empty field leaves whatever
	    	// address the constructor set.
	    	if(!meetingplace.isEmpty()){
	    		request.setAddress(meetingplace);
	    	}
	    	
	    	// Same confirmation flow as SelectPeopleActivity: OK opens OrderActivity with the
	    	// request under "order_request", and cancel only closes.
	    	new AlertDialog.Builder(this)
	        .setTitle("温馨提示")//title
	        .setMessage(R.string.trip_order_prompt)//message
	        .setCancelable(false)
	        .setPositiveButton("好的", new DialogInterface.OnClickListener() {//set the "OK" button
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	            	Intent i = new Intent(getBaseContext(), OrderActivity.class);
	            	i.putExtra("order_request", request);
	            	startActivity(i);
	            }
	        })
	
	        .setNegativeButton("取消", new DialogInterface.OnClickListener() {//set the "Cancel" button
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	            }
	        })
	        .show();
		}
	}
	
	/**
	 * The previous button behaves exactly like the system back key.
	 */
	public void onClickPrevious(View v){
		onBackPressed();
	}
}
