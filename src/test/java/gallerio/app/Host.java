/*
 * Test support shared by the Robolectric suites. server prepares the environment at the start of
 * every test, runServices carries the app's started IntentServices through to completion on the
 * test thread, and newUser leaves a logged-in session behind. Tests call server first and call
 * runServices after any action that starts a service, so replies and broadcasts have arrived
 * before the assertions run.
 */
package gallerio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gallerio.app.zousifang.data.userSettings;
import gallerio.request.user.RegisterRequest;
import standin.StandInServer;

/**
 * Does Android's part under Robolectric: the stand-in server with the settings pointed at it, and the
 * services that the app started, each run with its intent, with the main looper idled so that local
 * broadcasts arrive; and registers the fresh users that tests log in with. Used by the start and by the tests.
 */
public final class Host {
	/**
	 * Static, so one server serves every test in the JVM; access goes through the synchronized
	 * server method.
	 */
	private static StandInServer server;

	private Host() {
	}

	/**
	 * Starts the stand-in server once for this JVM on 127.0.0.1 and a free port, and points the settings at it.
	 * Each test is a new process to the app: the local broadcast receivers and region listeners of earlier tests'
	 * screens are dropped. Called first in each test, before the Application is created (lazyApplication=ON).
	 */
	public static synchronized StandInServer server() throws Exception {
		// Clearing the singleton field makes LocalBroadcastManager.getInstance build a fresh
		// manager for this test's application, so receivers registered with the old one, Replies
		// instances included, receive nothing now. These resets run on every call, not only the
		// first.
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field listeners = userSettings.class.getDeclaredField("regionlisteners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		// The properties are set only on the first call; later tests reuse the same URLs.
		if (server == null) {
			server = StandInServer.start();
			System.setProperty("gallerio.server", server.url());
			System.setProperty("gallerio.tourapi", server.url() + "/service/");
			System.setProperty("gallerio.geoip", server.url() + "/json");
		}
		return server;
	}

	/** Runs every started service with its intent, idling the main looper, until nothing is left to do. */
	@SuppressWarnings("unchecked")
	public static void runServices() throws ClassNotFoundException {
		Intent intent;
		do {
			// Idling first lets queued main-thread work run, which may start further services or
			// deliver broadcasts from the service just handled; the last pass idles, finds no
			// intent and ends the loop.
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (intent != null) {
				Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
			}
		} while (intent != null);
	}

	/** Registers a new user named the prefix and the time, with that name at mail.example and password "pw", logs it in, and returns the name. */
	public static String newUser(String prefix) throws Exception {
		// nanoTime keeps the names distinct between calls in the same JVM, so repeated
		// registrations do not collide.
		String name = prefix + System.nanoTime();
		UserSession.getInstance().setSession(ServiceProxy.getService().getUserManager().register(new RegisterRequest(name, name + "@mail.example", "pw")));
		return name;
	}
}
