/*
 * Exercises the account actions of the GalleRio service in one sequence, since each step depends
 * on the account made by the first: signup twice, login with a wrong and then the right password,
 * password recovery for a known and an unknown name, and a profile update checked by reading the
 * user back from the server.
 */
package gallerio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gallerio.User;
import gallerio.app.Host;
import gallerio.app.Replies;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.request.user.UpdateUserRequest;

/** The account: sign up, log in, recover the password and update the profile through GalleRio. */
@RunWith(RobolectricTestRunner.class)
public class GalleRioTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Extras come as alternating key and value strings, so an odd count throws
	 * ArrayIndexOutOfBoundsException. The receiver is registered before the service starts, so its
	 * reply is collected.
	 */
	private Intent call(String action, String... extras) throws Exception {
		Replies replies = Replies.of(action);
		Intent intent = new Intent(app, GalleRio.class).setAction(action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.startService(intent);
		Host.runServices();
		return replies.last();
	}

	@Test
	public void signUpLogInRecoverAndUpdate() throws Exception {
		assertTrue(call("signup", "name", "walker@mail.example", "pass", "walk1").getBooleanExtra("ret", false));
		Intent again = call("signup", "name", "walker@mail.example", "pass", "other");
		// Each default is the opposite of the expected value, so a reply lacking "ret" fails the
		// assertion instead of passing by default.
		assertFalse(again.getBooleanExtra("ret", true));
		assertNotNull(again.getStringExtra("msg"));

		assertFalse(call("login", "name", "walker@mail.example", "pass", "wrong").getBooleanExtra("ret", true));
		assertTrue(call("login", "name", "walker@mail.example", "pass", "walk1").getBooleanExtra("ret", false));
		// Read after the successful login, because the session now holds the user whose id the
		// update targets.
		String uid = UserSession.getInstance().getSession().getUser().getId();

		assertTrue(call("retrievepassword", "name", "walker@mail.example").getBooleanExtra("ret", false));
		assertFalse(call("retrievepassword", "name", "nobody@mail.example").getBooleanExtra("ret", true));

		UpdateUserRequest update = new UpdateUserRequest(uid);
		update.setFullName("Walker Wang");
		update.setPhone("13800000000");
		// The request goes as a Serializable extra, which the string-only call helper cannot send.
		Intent intent = new Intent(app, GalleRio.class).setAction("update").putExtra("user", update);
		Replies replies = Replies.of("update");
		app.startService(intent);
		Host.runServices();
		assertEquals(1, replies.intents.size());
		User read = ServiceProxy.getService().getUserManager().read(uid);
		assertEquals("Walker Wang", read.getFullName());
		assertEquals("13800000000", read.getPhone());
	}
}
