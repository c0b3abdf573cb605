/*
 * Shows the details of one trip order that arrives in the launching intent, and offers actions on
 * it. onCreate reads the serialized TripOrder into the triporder field. populateContent then fills
 * the banner, the guide's photo and name, the date, price, order id, status text, meeting place
 * and suggest button from that order. The other public methods take a View, the shape of click
 * handlers, and open dialogs or other activities from the same field, so they depend on onCreate
 * having set it first. Images load through the shared ImageLoader singleton with two option sets:
 * a fade-in for the banner and rounded corners for the guide's photo.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import gallerio.Location;
import gallerio.Trip;
import gallerio.TripOrder;
import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;

public class TripOrderActivity extends Activity{

	/**
	 * Intent extra key. The caller must put a TripOrder under it, because onCreate casts the value
	 * and uses it at once.
	 */
	static final String PARAM_TRIPORDER = "param_triporder";
	/**
	 * Set once in onCreate. populateContent and every handler below read it.
	 */
	TripOrder triporder;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Banner options. ic_empty is shown for a null or empty URI and for a failed load, and the
	 * view is cleared before each load so an earlier bitmap never shows. Results are cached on
	 * disk and fade in over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	/**
	 * Same rules as options, except the bitmap is drawn with corners of radius 20 instead of
	 * fading in. Used only for the guide's photo.
	 */
	private DisplayImageOptions round_options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();

	/**
	 * Banner size in pixels, set by populateContent from the screen width.
	 */
	int imageWidth;
	int imageHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triporder_page_layout);
		
		Intent i = getIntent();
		// If the extra is absent, triporder is null and setTitle on the next line throws
		// NullPointerException. Another Serializable type fails here with ClassCastException.
		triporder = (TripOrder)i.getSerializableExtra(PARAM_TRIPORDER);
		
		setTitle(triporder.getTitle());
		
		populateContent();
	}

	protected void populateContent() {
		imageWidth = DeviceUtil.getWidthPX();
		// The banner keeps a 4:3 shape across the full width. A width of 1082 gives 1082*3 = 3246
		// and then 3246/4 = 811, because integer division drops the fraction after the multiply.
		imageHeight = imageWidth  * 3 /4;
		Trip trip = triporder.getTrip();
			
		 // Image
		ImageView image = (ImageView)findViewById(R.id.item_image);
		if (image != null) {
			 image.setScaleType(ImageView.ScaleType.FIT_XY);
			 ViewGroup.LayoutParams lp = image.getLayoutParams();
			 lp.width = imageWidth;
			 lp.height = imageHeight;
			 image.setLayoutParams(lp);

			 // Only the preview string is checked, so getTrip() and getDefaultImage() must not
			 // return null here.
			 String imageUri = triporder.getTrip().getDefaultImage().getPreview();
			 if (imageUri != null && imageUri.length() > 0){
				 String imgUrl = ServiceProxy.getFullUrl(imageUri);
				 ImageLoader.getInstance().displayImage(imgUrl, image, options, animateFirstListener);
			 } else {
				 // A transparent colour replaces whatever the view held, so no stale image stays
				 // visible.
				 image.setImageResource(android.R.color.transparent);
			 }
		}
		
		ImageView tourguide_image = (ImageView)findViewById(R.id.item_tourguide_image);
		// Unlike the banner, this view is not null-checked, so the layout must contain
		// item_tourguide_image.
		String imageUri = triporder.getTouristGuide().getImageUri();
		if (imageUri != null && imageUri.length() > 0){
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				ImageLoader.getInstance().displayImage(imgUrl, tourguide_image, round_options, animateFirstListener);
		} else {
			tourguide_image.setImageResource(android.R.color.transparent);
		}

		TextView tourguide_name = (TextView)findViewById(R.id.item_tourguide_name);
		tourguide_name.setText(triporder.getTouristGuide().getName());
		
		TextView title = (TextView)findViewById(R.id.item_title);
		title.setText(trip.getTitle());

		TextView trip_time = (TextView)findViewById(R.id.trip_time_value);
		{
			String format = "yyyy-MM-dd";
			// The trip date is in seconds. The long literal 1000l forces long arithmetic, so a
			// value such as 1700000000 becomes 1700000000000 ms without int overflow.
			long msec = triporder.getTripDate() * 1000l;
			Date date = new Date(msec);
			// Locale.US keeps the digits ASCII. No time zone is set, so the day is taken in the
			// device's default zone.
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			trip_time.setText(sdf.format(date));
		}
		
		TextView trip_price = (TextView)findViewById(R.id.trip_price_value);
		// Joins the head count and the total into one string. For example, 3 tourists and a total
		// of 240 give "3人, $240".
		trip_price.setText(triporder.getNumberOfTourist() + "人, $" + triporder.getTotalPrice());

		TextView trip_order = (TextView)findViewById(R.id.trip_orderid_value);
		trip_order.setText(triporder.getId());

		TextView trip_desc = (TextView)findViewById(R.id.triporder_status);
		// Accepted and Trial share the thanks text and Filled shows paid. Every other status,
		// including null, falls through to the needs-confirmation text.
		if (triporder.getStatus() == TripOrder.Status.Accepted || triporder.getStatus() == TripOrder.Status.Trial) {
			trip_desc.setText(R.string.status_thanks);
		} else if (triporder.getStatus() == TripOrder.Status.Filled) {
			trip_desc.setText(R.string.status_paid);
		} else {
			trip_desc.setText(R.string.status_needconfirm);
		}
		
		TextView trip_place = (TextView)findViewById(R.id.trip_place_value);
		Location loc = triporder.getLocation();
		// The order's own location takes priority, and the trip's meeting place is the fallback.
		if ( loc == null)
			loc = triporder.getTrip().getMeetingPlace();
			
		// The blank-meeting-place text covers a missing location, a null address and an empty
		// address.
		if (loc != null && loc.getAddress() != null && !loc.getAddress().isEmpty()) {
			trip_place.setText(loc.getAddress());
		} else {
			trip_place.setText(R.string.blank_meetingplace);
		}
		
		Button suggest = (Button)findViewById(R.id.trip_order_suggest);
		// The button carries the order as its tag, although onClickSuggest reads the triporder
		// field instead.
		suggest.setTag(triporder);
		// Uses the same status test as the status text, so the suggest button appears only for
		// Accepted or Trial orders.
		if (triporder.getStatus() == TripOrder.Status.Accepted || triporder.getStatus() == TripOrder.Status.Trial) {
			suggest.setVisibility(View.VISIBLE);
		} else {
			suggest.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a contact dialog. A channel gets a listener only when the guide has the matching
	 * non-empty field. Phone and SMS both depend on the phone number, and WeChat is also disabled
	 * when there is no ID.
	 */
	public void onContactTourGuide(View v) {
		// custom dialog
		final View dialogView = View.inflate(this, R.layout.contact_touristguide, null);
		// Created before the listeners so their closures can dismiss it. It is attached to
		// dialogView and shown only at the end.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		final User guide = triporder.getTouristGuide();
		if (guide.getEmail() != null && !guide.getEmail().isEmpty()) {
			dialogView.findViewById(R.id.contact_email).setOnClickListener(new View.OnClickListener() {
			    public void onClick(View view) {
			    	alertDialog.dismiss();
					 Intent i = new Intent(Intent.ACTION_SEND);
					 // The message/rfc822 type limits the chooser to mail apps. When none is
					 // installed, startActivity throws ActivityNotFoundException and a toast is
					 // shown instead.
					 i.setType("message/rfc822");
					 i.putExtra(Intent.EXTRA_EMAIL  , new String[]{guide.getEmail()});
					 i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
					 i.putExtra(Intent.EXTRA_TEXT   , "body of email");
					 try {
					     startActivity(Intent.createChooser(i, "Send mail..."));
					 } catch (android.content.ActivityNotFoundException ex) {
					     Toast.makeText(TripOrderActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					 }
			    }
			});
		}
		if (guide.getPhone() != null && !guide.getPhone().isEmpty()) {
			dialogView.findViewById(R.id.contact_phone).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			        try {
			            String phoneNumber = guide.getPhone();
			            // ACTION_CALL places the call directly rather than opening the dialer. A
			            // missing handler is logged, and the dialog is dismissed either way.
			            Intent callIntent = new Intent(Intent.ACTION_CALL);
			            callIntent.setData(Uri.parse("tel:" + phoneNumber));
			            startActivity(callIntent);
			          } catch (ActivityNotFoundException activityException) {
			                Log.e("helloandroid dialing example", "Call failed", activityException);
			            }
			    	alertDialog.dismiss();
			    }
			});
			dialogView.findViewById(R.id.contact_sms).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	alertDialog.dismiss();
		            String message = "hi";
		            String phoneNumber = guide.getPhone();
		            // Sends straight from the device with no sent or delivery intents, so no
		            // result comes back to this screen.
		            SmsManager sms = SmsManager.getDefault(); 
		            sms.sendTextMessage(phoneNumber, null, message, null, null);  
			    }
			});
		}
		if (guide.getWechatId() != null && !guide.getWechatId().isEmpty()) {
			dialogView.findViewById(R.id.contact_wechat).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	// The ID appears in a second dialog whose OK button only closes it. The
			    	// contact dialog is dismissed right after showing it.
			    	new AlertDialog.Builder(TripOrderActivity.this)
			    		.setTitle("微信联系")
			    		.setMessage("导游微信号: " + guide.getWechatId())
			    		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) { 
			    			}
			    		})
            		.show();
			    	alertDialog.dismiss();
			    }
			});
		} else {
			dialogView.findViewById(R.id.contact_wechat).setEnabled(false);
		}
		
		alertDialog.setView(dialogView);
		alertDialog.show();
	}

	/**
	 * The prompt cannot be cancelled by back or an outside tap. Confirming only starts
	 * OrderActivity with the order id under "cancel_order", and this activity stays open.
	 */
	public void onCancelTrip(View v) {
		new AlertDialog.Builder(this)
		.setTitle("温馨提示")
		.setMessage(R.string.cancel_order_prompt)
		.setCancelable(false)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
				Intent i = new Intent(getBaseContext(), OrderActivity.class);
				i.putExtra("cancel_order",  triporder.getId());
            	startActivity(i);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	public void onClickTourguide(View v) {
		Intent intent = new Intent(getBaseContext(), TourguideInfoActivity.class);
		// Passes the guide to TourguideInfoActivity under "param_tourguide".
		intent.putExtra("param_tourguide", triporder.getTouristGuide());
		startActivity(intent);
	}
	
	public void onClickSuggest(View v) {
		Intent intent = new Intent(getBaseContext(), ChangeDatePickerActivity.class);
		// The whole TripOrder, not just its Trip, goes under "param_trip".
		intent.putExtra("param_trip", triporder);
		startActivity(intent);
	}
}
