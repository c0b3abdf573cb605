/*
 * Renders each trip as a list row with a title, a discounted price and a rounded preview image,
 * and reuses recycled row views. getView inflates a row when needed, tags it with its Trip for the
 * click handler, and calls populateItem. populateItem first applies any matching promotion through
 * checkTrip, then computes the price shown. Images load through Universal Image Loader with
 * options built once in the constructor.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

import gallerio.Promotion;
import gallerio.Trip;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.app.zousifang.data.userSettings;
import gallerio.service.TripImpl;

public class CategoryActivityAdapter extends ArrayAdapter<Trip> {
	private static final String CLASS_NAME = CategoryActivityAdapter.class.getName();
	
	private int resourceId;	
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private DisplayImageOptions round_options;

	public CategoryActivityAdapter(Context context, int resource,
			int textViewResourceId, List<Trip> objects) {
		super(context, resource, textViewResourceId, objects);
		resourceId = resource;		
		
		// Corners are rounded with radius 20 and ic_empty is shown for missing or failed URIs.
		// Resetting before loading keeps a recycled row from showing the previous trip's image
		// while the new one loads.
		round_options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
		.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			Logger.d(CLASS_NAME, "getView", "invlate ...");
			v = vi.inflate(resourceId, parent, false);			
		}
		
		Trip item = getItem(position);		
				
		if (item != null && v !=null) {
			// The tag is read back by onClickTrip in CategoryActivityActivity to open the tapped
			// trip.
			v.setTag(item);
			populateItem(v, item);
		}
		return v;		
	}
	
	private void populateItem(View v, Trip item) {
		
		// checkTrip changes the Trip object itself, so the discount stays on it after this row is
		// drawn.
		checkTrip(item);
		
		// image spans the screen width at a 2:1 ratio
		float new_width = DeviceUtil.getWidthPX() - 0;			
		float normal_ratio = 1.0f / 2.0f;
		float new_height = 1.0f * new_width * normal_ratio;
	
		
		TextView TripTitle = (TextView)v.findViewById(R.id.item_text);
		TextView TripPrice= (TextView)v.findViewById(R.id.item_price);				
		ImageView TripImage = (ImageView) v.findViewById(R.id.item_image);
		ImageView like_image = (ImageView)v.findViewById(R.id.item_like_image);
		if (like_image !=null) {
			like_image.setVisibility(View.GONE);
		}
		
		TripImage.setScaleType(ImageView.ScaleType.CENTER_CROP);		
		ViewGroup.LayoutParams lp = TripImage.getLayoutParams();
		// On a screen 1080 px wide the image is 1080 by 540; both values are truncated to int.
		lp.width = (int) new_width;
		lp.height = (int) new_height;
		TripImage.setLayoutParams(lp);		
 
		if (TripTitle!=null && item.getTitle()!=null) {					
			TripTitle.setText(item.getTitle());
		}
		
		if (TripPrice !=null && item.getPrice() !=null) {	
			String currency = "$";
			// Only "CNY", in any case, gets "¥"; every other or missing currency shows "$".
			if (item.getCurrency()!=null && item.getCurrency().equalsIgnoreCase("CNY")) {
				currency = "¥";
			}
			
			java.text.DecimalFormat myFormat = new java.text.DecimalFormat("#0.00"); 
			// The price is multiplied by the discount: 100 with 0.8 shows "80.00". "#0.00" keeps a
			// leading zero, so 0.5 shows "0.50".
			String discountPrice = myFormat.format(item.getPrice() * item.getDiscount());
			TripPrice.setText(currency + discountPrice);
		}
		
			String img = null;
			
			// Rows whose trip has no default image start no image load.
			if (TripImage !=null && item.getDefaultImage() !=null) {
				img = item.getDefaultImage().getPreview();
				// galleRio previews go through ServiceProxy.getFullUrl. TripAdvisor previews are
				// built from the preview, the trip id and -2.
				if (!item.isTripadvisorTrip()) {
					img = ServiceProxy.getFullUrl(img);
				}
				else {
					img = userSettings.tripAdvisorImgUrl(img, item.getId(), -2);					
				}
				
				ImageLoader.getInstance().displayImage(img, TripImage, round_options, animateFirstListener);
			}
		
	}
	
	// applies the sale price of any matching promotion as the trip's discount
	private void checkTrip(Trip trip) {
		List<Promotion> promotions = userSettings.getPromotions();
		if (promotions != null) {					
			for (Promotion p : promotions) {							
				// Each matching promotion overwrites the discount, so when several match, the last
				// in the list wins. getProductId() must be non-null, and the trip must be a
				// TripImpl for the cast.
				if (p.getProductId().equals(trip.getId())) {								 						
					TripImpl t = (TripImpl)trip;						
					t.setDiscount(p.getSalePrice());														
				}
			}
		}	
		
	}
	
	
}
