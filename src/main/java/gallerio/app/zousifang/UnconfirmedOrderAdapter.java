/*
 * Binds TripOrder items to list rows and shows each unconfirmed order. getView inflates or
 * recycles a row, tags it with its item, then hands it to populateItem, which fills the title,
 * guide name, trip picture, guide picture, place, date and price. Pictures come from the
 * ImageThreadLoader returned by userSettings, sized once in the constructor. A bitmap the loader
 * returns at once is shown directly; otherwise a listener fills the view later, but only if the
 * row's tag is still the same order, so the tag must be set before populateItem runs.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gallerio.Image;
import gallerio.Location;
import gallerio.TripOrder;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.userSettings;

public class UnconfirmedOrderAdapter extends ArrayAdapter<Object>{
	/**
	 * Layout resource inflated for every row that has no recycled view.
	 */
	private int resourceId;
	ImageThreadLoader imageLoader;
	/**
	 * Set by each guide-picture listener and shared by all rows, so it only holds the most
	 * recently built rounded image.
	 */
	RoundImage roundedImage;
	int imageWidth;
	int imageHeight;
	public UnconfirmedOrderAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
		resourceId = resource;
		imageLoader = userSettings.getImageLoader();
		// Multiplying before dividing keeps integer precision; a 1080 px wide screen gives 810 by
		// 405.
		imageWidth = DeviceUtil.getWidthPX() * 3/4;
		imageHeight = imageWidth / 2;
		// Sets the size on the loader object held here, so any other holder of that same loader
		// sees this size too.
		imageLoader.setBitmapSize(imageWidth, imageHeight);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
    	View v = convertView;
        // A null convertView means there is no row to recycle, so a fresh one is inflated without
        // attaching it to the parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resourceId, parent, false);
        }
        Object item = getItem(position);
        // The tag is what the image listeners compare against; it is set even for a null item, so
        // late images for a re-bound row are dropped.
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
	 * Returns "" when the trip has no default image, which populateItem treats as "no picture".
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
			// item cannot be null here because getView filters nulls before calling.
			Logger.e("UnconfirmedOrderAdapter", "populateItem", "non trip order item received " + item.getClass().toString());
			return;
		}
		final TripOrder triporder = (TripOrder) item;
		TextView title = (TextView)v.findViewById(R.id.item_title);
		
		final ImageView image = (ImageView)v.findViewById(R.id.item_image);
		final ImageView tourguide_image = (ImageView)v.findViewById(R.id.item_tourguide_image);
        
		TextView tourguide_name = (TextView)v.findViewById(R.id.item_tourguide_name);
        if (tourguide_name != null && triporder.getTouristGuide() != null) {
        	tourguide_name.setText(triporder.getTouristGuide().getFullName());
        }
        else if (tourguide_name != null) {
        	tourguide_name.setText("");
        }
        
        // Size and crop are applied on every bind because a recycled row may carry other layout
        // params.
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
        	// Clears any picture left over from a recycled row.
        	// A reused row shows no earlier picture while this one loads.
        	image.setImageResource(android.R.color.transparent);
        	if (imageUri != null && imageUri.length() > 0) {
        		Bitmap cachedImage = null;
        		String imgUrl = ServiceProxy.getFullUrl(imageUri);
    			try {
    				// A non-null return is a ready bitmap shown at once. Otherwise the listener
    				// sets the image once loading finishes, if the row still shows this order.
    				cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener(){
    		                public void imageLoaded(Bitmap imageBitmap) {
    		                	// Identity check: if the row was recycled for another order
    		                	// meanwhile, the late bitmap is discarded.
    		                	if (v.getTag() == triporder)
    		                		image.setImageBitmap(imageBitmap);
    		                	// Redraws the list after each completed load, even when the bitmap
    		                	// was discarded.
    		                	UnconfirmedOrderAdapter.this.notifyDataSetChanged();
    		                }
    		        });
    			} catch (MalformedURLException e) {
    				// On a bad URL cachedImage stays null, so the row keeps the transparent
    				// placeholder.
    				Logger.e("UnconfirmedOrderAdapter", "populateItem", "Bad remote image URL: " + imgUrl, e);
    			}
    			if (cachedImage != null) {
    				image.setImageBitmap(cachedImage);
    			}
        	}
        }
        
        // Cleared separately from the loading branch so a row whose order has no guide still loses
        // the old guide picture.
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
    						 // Only the delayed path wraps the bitmap in a RoundImage; a bitmap
    						 // returned at once is set as a plain bitmap below.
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
         //trip location
         TextView trip_place = (TextView) v.findViewById(R.id.trip_place_value);
         // Falls back from the order's own place to the trip's meeting place, then to the
         // signed-in user's current address; shows "" if all are null.
         Location loc = triporder.getLocation(); //user chosen meeting place
         if(loc == null) loc = triporder.getTrip().getMeetingPlace();//tourguide chosen meeting place
         if(loc == null) loc = UserSession.getInstance().getSession().getUser().getCurrentAddress();//traveler address
         trip_place.setText(loc != null? loc.getAddress() :  ""); 
         //trip time 
         TextView trip_time = (TextView) v.findViewById(R.id.trip_time_value);
         String format = "yyyy-MM-dd";	    
		 // The trip date is in seconds; the long literal makes the multiply run in long
		 // arithmetic, so large second counts cannot overflow int.
		 long msec = triporder.getTripDate()*1000L;
		 Date date = new Date(msec);   
		 // Locale.US keeps ASCII digits; with no zone set, the formatter uses the device's default
		 // time zone.
		 SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);	   	  	    
		 trip_time.setText(sdf.format(date));
		 //trip price
	     TextView trip_price = (TextView) v.findViewById(R.id.trip_price_value);
	     // The price is appended after "$" in its default string form, with no rounding or
	     // currency formatting.
	     trip_price.setText("$" + triporder.getTotalPrice());	          
	}

}
