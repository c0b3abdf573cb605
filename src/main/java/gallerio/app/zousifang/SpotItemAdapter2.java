/*
 * Renders Attraction rows: title, summary, a distance in miles or a random placeholder, a scaled
 * rating and a rounded thumbnail loaded through ImageLoader. getView reuses or inflates the row
 * layout and looks up its child views on every bind. Each optional child is skipped when absent,
 * except the share view, which is required.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Random;

import gallerio.Attraction;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class SpotItemAdapter2 extends ArrayAdapter<Attraction> {

	private int resourceId;
	private static final String CLASS_NAME = SpotItemAdapter2.class.getName();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
	public SpotItemAdapter2(Context context, int resource, int textViewResourceId,
			List<Attraction> objects) {
		super(context, resource, textViewResourceId, objects);
		resourceId = resource;
		// A stub drawable shows while loading and ic_error on failure. Thumbnails are cached in
		// memory and on disk and drawn with 20 px rounded corners.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();
		
	}	
	
	private static final int NUM_TERMS_SHOW = 4;	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Logger.d(CLASS_NAME, "getView", "invlate ...");
			v = vi.inflate(resourceId, parent, false);
		 }
		
		// A null item returns the view unchanged, keeping whatever a recycled row last showed.
		Attraction attraction = getItem(position);
		
		if (attraction != null) {
			
			TextView attractionTitle = (TextView) v.findViewById(R.id.textTitle);
			ImageView attractionImage = (ImageView) v.findViewById(R.id.imageSpot);
			TextView attractionDesc = (TextView) v.findViewById(R.id.textDesc);
			TextView tvDist = (TextView)v.findViewById(R.id.tvDistance);
			RatingBar rb = (RatingBar)v.findViewById(R.id.rbRating);
			View ibShare = v.findViewById(R.id.ibShare);
			// Tagging the share view with its attraction makes the row's item reachable from that
			// view alone.
			ibShare.setTag(attraction);
						
			if (attractionTitle != null) {
				attractionTitle.setText(attraction.getTitle());				
			}
			
			if(attractionDesc != null) {
				attractionDesc.setText(attraction.getSummary());
			}
			
			if(attraction.getLocation() == null || attraction.getLocation().getDistance() == 0.0) {
				if(tvDist != null) {
					// No known distance: show a placeholder value between 20 and 29
					Random rand = new Random();
					int n = rand.nextInt(10) + 20;
					tvDist.setText(""+n);
				} 
			} else {
				if(tvDist != null) {
					// Meters to miles
					double miles = attraction.getLocation().getDistance()*0.000621;
					// For example, 1609 m × 0.000621 = 0.999, shown as "1.00". The format uses the
					// default locale's decimal separator.
					tvDist.setText(String.format("%.2f", miles));
				}
			}
			
			if(rb != null && attraction.getRating() != null) {				
				// The average is scaled by 0.05, so an average of 80 gives a rating of 4.0.
				rb.setRating((float)(attraction.getRating().getAverage()*0.05));
			}
			
			// With no default image, the view shows the empty-URI image and no earlier load
			// lands on it.
			if(attractionImage != null) {
				String imgUrl = attraction.getDefaultImage() != null ? ServiceProxy.getFullUrl(attraction.getDefaultImage().getPreview()) : null;
				ImageLoader.getInstance().displayImage(imgUrl, attractionImage, 
						options, animateFirstListener);
			}
		}
		
		return v;
	}
}
