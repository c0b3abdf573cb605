/*
 * Runs one logged-in user through SocialService in order: the friend list starts empty, a searched
 * user is invited and then appears as a friend, activities and a profile change follow, a
 * generated photo is uploaded, and after logout the same invite is refused. Each step relies on
 * the session and the state left by the one before.
 */
package gallerio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.User;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.request.user.UpdateUserRequest;

/** Social calls: user search, invite, friends, activities, profile and photo update, logout through SocialService. */
@RunWith(RobolectricTestRunner.class)
public class SocialServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The parameters pass through Replies.call, and only the last reply to the action is returned.
	 */
	private Intent call(String action, Serializable... params) throws Exception {
		return Replies.call(SocialService.class, action, params).last();
	}

	private List<String> names(Intent reply) {
		List<String> names = new ArrayList<String>();
		for (User u : (List<User>) reply.getSerializableExtra(SocialService.RETURN_DATA))
			names.add(u.getName());
		return names;
	}

	@Test
	public void inviteFriendUpdateProfileAndPhotoThenLogOut() throws Exception {
		Host.server();
		Host.newUser("social");
		String uid = UserSession.getInstance().getSession().getUser().getId();

		assertEquals(List.of(), names(call(SocialService.RETRIEVE_FRIENDS)));
		Intent found = call(SocialService.SEARCH_USERS, "guide_chen");
		assertEquals(List.of("guide_chen"), names(found));
		User chen = ((List<User>) found.getSerializableExtra(SocialService.RETURN_DATA)).get(0);
		assertTrue(call(SocialService.INVITE_USER, (Serializable) chen).getBooleanExtra(SocialService.RETURN_DATA, false));
		assertEquals(List.of("guide_chen"), names(call(SocialService.RETRIEVE_FRIENDS)));
		// With the arguments false, the user id, 0 and 0, the returned list must hold exactly one
		// entry at this point.
		assertEquals(1, ((List<?>) call(SocialService.RETRIEVE_ACTIVITIES, false, uid, 0, 0).getSerializableExtra(SocialService.RETURN_DATA)).size());

		UpdateUserRequest profile = new UpdateUserRequest(uid);
		profile.setFullName("Social Zhang");
		assertEquals("Social Zhang", ((User) call(SocialService.UPDATE_MY_PROFILE, profile).getSerializableExtra(SocialService.RETURN_DATA)).getFullName());

		File photo = tmp.newFile("photo.jpg"), small = new File(tmp.getRoot(), "small.jpg");
		// A 40 by 30 bitmap filled with one color and written as JPEG at quality 90 gives a small
		// real image file to upload.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The arguments are the photo file, its path and a path for the small copy that does not
		// exist yet; afterwards neither file may remain.
		User pictured = (User) call(SocialService.UPDATE_MY_IMAGE, photo, photo.getPath(), small.getPath()).getSerializableExtra(SocialService.RETURN_DATA);
		assertNotNull(pictured.getImageUri());
		assertEquals(pictured.getImageUri(), ServiceProxy.getService().getUserManager().read(uid).getImageUri());
		assertFalse(photo.exists() || small.exists());

		assertTrue(call(SocialService.LOGOUT).getBooleanExtra(SocialService.RETURN_DATA, false));
		assertNull(UserSession.getInstance().getSession());
		// The default is true, so the invite after logout must report false explicitly.
		assertFalse(call(SocialService.INVITE_USER, (Serializable) chen).getBooleanExtra(SocialService.RETURN_DATA, true));
	}
}
