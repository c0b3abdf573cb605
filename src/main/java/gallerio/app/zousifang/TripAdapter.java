/*
 * Binds a mixed list to rows of one layout. Trip objects become a row with a title, a like count,
 * a price and a half-height preview image loaded over the network. Plain string entries become
 * either a gray full-width link label or a full-width bundled banner picture. getView reuses or
 * inflates the row, tags it with its item and hands non-null items to populateItem, which calls
 * the small getItem* helpers to turn a trip into display strings and an image path. Rows are
 * recycled, so each branch resets the visibility, sizes and text styling that the other branch may
 * have changed.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import gallerio.Image;
import gallerio.Trip;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;

/**
 * Items are typed as Object so the list can hold both Trip entries and String keys; any other type
 * gets empty text and a transparent image.
 */
public class TripAdapter extends ArrayAdapter<Object> {
	
	private int resourceId;
	int imageWidth;
	int imageHeight;
	private DisplayImageOptions options; 
	/**
	 * One listener is shared by every row's image load.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public TripAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
        imageWidth = DeviceUtil.getWidthPX();
        // The preview is half the device width, computed in integer order (width*1 first, then
        // /2), so 1080 gives 540 and 1081 gives 540.
        imageHeight = imageWidth * 1 / 2;
		
		// The options are built once and reused for all rows: 16-bit RGB_565 bitmaps halve memory
		// per pixel compared with ARGB_8888, disk caching avoids refetching on scroll-back, and
		// resetting the view clears the recycled row's old picture before the new one arrives.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		
	}
	
	/**
	 * Rows are only inflated when the list has no view to recycle; the item is stored as the row's
	 * tag so click handlers can read it back from the view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, parent, false);
		}
		
		Object item = this.getItem(position);

		v.setTag(item);
		if (item != null) {
			if (v != null) {
				populateItem(v, item);
			}
		}
		return v;
	}
	
	private String getItemTitle(Object item) {
		if (item instanceof Trip) {
			return ((Trip)item).getTitle();		
		}
		else
			return "";
	}
	
	/**
	 * The total is concatenated onto an empty string to turn the number into text for a TextView.
	 */
	private String getItemLike(Object item) {
		if (item instanceof Trip) {
			return "" + ((Trip)item).getLike().getTotal();		
		}
		else
			return "";
	}
	
	private String getItemPrice(Object item) {
		if (item instanceof Trip) {
			Trip trip = (Trip)item;
			// Only a currency code of CNY (any letter case) gets the yuan sign; null or any other
			// code falls back to "$", e.g. CNY with price 88 shows "¥88".
			return (trip.getCurrency() != null && trip.getCurrency().equalsIgnoreCase("CNY")) ?
					"\u00A5" + trip.getPrice() :
					"$" + trip.getPrice();		
		}
		else
			return "";
	}
	
	/**
	 * Returns the default image's preview path, or "" when the trip has no default image;
	 * populateItem treats "" as "no picture".
	 */
	private String getItemImageUri(Object item) {
		if (item instanceof Trip) {
			Trip trip = (Trip)item;
			Image image = trip.getDefaultImage();
			return image !=null ? image.getPreview() : "";		
		}
		else
			return "";
	}
	
	private void populateItem(View v, Object item) {
		TextView title = (TextView)v.findViewById(R.id.item_text);
		TextView like = (TextView)v.findViewById(R.id.item_like_text);
		ImageView like_image = (ImageView)v.findViewById(R.id.item_like_image);
		ImageView image = (ImageView)v.findViewById(R.id.item_image);
		TextView price = (TextView)v.findViewById(R.id.item_price);
		// A load still pending for the row's earlier item must not land on this one.
		ImageLoader.getInstance().cancelDisplayTask(image);
		
		// String items are banner or link rows, so the like, like icon and price views are hidden;
		// the trip branch below turns them back on for recycled rows.
		if (item instanceof String) {
			like.setVisibility(View.GONE);
			like_image.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
			// The "link" key shows only a text label stretched to full width; its larger gray
			// style is undone by the trip branch when the row is reused.
			if ("link".equals(item)) {
				image.setVisibility(View.GONE);
				android.view.ViewGroup.LayoutParams lp = title.getLayoutParams();
	            lp.width = LinearLayout.LayoutParams.FILL_PARENT;
	            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	            title.setVisibility(View.VISIBLE);
	            title.setLayoutParams(lp);

				title.setTextColor(Color.GRAY);
				title.setTextSize(25);
				title.setText(R.string.link);
			}
			else {
				// Any other string hides the title and shows a full-width picture; the keys below
				// select bundled drawables, and an unknown key leaves the image as it was.
				title.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				android.view.ViewGroup.LayoutParams lp = image.getLayoutParams();
	            lp.width = LinearLayout.LayoutParams.FILL_PARENT;
	            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				image.setLayoutParams(lp);
				if (item.equals("th")) {
					image.setImageResource(R.drawable.th);
				}
				else if (item.equals("macys")) {
					image.setImageResource(R.drawable.macys);
				}
				else if (item.equals("bloomingdales")) {
					image.setImageResource(R.drawable.bloomingdales);
				}
			}
		}
		else {
			// Everything a string row may have hidden is made visible again before filling in the
			// trip.
			like.setVisibility(View.VISIBLE);
			like_image.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			image.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			like.setText(getItemLike(item));
			like.setTag(item);
			like_image.setTag(item);
			title.setTag(item);
			price.setText(getItemPrice(item));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The trip image is given a fixed width and height, replacing the FILL_PARENT and
			// WRAP_CONTENT values a banner row may have set.
			android.view.ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
			image.setLayoutParams(lp);
			
			if (title != null) {
				android.view.ViewGroup.LayoutParams tlp = title.getLayoutParams();
				// Width 0 lets a weighted parent layout size the title, and the white 16-size text
				// replaces a link row's gray 25-size style.
				tlp.width = 0;
				tlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				title.setLayoutParams(tlp);
				title.setTextColor(Color.WHITE);
				title.setTextSize(16);
				title.setText(getItemTitle(item));
			}
			if (image != null) {
	            String imageUri = getItemImageUri(item);
	            // Only a non-empty path is turned into a full server address and loaded; otherwise
	            // the image is cleared to transparent so a reused row shows no stale picture.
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
