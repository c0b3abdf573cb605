/*
 * Shows one of three bundled coupon images, chosen by the string key in the RSID extra, and opens
 * it in LargeImageScroller when tapped. The drawable id is stored as the view's tag so the click
 * handler can pass it on.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class FullScreenImage extends Activity {
	public static final String RSID = "resource_id";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image);

        Intent intent = getIntent();
        // The RSID extra must be present. A key other than "th", "macys" or "bloomingdales" leaves
        // both the image and the tag unset.
        String couponKey=(String)intent.getExtras().get(RSID); 
        ImageView imageView = (ImageView) findViewById(R.id.fullImage);
        if(couponKey.equals("th")) {
        	imageView.setImageResource(R.drawable.th_coupon);
        	imageView.setTag(R.drawable.th_coupon);
        }
        else if(couponKey.equals("macys")) {
        	imageView.setImageResource(R.drawable.macys_coupon);
        	imageView.setTag(R.drawable.macys_coupon);
        }
        else if(couponKey.equals("bloomingdales")) {
        	imageView.setImageResource(R.drawable.bloomingdales_coupon);  
        	imageView.setTag(R.drawable.bloomingdales_coupon);
        }
        
    }
	 public void onclickImage(View v) {
		 Intent intent = new Intent(getBaseContext(), LargeImageScroller.class);
		 // Reads back the drawable id stored in onCreate and forwards it under "resource_id", the
		 // same key RSID names.
		 Integer drawableId=(Integer) v.getTag();
		 intent.putExtra("resource_id", drawableId);
		 startActivity(intent);
	 }
}
