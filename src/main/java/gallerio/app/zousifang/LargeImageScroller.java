/*
 * Shows the drawable whose Integer resource id arrives under "resource_id", and closes at once
 * when there is none.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a drawable at its full size; the nested scroll views pan it both ways.
 */
public class LargeImageScroller extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_image_scroller);

		Integer resourceId = (Integer) getIntent().getSerializableExtra("resource_id");
		if (resourceId == null) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.largeImage)).setImageResource(resourceId);
	}
}
