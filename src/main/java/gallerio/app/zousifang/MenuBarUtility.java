/*
 * Helpers for the bottom tab bar: selectMenu highlights the current screen's button, and
 * onClickMenubar maps a clicked button id to its screen and brings that screen forward.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The bottom tab bar shared by the main screens: marks the current tab and opens the tab that
 * was clicked.
 */
public class MenuBarUtility {

	public static void selectMenu(Activity activity, int buttonId) {
		View button = activity.findViewById(buttonId);
		if (button != null)
			button.setSelected(true);
	}

	public static void onClickMenubar(Activity activity, int currentId, int clickedId) {
		// Clicking the current tab does nothing, and so does an id not listed below.
		if (clickedId == currentId)
			return;
		Class<?> target = null;
		if (clickedId == R.id.button_promotion)
			target = PromotionActivity.class;
		else if (clickedId == R.id.button_package)
			target = TripTermsActivity.class;
		else if (clickedId == R.id.button_attraction)
			target = AttractionsActivity.class;
		else if (clickedId == R.id.button_order)
			target = OrderActivity.class;
		else if (clickedId == R.id.button_settings)
			target = UserSettingsActivity.class;
		if (target == null)
			return;
		Intent intent = new Intent(activity, target);
		// A running instance of the screen is moved to the front instead of a second one being
		// created, and the switch is not animated.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}
}
