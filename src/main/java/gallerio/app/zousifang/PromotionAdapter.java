/*
 * Renders a list that mixes plain strings and Promotion objects as rows. getView reuses or
 * inflates the row layout, tags the row with its item and hands it to populateItem. A string item
 * becomes either a gray "link" text row or a full-width banner picked by name. Any other item is
 * read as a Promotion and gets its title, prices and a remote image, loaded through the shared
 * ImageLoader with the options built in the constructor. Promotion images are sized to the screen
 * width by half that width.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

import gallerio.Promotion;
import gallerio.app.ServiceProxy;
import gallerio.app.util.DeviceUtil;
import gallerio.app.zousifang.data.userSettings;

public class PromotionAdapter extends ArrayAdapter<Object>{
	private int resourceId;
	int imageWidth;
	int imageHeight;
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public PromotionAdapter(Context context, int resource,
			List<Object> objects) {
		super(context, resource, objects);
		resourceId=resource;
		
		imageWidth = DeviceUtil.getWidthPX();
		// Integer arithmetic keeps a 2:1 box, truncating odd widths: 1080 gives 540, and 1081 also
		// gives 540.
		imageHeight = imageWidth * 1 / 2;
		// Resetting the view before loading keeps a recycled row from flashing its old bitmap.
		// RGB_565 stores 2 bytes per pixel instead of 4. A missing or failed URL falls back to
		// ic_empty.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, parent, false);
	     }
	    Object item = getItem(position);
	    // The tag is replaced on every bind, so it always holds the row's current item.
	    v.setTag(item);
	    // A null item leaves a recycled row showing whatever it last held.
	    if (item != null && v != null) {
	        populateItem(v, item);
	    }
	    return v;
	}
 
	private void populateItem(View v, Object item) {
		TextView title = (TextView)v.findViewById(R.id.item_text); 
		TextView like = (TextView)v.findViewById(R.id.item_like_text);
		ImageView like_image = (ImageView)v.findViewById(R.id.item_like_image);
		ImageView image = (ImageView)v.findViewById(R.id.item_image);
		TextView item_saleprice = (TextView)v.findViewById(R.id.item_saleprice);
		TextView item_retailprice = (TextView)v.findViewById(R.id.item_retailprice);
		// A load still pending for the row's earlier item must not land on this one.
		ImageLoader.getInstance().cancelDisplayTask(image);
		
		// String rows never show like or price views. Each branch resets the sizes, colors and
		// visibility it uses, because a recycled view may last have held the other kind of row.
		if(item instanceof String){
			like.setVisibility(View.GONE);
			like_image.setVisibility(View.GONE);
			item_saleprice.setVisibility(View.GONE);
			item_retailprice.setVisibility(View.GONE);
			
			// The "link" row is text only: the image is hidden and the title spans the width in
			// gray at size 25.
			if("link".equals(item)){
				image.setVisibility(View.GONE);
				ViewGroup.LayoutParams lp = title.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				
				title.setVisibility(View.VISIBLE);	
				title.setLayoutParams(lp);
				title.setTextColor(Color.GRAY);
				title.setTextSize(25);
				title.setText(R.string.link);
			}
			else {
				title.setVisibility(View.GONE);
				
				image.setVisibility(View.VISIBLE);
				image.setScaleType(ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams lp = image.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;				
				image.setLayoutParams(lp);
				
				// A string matching none of these names leaves the ImageView's previous drawable
				// in place.
				if(((String)item).equals("th")){
					image.setImageResource(R.drawable.th);
				}
				else if(((String)item).equals("macys")){
					image.setImageResource(R.drawable.macys);
				}
				else if(((String)item).equals("bloomingdales")){
					image.setImageResource(R.drawable.bloomingdales);
				}
			}		
		}
		else {
			// Anything that is not a String must be a Promotion, otherwise this cast throws
			// ClassCastException.
			Promotion promotion = (Promotion)item;
			
			like.setVisibility(View.GONE);
			like_image.setVisibility(View.GONE);
			item_saleprice.setVisibility(View.VISIBLE);
			// The sale price acts as a multiplier on the retail price. A retail price of 0 hides
			// both prices. A multiplier below 1.0 also shows the struck-through retail price. A
			// multiplier of 1.0 or more shows only the product.
			if(promotion.getRetailPrice() == 0.0){
				item_saleprice.setVisibility(View.GONE);
				item_retailprice.setVisibility(View.GONE);
			}
			else if(promotion.getSalePrice() < 1.0){
				item_retailprice.setVisibility(View.VISIBLE);
				item_retailprice.setPaintFlags(item_retailprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
			}
			else{
				item_retailprice.setVisibility(View.GONE);
			}
			
			image.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
							
			String currency = "$";
			// Only "CNY", in any case, switches to ¥; every other or null currency shows $.
			if(promotion.getCurrency() != null && promotion.getCurrency().equalsIgnoreCase("CNY")){
				currency = "¥";
			}
			item_saleprice.setText(currency + new DecimalFormat("#0.00").format(promotion.getRetailPrice() * promotion.getSalePrice()));
			item_retailprice.setText(currency + Double.toString(promotion.getRetailPrice()));
			
			image.setScaleType(ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			// Promotion images get a fixed width-by-half-width box, unlike the wrap-content
			// banners above.
			lp.width = imageWidth;
			lp.height = imageHeight;				
			image.setLayoutParams(lp);

			if (title != null) {					
				ViewGroup.LayoutParams tlp = title.getLayoutParams();
				tlp.width = 0;
				tlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;					
				title.setLayoutParams(tlp);
				// White 16-size text here undoes the gray 25-size style a recycled link row may
				// carry.
				title.setTextColor(Color.WHITE);		
				title.setTextSize(16);
				title.setText(promotion.getChineseTitle());
			}
			if(image != null) {
				String imageUri = promotion.getImageUrl();
				// "gallerio" images are relative paths expanded by ServiceProxy, and "tripadvisor"
				// images are rebuilt from the product id. Other sources use the URL as given.
				if(promotion.getSource().equalsIgnoreCase("gallerio")){
					imageUri = ServiceProxy.getFullUrl(imageUri);
				}
				else if(promotion.getSource().equalsIgnoreCase("tripadvisor")){
					imageUri = userSettings.tripAdvisorImgUrl(imageUri, promotion.getProductId(), -2);
				}
				
				// With no URL the image is cleared to transparent, so a recycled row doesn't keep
				// another promotion's picture.
				if(imageUri != null && imageUri.length() > 0)
					ImageLoader.getInstance().displayImage(imageUri, image, options, animateFirstListener);
				else					
					image.setImageResource(android.R.color.transparent);
			}
		}
    }
}
