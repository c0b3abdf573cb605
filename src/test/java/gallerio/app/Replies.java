package gallerio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Collects the local broadcasts of the given actions, as the app's screens receive them. */
public class Replies extends BroadcastReceiver {
	public final List<Intent> intents = new ArrayList<Intent>();

	public static Replies of(String... actions) {
		Replies replies = new Replies();
		for (String action : actions) {
			LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(replies, new IntentFilter(action));
		}
		return replies;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intents.add(intent);
	}

	public Intent last() {
		return intents.get(intents.size() - 1);
	}
}
