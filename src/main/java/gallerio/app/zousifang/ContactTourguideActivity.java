/*
 * Shows the fixed tour-guide contact layout and reads no extras.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.os.Bundle;

public class ContactTourguideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_touristguide);		
	}
}
