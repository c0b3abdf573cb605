/*
 * Shows one attraction passed under "attraction" and its distance from the Location passed under
 * "location"; without an attraction it closes at once.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import gallerio.Attraction;
import gallerio.Location;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

/**
 * One attraction: image, title, rating, description and its distance from the search centre.
 */
public class SpotDetailActivity extends Activity {
	private final String CLASS_NAME = SpotDetailActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_detail);

		Attraction attraction = (Attraction) getIntent().getSerializableExtra("attraction");
		Location centre = (Location) getIntent().getSerializableExtra("location");
		if (attraction == null) {
			finish();
			return;
		}
		setTitle(attraction.getTitle());
		((TextView) findViewById(R.id.textTitle)).setText(attraction.getTitle());
		// A missing or empty description falls back to the summary.
		String desc = attraction.getDescription();
		((TextView) findViewById(R.id.textDesc)).setText(desc != null && !desc.isEmpty() ? desc : attraction.getSummary());
		// Multiplying by 0.05 maps 0 to 100 onto 0 to 5 stars, so an average of 80 gives 4.0;
		// without a rating the bar keeps its layout value.
		if (attraction.getRating() != null)
			// The average is on a 0-100 scale, as in the list rows.
			((RatingBar) findViewById(R.id.rbRating)).setRating((float) (attraction.getRating().getAverage() * 0.05));

		Location at = attraction.getLocation();
		TextView distance = (TextView) findViewById(R.id.tvDistance);
		// Both positions are needed, or the distance keeps the layout's text. Example: 1609 metres
		// times 0.000621 gives 0.999189, shown as "1.00".
		if (at != null && centre != null) {
			float[] metres = new float[1];
			android.location.Location.distanceBetween(centre.getLatitude(), centre.getLongitude(),
					at.getLatitude(), at.getLongitude(), metres);
			// Miles, as the list rows show them.
			distance.setText(String.format(Locale.US, "%.2f", metres[0] * 0.000621));
		}

		if (attraction.getDefaultImage() != null) {
			// A missing preview address shows ic_empty and a failed load shows ic_error, and
			// loaded images are cached on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheOnDisk(true)
				.build();
			ImageLoader.getInstance().displayImage(ServiceProxy.getFullUrl(attraction.getDefaultImage().getPreview()),
					(ImageView) findViewById(R.id.imageSpot), options);
		}
		Logger.exit(CLASS_NAME, "onCreate");
	}
}
