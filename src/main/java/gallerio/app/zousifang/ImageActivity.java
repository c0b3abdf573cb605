/*
 * Shows a set of images one at a time in a ViewFlipper, with a row of dot indicators and the
 * current image's title in the title bar. onCreate reads the images and a title from the intent.
 * It then adds one dot and one flipper child per image in the same order, so index currentImage
 * addresses both. Horizontal flings move one image left or right and update the dot, the flipper
 * and the title together; vertical flings change nothing.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import gallerio.Image;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.widget.DotTextView;

/**
 * <code>ImageActivity</code> display the images in screen 
 *  
 *
 */
public class ImageActivity extends Activity {
	/**
	 * Intent extra keys; the images extra must be a serializable list of Image.
	 */
	public final static String PARAMETER_IMAGES = "images";
	public final static String PARAMETER_TITLE = "title";
	private final String CLASS_NAME = ImageActivity.class.getName();
	
	private ViewFlipper mViewFlipper; 
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private List<Image> images = null;
	/**
	 * Index of the shown image, kept between 0 and images.size() - 1 by the fling handler.
	 */
	private int currentImage = 0;
	/**
	 * Fling thresholds, in pixels of travel and in pixels per second of speed.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    private LinearLayout llImageIndicator = null;
	
	@SuppressWarnings("unchecked")
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        Logger.enter(CLASS_NAME, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image);
        
        images = (List<Image>)getIntent().getSerializableExtra(PARAMETER_IMAGES);
		String title = (String)getIntent().getSerializableExtra(PARAMETER_TITLE);
		if (title != null)
			setTitle(title);
		
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper); 
		
		final GestureDetector gdt = new GestureDetector(this, new GestureListener());
		
		mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

			    // Every event goes to the detector and is consumed, so the detector sees the down
			    // event that a fling needs.
			    public boolean onTouch(View view, MotionEvent event) { 
			            gdt.onTouchEvent(event);
			            return true; 
			    } 
		}); 
		
		llImageIndicator = (LinearLayout)findViewById(R.id.llImageIndicator);
		
		if (images != null && images.size() > 0){
			for (int i = 0; i < images.size(); i++){
				DotTextView tvDot = new DotTextView(this);
				// Each dot carries its image's title as a tag, and that title is shown when the
				// dot becomes current.
				tvDot.setTag(images.get(i).getTitle());
				llImageIndicator.addView(tvDot);
				if (i == 0){
					tvDot.select();
					// The first image's title replaces any title passed in the intent.
					setTitle((String)tvDot.getTag());
				}
				populateImage(images.get(i));
			}
		}

        Logger.exit(CLASS_NAME, "onCreate");
    }
    
    private void populateImage(Image image){
		if (mViewFlipper != null && image != null){
			
			// Uses the original URL first, then the preview, then the thumbnail. An image with
			// none of these adds an empty view, so views and dots stay in step.
			String url = image.getOriginal();
			if (url == null)
				url = image.getPreview();
			if (url == null)
				url = image.getThumbnail();
			
			if (url != null) {
				String imgUrl = ServiceProxy.getFullUrl(url); 
		        ImageView imageview = new ImageView(this);
				// The view is added before loading starts, so its position equals the image's
				// index.
				mViewFlipper.addView(imageview);
		        ImageLoader.getInstance().displayImage(imgUrl, imageview, options, animateFirstListener);
			} else
				mViewFlipper.addView(new ImageView(this));
		}
	}

   private class GestureListener extends GestureDetector.SimpleOnGestureListener{
     @Override
     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {

         // A swipe left shows the next image. For example, a swipe from x 500 to x 300 covers 200
         // px, more than 120, and with a speed above 200 px/s it counts. Nothing happens on the
         // last image.
         if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE  
                         && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    	
    	 if (currentImage < images.size() - 1) {
    		 	DotTextView oldDot = (DotTextView)llImageIndicator.getChildAt(currentImage);
    		 	oldDot.unselect();
    		 
				currentImage ++;
				DotTextView newDot = (DotTextView)llImageIndicator.getChildAt(currentImage);
				newDot.select();
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(  
                		ImageActivity.this, R.anim.left_in));  
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(  
                		ImageActivity.this, R.anim.left_out));  
                mViewFlipper.showNext();
                
                setTitle((String) newDot.getTag());
    		}
         } 
         else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE  
                         && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	 // A swipe right mirrors this, showing the previous image, and stops at the first
        	 // image.
        	 if (currentImage > 0) {
        		 	DotTextView oldDot = (DotTextView)llImageIndicator.getChildAt(currentImage);
        		 	oldDot.unselect();
        		 	
					currentImage --;
					DotTextView newDot = (DotTextView)llImageIndicator.getChildAt(currentImage);
					newDot.select();

					mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(  
							ImageActivity.this, R.anim.right_in));  
					mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(  
							ImageActivity.this, R.anim.right_out));  
					mViewFlipper.showPrevious();
					
					setTitle((String) newDot.getTag());
				}
         } 
         else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE  
                         && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                 } 
         else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE  
                         && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
        	 
        	 } 
         // Every fling returns false, so it is not reported as handled.
         return false; 
   } 


   }

}
