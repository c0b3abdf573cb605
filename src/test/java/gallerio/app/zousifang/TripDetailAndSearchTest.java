/*
 * Exercises screens reached from the promotions home and from a trip page. The search test finds
 * the app's own ACTION_SEARCH handler through the package manager and reads trip ids from the
 * results adapter. The coupon test walks the last rows of the home list into the full-screen and
 * large image viewers. The trip tests post a comment, like the trip, and open the guide and image
 * screens, or act before any service reply has been processed. Screens.open, clickRow and click
 * drive the activities and return the intents they start.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.click;
import static gallerio.app.zousifang.Screens.clickRow;
import static gallerio.app.zousifang.Screens.open;
import static gallerio.app.zousifang.Screens.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gallerio.Trip;
import gallerio.User;
import gallerio.app.Host;
import gallerio.service.TripImpl;

/** Free-text search from the categories, the coupon banners under the promotions, and a trip's comment, like, guide and images. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailAndSearchTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		Host.runServices();
	}

	@Test
	public void searchListsTheToursOfThePickedRegionThatMatch() throws Exception {
		PromotionActivity home = open(PromotionActivity.class, new Intent());
		home.findViewById(R.id.button_package).performClick();
		// The category screen is built from the intent the package button started.
		TripTermsActivity terms = open(TripTermsActivity.class, shadowOf(home).getNextStartedActivity());
		// setPackage limits resolution to this app, so resolveActivity returns the activity that
		// declares the search action; setting its class then makes the intent explicit.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(terms.getPackageName()).putExtra(SearchManager.QUERY, "美食");
		ResolveInfo info = terms.getPackageManager().resolveActivity(search, 0);
		search.setClassName(info.activityInfo.packageName, info.activityInfo.name);

		CategoryActivityActivity results = open(CategoryActivityActivity.class, search);
		ListAdapter list = ((AdapterView<ListAdapter>) results.findViewById(R.id.activity_list)).getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			ids.add(((Trip) list.getItem(i)).getId());
		// Only tours of the picked region that match the query may appear; the id list serves as
		// the failure message.
		assertTrue(ids.toString(), ids.contains("1002BJ") && !ids.contains("3001HK") && !ids.contains("1001BJ"));
		Intent next = clickRow(results, R.id.activity_list, ids.indexOf("1002BJ"));
		assertEquals(TripAdvisorTripActivity.class.getName(), next.getComponent().getClassName());

		// After another region is picked, the search box searches that region.
		pickRegion(terms, "上海");
		// putExtra replaces the query on the same explicit intent, so the same results screen runs
		// with the new region and term.
		results = open(CategoryActivityActivity.class, search.putExtra(SearchManager.QUERY, "外滩"));
		list = ((AdapterView<ListAdapter>) results.findViewById(R.id.activity_list)).getAdapter();
		assertEquals("2001SH", ((Trip) list.getItem(0)).getId());
	}

	@Test
	public void couponBannersOpenTheirCouponsAndTheLinkOpensItsPage() throws Exception {
		PromotionActivity home = open(PromotionActivity.class, new Intent());
		AdapterView<ListAdapter> rows = (AdapterView<ListAdapter>) home.findViewById(R.id.trip_list);
		// The last four rows are the link row followed by three coupon banners, so the link sits
		// at count - 4 and banner i at link + 1 + i.
		int link = rows.getAdapter().getCount() - 4;
		assertEquals("link", rows.getAdapter().getItem(link));
		// The link row starts no screen, so clickRow gives null.
		assertNull(clickRow(home, R.id.trip_list, link));

		int[] coupons = { R.drawable.th_coupon, R.drawable.macys_coupon, R.drawable.bloomingdales_coupon };
		for (int i = 0; i < 3; i++) {
			// A banner row's item is the string passed on as resource_id; the large viewer instead
			// receives an int drawable id, which is checked against coupons in the same order.
			Intent banner = clickRow(home, R.id.trip_list, link + 1 + i);
			assertEquals(rows.getAdapter().getItem(link + 1 + i), banner.getStringExtra("resource_id"));
			FullScreenImage coupon = open(FullScreenImage.class, banner);
			coupon.findViewById(R.id.fullImage).performClick();
			Intent large = shadowOf(coupon).getNextStartedActivity();
			assertEquals(coupons[i], large.getIntExtra("resource_id", 0));
			LargeImageScroller scroller = open(LargeImageScroller.class, large);
			// The scroller must stay open with that resource.
			assertFalse(scroller.isFinishing());
		}

		String page = null;
		// Only rows before the link are scanned; a later ACTION_VIEW row would replace the page
		// taken from an earlier one.
		for (int i = 0; i < link; i++) {
			Intent next = clickRow(home, R.id.trip_list, i);
			if (Intent.ACTION_VIEW.equals(next.getAction()))
				page = next.getDataString();
		}
		assertEquals("https://www.example.com/beijing", page);
	}

	@Test
	public void aLoggedInUserCommentsLikesAndOpensTheGuideAndImages() throws Exception {
		// Creates and signs in a new user, because posting and liking need a session.
		Host.newUser("walker");
		TripImpl given = new TripImpl();
		given.setId("11");
		given.setTitle("故宫与天安门半日游");
		// Only the id and title are given; the rest of the trip comes from the services.
		TripActivity trip = open(TripActivity.class, new Intent().putExtra("param_trip", given));

		click(trip, R.string.post_comment);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The nanoTime suffix keeps the text unique, so the first child can only match this post.
		String text = "好玩 " + System.nanoTime();
		((EditText) dialog.findViewById(R.id.comment)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runServices();
		LinearLayout comments = (LinearLayout) trip.findViewById(R.id.lv_comments);
		// The newest comment is the first child of the comment layout.
		assertEquals(text, ((TextView) comments.getChildAt(0).findViewById(R.id.tvComment)).getText().toString());

		TextView like = (TextView) trip.findViewById(R.id.item_like_text);
		assertTrue(like.isShown());
		// The like count is parsed as a number before and after the click; one like adds exactly
		// one.
		int before = Integer.parseInt(like.getText().toString());
		like.performClick();
		Host.runServices();
		assertEquals(before + 1, Integer.parseInt(like.getText().toString()));

		trip.findViewById(R.id.item_tourguide_name).performClick();
		TourguideInfoActivity guide = open(TourguideInfoActivity.class, shadowOf(trip).getNextStartedActivity());
		assertEquals("李导", ((TextView) guide.findViewById(R.id.etName)).getText().toString());
		assertEquals("13800000001", ((TextView) guide.findViewById(R.id.etTelephone)).getText().toString());

		trip.findViewById(R.id.item_image).performClick();
		Intent images = shadowOf(trip).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), images.getComponent().getClassName());
		// The image screen receives the trip's images as a serializable list, which must not be
		// empty.
		assertFalse(((List<?>) images.getSerializableExtra("images")).isEmpty());
		open(ImageActivity.class, images);
	}

	@Test
	public void contactAndShareBeforeTheDetailsArrive() throws Exception {
		TripImpl given = new TripImpl();
		given.setId("11");
		given.setTitle("故宫与天安门半日游");
		// Built directly, with no Host.runServices() afterwards, so the trip's details have not
		// been delivered when the handlers run.
		TripActivity trip = Robolectric.buildActivity(TripActivity.class, new Intent().putExtra("param_trip", given)).setup().get();
		trip.onContactTourGuide(null);
		// Without details, contacting the guide opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The same object is turned into a TripAdvisor tour for the second screen.
		given.setId("1001BJ");
		given.setTripadvisorTrip(true);
		TripAdvisorTripActivity tour = Robolectric.buildActivity(TripAdvisorTripActivity.class, new Intent().putExtra("param_trip", given)).setup().get();
		tour.onClickShare(null);
		// The started intent is a chooser. The share intent sits inside it under EXTRA_INTENT, and
		// its text ends with the tour id as the p parameter.
		Intent shared = shadowOf(tour).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("p=1001BJ"));
	}
}
