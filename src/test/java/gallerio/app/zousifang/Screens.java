/*
 * Helpers the screen tests share to drive activities under Robolectric. open builds an activity
 * through its full setup and then runs the services it started. openLeftAndBack runs those
 * services while the activity is paused and resumes it afterwards. next checks the class of the
 * activity last started and opens it with that intent. click finds a view by its shown text
 * through a depth-first walk, and confirm presses the latest alert's positive button, then idles
 * the main looper so the button's handlers run.
 */
package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;

import gallerio.app.Host;

/** What the screen tests do with screens: open one and run what it starts, go on to the next, tap rows and dialogs. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume before services run, so what
		// they post back reaches a live screen.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Host.runServices();
		return activity;
	}

	/** Opens the screen, leaves it while the services it started run (a call comes in) and brings it back. */
	static <T extends Activity> T openLeftAndBack(Class<T> screen, Intent intent) throws Exception {
		// Services run while the screen is paused, so their results arrive while it is not in
		// front; the resume then shows whether the screen catches up.
		ActivityController<T> left = Robolectric.buildActivity(screen, intent).setup().pause();
		Host.runServices();
		T activity = left.resume().get();
		Host.runServices();
		return activity;
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view in the tree that shows the text, or null. */
	private static View withText(View view, String text) {
		// Text is compared exactly after toString; the first match in depth-first order wins, and
		// a matching parent is checked before its children.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks the screen's view that shows the string. */
	static void click(Activity activity, int textId) {
		// withText returns null when no view shows the string, so a missing label ends in a
		// NullPointerException here.
		withText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
	}

	/** Clicks the row at the position, as the row's own onClick does, and returns the screen it started. */
	static Intent clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// A null convertView makes the adapter build a new row, so the click reaches the row's own
		// listener, not the list's item listener.
		list.getAdapter().getView(position, null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the row of the screen's region popup that shows the title. */
	static void pickRegion(Activity activity, String title) throws Exception {
		ListView popup = ReflectionHelpers.getField(activity, "lvPopup");
		// The popup is given a fixed 480 by 1600 size and laid out before its rows are clicked.
		popup.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		popup.layout(0, 0, 480, 1600);
		for (int i = 0; i < popup.getCount(); i++) {
			// Every row whose item equals the title is clicked, not only the first one.
			if (title.equals(popup.getItemAtPosition(i)))
				shadowOf(popup).performItemClick(i);
		}
		Host.runServices();
	}

	/** Binds the row to a trip and then, as a scrolling list does, to the banner row, and lets the trip's image load end. */
	static void recycleToBanner(ListView list, int trip) throws Exception {
		View row = list.getAdapter().getView(trip, null, list);
		// Binding position getCount() - 3 into the same view the trip used mimics a scrolling list
		// handing a trip's row to the banner.
		list.getAdapter().getView(list.getAdapter().getCount() - 3, row, list);
		ImageView image = (ImageView) row.findViewById(R.id.item_image);
		// The drawable is taken right after the rebind, before the trip's image load can finish.
		Drawable banner = image.getDrawable();
		// Waits until the image loader holds no URI for the view; assertSame then fails if the
		// trip's late image replaced the banner.
		idleUntil(() -> ImageLoader.getInstance().getLoadingUriForView(image) == null);
		assertSame(banner, image.getDrawable());
	}

	/** Idles the main looper every 10 ms, 500 times at the most, until done holds: the wait for an image load to end. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// If done never holds, the loop simply ends after about five seconds of sleeps, and the
		// caller's own assert decides the outcome.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
