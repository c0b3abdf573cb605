/*
 * Static helpers that read the system display metrics and give a device id that stays the same
 * across calls.
 */
package gallerio.app.util;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * The screen's size and the device's id.
 */
public class DeviceUtil {

	public static int getWidthPX() {
		// Read from the system resources, so the values describe the whole display in pixels, not
		// a window or the app's configuration.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPX() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * The Android id; a device without one gets an id made once and kept in the app's settings.
	 */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty Android id falls back to a random UUID kept under "id" in the private
		// "device" preferences; later calls read that same value back.
		if (id == null || id.length() == 0) {
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = prefs.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("id", id).apply();
			}
		}
		return id;
	}
}
