/*
 * Drives the settings screen of a signed-in account and checks the effects on the server, the
 * session and the stored preferences. One long test runs its steps in order: the title of a new
 * account, a profile save through userService, a camera photo upload, a gallery pick that starts
 * nothing, then logout. Each step relies on the session the earlier ones left. A second test
 * starts with no session and expects a redirect to login.
 */
package gallerio.app.zousifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import gallerio.User;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.zousifang.service.userService;

/** Settings: the title of a new account, the profile form, a new photo from the camera, and log out. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the README's start runs
	public void profilePhotoAndLogout() throws Exception {
		Host.server();
		String name = Host.newUser("settler");
		// The id is taken right after sign-up so the stored user can be read back from the user
		// manager.
		String uid = UserSession.getInstance().getSession().getUser().getId();
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		String title = ((TextView) settings.findViewById(R.id.txt_title)).getText().toString();
		// A new account has no first name yet; the title must not show the text null for it.
		assertFalse(title, title.contains("null"));

		settings.findViewById(R.id.layout_address).performClick();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) info.findViewById(R.id.etFirstName)).setText("Lan");
		((EditText) info.findViewById(R.id.etTelephone)).setText("13911112222");
		((EditText) info.findViewById(R.id.etCity)).setText("北京");
		// Registered before onSave, so the update reply is captured once Host.runServices() runs
		// the service.
		Replies updated = Replies.of(userService.ACTION_UPDATE);
		info.onSave(null);
		Host.runServices();
		assertEquals("Lan", ((User) updated.last().getSerializableExtra(userService.RETURN_DATA)).getFirstName());
		User saved = ServiceProxy.getService().getUserManager().read(uid);
		assertEquals("Lan", saved.getFirstName());
		assertEquals("13911112222", saved.getPhone());
		// The email set at sign-up is kept after the form is saved.
		assertEquals(name + "@mail.example", saved.getEmail());
		// The session's user is refreshed as well, not only the server copy.
		assertEquals("Lan", UserSession.getInstance().getSession().getUser().getFirstName());

		settings.findViewById(R.id.ivProfileImage).performClick();
		// Item 0 of the photo dialog starts the camera with a file uri under EXTRA_OUTPUT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(settings).getNextStartedActivity();
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// No camera app runs here, so the test writes a small JPEG where the camera would,
		// creating the folder first.
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Reporting RESULT_OK lets the screen read that file and start the upload, which the next
		// Host.runServices() performs.
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		Host.runServices();
		String image = UserSession.getInstance().getSession().getUser().getImageUri();
		assertNotNull(image);
		assertEquals(image, ServiceProxy.getService().getUserManager().read(uid).getImageUri());

		// a picture from a gallery whose provider gives no file path is not uploaded
		settings.findViewById(R.id.ivProfileImage).performClick();
		// Item 1 picks from a gallery; the content uri given back has no file path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures.example/7")));
		// No service was started, so nothing was uploaded.
		assertNull(shadowOf(settings).getNextStartedService());

		// Stored login details are put in place so that logout can be seen clearing them.
		settings.getSharedPreferences("mylogin", 0).edit().putString("username", name).putString("password", "pw").commit();
		settings.findViewById(R.id.layout_logout).performClick();
		Host.runServices();
		assertNull(UserSession.getInstance().getSession());
		// Logout writes an empty username rather than removing the key, which is why the result is
		// the empty string and not the null default.
		assertEquals("", settings.getSharedPreferences("mylogin", 0).getString("username", null));
		assertEquals(PromotionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void withoutSessionAsksForLogin() throws Exception {
		// Clearing the session makes setup() redirect at once.
		UserSession.getInstance().setSession(null);
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(gallerio.app.view.LogInActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries OrderActivity under param_class, and the settings screen
		// finishes itself.
		assertEquals(OrderActivity.class, login.getSerializableExtra("param_class"));
		assertTrue(settings.isFinishing());
	}
}
