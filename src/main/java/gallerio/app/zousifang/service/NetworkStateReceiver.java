/*
 * Turns connectivity broadcasts into available or unavailable callbacks. onReceive reads the
 * active network's state and compares it with the last state it saw. Only when the state has
 * changed does it call every registered listener, in the order they were added.
 */
package gallerio.app.zousifang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives connectivity changes and tells its listeners when the network comes or goes, judged by
 * the active network. A listener hears only changes of state, the first answer included.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public interface NetworkStateReceiverListener {
		void networkAvailable();
		void networkUnavailable();
	}

	private final List<NetworkStateReceiverListener> listeners = new ArrayList<NetworkStateReceiverListener>();
	private Boolean connected = null;

	public void addListener(NetworkStateReceiverListener listener) {
		// Duplicates are kept, so a listener added twice hears each change twice. A listener added
		// late hears nothing until the state next changes.
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the lack of an active network both count as
		// disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean now = info != null && info.isConnected();
		if (connected != null && connected == now) {
			return;
		}
		connected = now;
		for (NetworkStateReceiverListener listener : listeners) {
			if (now) {
				listener.networkAvailable();
			} else {
				listener.networkUnavailable();
			}
		}
	}
}
