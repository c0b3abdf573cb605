/*
 * Binds TripOrder items to list rows for unpaid trips, each with pay and suggest buttons. getView
 * inflates or recycles a row, tags it with its item and calls populateItem, which fills the title,
 * guide name, trip and guide pictures, meeting place, date and price. Pictures come from the
 * ImageThreadLoader returned by userSettings, sized in the constructor. A bitmap returned at once
 * is shown directly, otherwise a listener sets it later only if the row's tag still matches the
 * order. Both buttons carry the order as their tag, so click handlers can tell which order was
 * pressed.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gallerio.Image;
import gallerio.TripOrder;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.userSettings;

public class UnpaidTripAdapter extends ArrayAdapter<Object>{
	/**
	 * Layout resource inflated for each row that has no view to recycle.
	 */
	private int resourceId;
	ImageThreadLoader imageLoader;
	/**
	 * Overwritten by every guide-picture listener and shared across rows.
	 */
	RoundImage roundedImage;
	int imageWidth;
	int imageHeight;
	public UnpaidTripAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
		resourceId = resource;
		imageLoader = userSettings.getImageLoader();
		// Integer math with the multiply first: a 1080 px screen gives 810 by 405.
		imageWidth = DeviceUtil.getWidthPX() * 3/4;
		imageHeight = imageWidth / 2;
		// Changes the bitmap size on the loader object this adapter holds, affecting anyone else
		// using that same object.
		imageLoader.setBitmapSize(imageWidth, imageHeight);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
    	View v = convertView;
        // Inflated without attaching to the parent; the ListView attaches the returned row itself.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resourceId, parent, false);
        }
        Object item = getItem(position);
        // Tagging comes before populateItem so the image listeners can detect a row that was
        // re-bound to another order.
        v.setTag(item);
        if (item != null && v != null) {
        	populateItem(v, item);
        }
        return v;
    }
	
	private String getItemTitle(Object item) {
		if (item instanceof TripOrder) {
			return ((TripOrder)item).getTitle();
		}
		return "";
	}
	
	/**
	 * An order whose trip has no default image yields "", so no picture is requested.
	 */
	private String getItemImageUri(Object item) {
		if (item instanceof TripOrder) {
			Image img = ((TripOrder)item).getTrip().getDefaultImage();
			if (img != null) {
				return img.getPreview();
			}
		}
		return "";
	}
	
	private void populateItem(View v, Object item) {
		if (!(item instanceof TripOrder)) {
			Logger.e("UnpaidTripAdapter", "populateItem", "non trip order item received " + item.getClass().toString());
			return;
		}
		final TripOrder triporder = (TripOrder) item;
		TextView title = (TextView)v.findViewById(R.id.item_title);
		
		final ImageView image = (ImageView)v.findViewById(R.id.item_image);
		final ImageView tourguide_image = (ImageView)v.findViewById(R.id.item_tourguide_image);
        
		TextView tourguide_name = (TextView)v.findViewById(R.id.item_tourguide_name);
        if (tourguide_name != null && triporder.getTouristGuide() != null) {
        	// Uses getName for the guide here, so the text may differ from lists that show a full
        	// name.
        	tourguide_name.setText(triporder.getTouristGuide().getName());
        }
        else if (tourguide_name != null) {
        	tourguide_name.setText("");
        }
        
        // Reapplied on each bind because a recycled row may carry different layout params.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = imageWidth;
		lp.height = imageHeight;
		image.setLayoutParams(lp);
    
        if (title != null) {
      	  	title.setText(getItemTitle(item));
        }
        
        if (image != null) {
      	 	String imageUri = getItemImageUri(item);
        	// Blank out an image possibly left by a recycled row.
        	// A reused row shows no earlier picture while this one loads.
        	image.setImageResource(android.R.color.transparent);
        	if (imageUri != null && imageUri.length() > 0) {
        		 Bitmap cachedImage = null;
        		 String imgUrl = ServiceProxy.getFullUrl(imageUri);
    			 try {
    				 // A non-null return is shown immediately. Otherwise the listener fills the
    				 // view, if the row still shows this order, and refreshes the list later.
    				 cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener(){
    					 @Override
    					 public void imageLoaded(Bitmap imageBitmap) {
    						 // Drops the bitmap when the row now shows a different order; the list
    						 // is still refreshed below.
    						 if (v.getTag() == triporder)
    							 image.setImageBitmap(imageBitmap);
    						 notifyDataSetChanged();
    					}
    				 });
    			 } catch (MalformedURLException e) {
    				 // On a bad URL nothing is loaded and the transparent placeholder stays.
    				 Logger.e("UnpaidTripAdapter", "populateItem", "Bad remote image URL: " + imgUrl, e);
    			 }
    			 if (cachedImage != null) {
    				 image.setImageBitmap(cachedImage);
    			 }
        	}
        }
        
        // Cleared before the guide check so a row whose order has no guide shows no leftover face.
        if (tourguide_image != null)
        	tourguide_image.setImageResource(android.R.color.transparent);
        if(tourguide_image !=null && triporder.getTouristGuide() != null){
        	 String imageUri = triporder.getTouristGuide().getImageUri();
        	 if (imageUri != null && imageUri.length() > 0) {
        		 Bitmap cachedImage = null;
        		 String imgUrl = ServiceProxy.getFullUrl(imageUri);
        		 try {
    				 cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener(){
    					 @Override
    					 public void imageLoaded(Bitmap imageBitmap) {
    						 // Only late-loaded guide pictures are rounded; one returned at once
    						 // is set as a plain bitmap.
    						 roundedImage = new RoundImage(imageBitmap);
    						 if (v.getTag() == triporder)
    							 tourguide_image.setImageDrawable(roundedImage);
    					}
    				 });
    			 } catch (MalformedURLException e) {
    				 Logger.e("TripActivity", "populateItem", "Bad remote image URL: " + imgUrl, e);
    			 }
    			 if (cachedImage != null) {
    				 tourguide_image.setImageBitmap(cachedImage);
    			 }
        	 }
         }
			Button pay = (Button)v.findViewById(R.id.trip_confirm_pay);
			// The order is stored on both buttons so click handling can recover it from the
			// pressed view alone.
			pay.setTag(item);
			
			Button suggest = (Button)v.findViewById(R.id.trip_order_suggest);
			suggest.setTag(item);
			
			 TextView trip_place = (TextView) v.findViewById(R.id.trip_place_value);
			 // Only the trip's meeting place is used here, with "" when none is set.
			 trip_place.setText(triporder.getTrip().getMeetingPlace() != null? triporder.getTrip().getMeetingPlace().getAddress() :  ""); 
			
	 		 TextView trip_time = (TextView) v.findViewById(R.id.trip_time_value);
			 String format = "yyyy-MM-dd";	    
			 // Seconds become milliseconds; the long literal keeps the multiply in long arithmetic
			 // so it cannot overflow int.
			 long msec = triporder.getTripDate()*1000L;
			 Date date = new Date(msec);   
			 // Locale.US fixes the digits; the formatter uses the device's default time zone.
			 SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);	   	  	    
			 trip_time.setText(sdf.format(date));
			 
		     TextView trip_price = (TextView) v.findViewById(R.id.trip_price_value);
		     // The total price is concatenated as-is after "$", with no decimal formatting.
		     trip_price.setText("$" + triporder.getTotalPrice());	          
	}

}
