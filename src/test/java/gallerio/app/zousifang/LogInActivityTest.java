/*
 * Walks the account screens. Reserving a trip while logged out opens the log-in screen, and from
 * there sign-up creates a user. A wrong password then shows an alert and keeps the screen open,
 * while the right one saves the credentials and starts the date picker carrying the trip. The
 * second test checks that a hardware Enter on the password field starts the sign-up service only
 * once. setUp logs out after the services run, so every test starts with no session; logIn fills
 * both fields, taps the button found by its shown text and runs services so the outcome can be
 * asserted.
 */
package gallerio.app.zousifang;

import static gallerio.app.zousifang.Screens.click;
import static gallerio.app.zousifang.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gallerio.Trip;
import gallerio.app.Host;
import gallerio.app.UserSession;
import gallerio.service.TripImpl;

/** The account: a trip's reserve asks for a log-in; a user made by sign-up logs in and goes on to the date picker. */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		Host.runServices();
		UserSession.getInstance().logout();
	}

	private static void logIn(Activity login, String name, String pass) throws Exception {
		((EditText) login.findViewById(gallerio.app.common.R.id.txtUser)).setText(name);
		((EditText) login.findViewById(gallerio.app.common.R.id.txtPass)).setText(pass);
		click(login, gallerio.app.common.R.string.login_button);
		Host.runServices();
	}

	@Test
	public void signUpThenLogInReturnsToTheScreenThatAsked() throws Exception {
		TripImpl trip = new TripImpl();
		trip.setId("11");
		trip.setTitle("故宫与天安门半日游");
		TripActivity tripScreen = open(TripActivity.class, new Intent().putExtra("param_trip", trip));
		click(tripScreen, R.string.reserve);
		LogInActivity login = open(LogInActivity.class, shadowOf(tripScreen).getNextStartedActivity());

		click(login, gallerio.app.common.R.string.login_register);
		SignUpActivity signUp = open(SignUpActivity.class, shadowOf(login).getNextStartedActivity());
		// System.nanoTime makes the address differ on every run, so sign-up does not meet a user
		// that already exists.
		String email = "hiker" + System.nanoTime() + "@mail.example";
		((EditText) signUp.findViewById(gallerio.app.common.R.id.txtUser)).setText(email);
		EditText pass = (EditText) signUp.findViewById(gallerio.app.common.R.id.txtPass);
		pass.setText("hike1");
		// IME_ACTION_DONE submits the form as the keyboard's done key would, without tapping a
		// button.
		pass.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Host.runServices();
		assertEquals(PromotionActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
		// Sign-up leaves a session behind; it is cleared so that both log-ins below start from
		// none, which the null check after the wrong password relies on.
		UserSession.getInstance().logout();

		// The log-in screen opened before sign-up is reused, so the final result must come back to
		// the screen that asked.
		logIn(login, email, "wrong");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(login.getString(gallerio.app.common.R.string.login_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());
		assertEquals(null, UserSession.getInstance().getSession());

		logIn(login, email, "hike1");
		assertNotNull(UserSession.getInstance().getSession());
		// The same file and keys that StartUpTest's saveLogin writes for the start-up log-in; mode
		// 0 is private.
		SharedPreferences saved = login.getSharedPreferences("mylogin", 0);
		assertEquals(email, saved.getString("username", null));
		assertEquals("hike1", saved.getString("password", null));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DateTimePickerActivity.class.getName(), next.getComponent().getClassName());
		// The trip put into "param_trip" on the trip screen is passed on through log-in to the
		// date picker.
		assertEquals("11", ((Trip) next.getSerializableExtra("param_trip")).getId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void enterOnAKeyboardSignsUpOnce() throws Exception {
		SignUpActivity signUp = open(SignUpActivity.class, new Intent());
		((EditText) signUp.findViewById(gallerio.app.common.R.id.txtUser)).setText("typist@mail.example");
		EditText pass = (EditText) signUp.findViewById(gallerio.app.common.R.id.txtPass);
		pass.setText("type1");
		// A full key press is a down event and an up event; both are sent, so a handler that acted
		// on each would leave a second service.
		pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertNotNull(shadowOf(signUp).getNextStartedService());
		// The second poll finds nothing, which proves the one press started exactly one service.
		assertNull(shadowOf(signUp).getNextStartedService());
	}
}
