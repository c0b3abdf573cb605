/*
 * Records local broadcasts for tests: of registers one receiver for several actions, call starts a
 * service and drives it through Host.runServices, and intents keeps every reply in the order it
 * arrived.
 */
package gallerio.app;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Collects the local broadcasts of the given actions, as the app's screens receive them. */
public class Replies extends BroadcastReceiver {
	public final List<Intent> intents = new ArrayList<Intent>();

	public static Replies of(String... actions) {
		Replies replies = new Replies();
		for (String action : actions) {
			// The same receiver is registered once per action, so replies to all of them land in
			// the one list.
			LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(replies, new IntentFilter(action));
		}
		return replies;
	}

	/** Starts the service with the action and its "parameters", as the screens do, runs the started services and returns the replies to the action. */
	public static Replies call(Class<? extends IntentService> service, String action, Serializable... parameters) throws ClassNotFoundException {
		Replies replies = of(action);
		Context app = RuntimeEnvironment.getApplication();
		// The parameters travel as an ArrayList under "parameters" because ArrayList is
		// Serializable; the receiver is already registered at this point, so no reply from the
		// service is missed.
		app.startService(new Intent(app, service).setAction(action).putExtra("parameters", new ArrayList<Serializable>(Arrays.asList(parameters))));
		Host.runServices();
		return replies;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intents.add(intent);
	}

	public Intent last() {
		// Throws IndexOutOfBoundsException when nothing was received, so a missing reply fails the
		// test at this call.
		return intents.get(intents.size() - 1);
	}
}
