/*
 * Adapts a list of Term items into grid cells, each with a square image and a title. getView
 * reuses the given convertView or inflates the layout passed to the constructor, tags the cell
 * with its Term and hands it to populateItem. populateItem sizes the image to about a third of the
 * screen width, shows the part of the name after the first colon and loads the image with rounded
 * corners through ImageLoader.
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

import java.util.List;

import gallerio.Term;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;

//Define a custom ArrayAdapter to populate along with the ImageView and TextView
public class TripTermAdapter extends ArrayAdapter<Term> {

    private final static String CLASS_NAME = TripTermAdapter.class.getName();
    /**
     * Layout for new cells. getView is overridden, so the textViewResourceId given to super does
     * not decide what is shown.
     */
    private int resourceId;

    public TripTermAdapter(Context context, int resource, int textViewResourceId, List<Term> objects) {
        super(context, resource, textViewResourceId, objects);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
		if (v == null) {
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        Logger.d(CLASS_NAME, "getView", "invlate ...");
	        // Passing parent with attachToRoot false lets the parent's layout params apply without
	        // adding the view to it; the AdapterView adds it itself.
	        v = vi.inflate(resourceId, parent, false);
        }
		
        Term item = getItem(position);
        if (item != null && v != null) {
        	// The Term is stored as the tag so a handler that receives this view can read it back.
        	v.setTag(item);
        	populateItem(v, item);
        }
        return v;
    }

    private void populateItem(View v, Term item) {
    	// The division is done in int before the float conversion. A 1080 px screen gives 1080/3 -
    	// 10 = 350, so each image is 350×350 px.
    	float imageWidth = DeviceUtil.getWidthPX() / 3 - 10;
    	float imageHeight = imageWidth;
    	
		TextView termTitle = (TextView) v.findViewById(R.id.textTerm);
		ImageView termImage = (ImageView) v.findViewById(R.id.imageTerm);			
		termImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		ViewGroup.LayoutParams lp = termImage.getLayoutParams();
		lp.width = (int) imageWidth;
		lp.height = (int) imageHeight;
		termImage.setLayoutParams(lp);
		
		// Shows the part after the first colon, so "Food:Dim sum" shows "Dim sum" and "a:b:c"
		// shows only "b". A name with no colon leaves the text unchanged.
		if ( termTitle != null && item.getName() != null) {
			String[] parts = item.getName().split(":");
			if ( parts != null && parts.length > 1 ) {
				termTitle.setText(parts[1]);
			}
		}
		
		if ( termImage != null && item.getImageUrl() != null){
			String imgUrl = item.getImageUrl();
			// Built again on each call with the same settings as round_options in
			// TripOrderActivity: ic_empty for an empty URI or a failure, and corners of radius 20.
			DisplayImageOptions round_options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
			ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			ImageLoader.getInstance().displayImage(imgUrl, termImage, round_options, animateFirstListener);
		} 
    }
}
