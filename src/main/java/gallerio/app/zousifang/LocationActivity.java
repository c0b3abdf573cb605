/*
 * Base for screens that need the device position. onResume picks the most recent last-known fix
 * over the enabled providers, stores it in fix, and calls onConnected or onConnectionFailed, which
 * subclasses override to start their work. getCurrentLocation turns that fix into a Location with
 * a geocoded address, and getLocationCriteria builds a proximity search around any Location. No
 * new fix is requested, so the position is only as fresh as the providers' cache.
 */
package gallerio.app.zousifang;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import gallerio.Location;
import gallerio.app.util.Logger;
import gallerio.request.search.LocationCriteria;
import gallerio.service.LocationImpl;

/**
 * Base of the screens that search around the device. Each onResume takes the newest last known
 * fix of the enabled providers and calls onConnected, or onConnectionFailed when there is none.
 */
public abstract class LocationActivity extends Activity {
	private static final String CLASS_NAME = LocationActivity.class.getName();
	/** Search radius around the fix, as the other searches use (500 km). */
	private static final int RADIUS = 500;

	private android.location.Location fix = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Reset first, so a resume that finds no fix reports failure instead of reusing the
		// previous one.
		fix = null;
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			// Passing true lists only the enabled providers.
			for (String provider : lm.getProviders(true)) {
				try {
					android.location.Location l = lm.getLastKnownLocation(provider);
					// Only getTime is compared, so a network fix from a minute ago beats a GPS fix
					// from an hour ago, whatever their accuracy.
					if (l != null && (fix == null || l.getTime() > fix.getTime()))
						fix = l;
				} catch (SecurityException e) {
					// The provider is logged and skipped, and the others are still tried.
					Logger.e(CLASS_NAME, "onResume", "No location permission for " + provider, e);
				}
			}
		}
		// The hint is always null, and the failure result is built here rather than taken from any
		// connection.
		if (fix != null)
			onConnected(null);
		else
			onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
	}

	public void onConnected(Bundle connectionHint) {
		Logger.i(CLASS_NAME, "onConnected", "fix " + fix);
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.i(CLASS_NAME, "onConnectionFailed", "no location fix");
	}

	/**
	 * The last fix, with its address from the Geocoder, or its coordinates when no address is
	 * known; null without a fix.
	 */
	protected Location getCurrentLocation() {
		if (fix == null)
			return null;
		LocationImpl location = new LocationImpl();
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		String address = null;
		if (Geocoder.isPresent()) {
			try {
				// The lookup is synchronous and asks for one result. An IOException leaves city,
				// state, country and postal code unset and falls back to coordinates.
				List<Address> found = new Geocoder(this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					// getMaxAddressLineIndex is -1 when the address has no lines, and the locality
					// is used then.
					address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
					location.setCity(a.getLocality());
					location.setState(a.getAdminArea());
					location.setCountry(a.getCountryCode());
					location.setPostalCode(a.getPostalCode());
				}
			} catch (IOException e) {
				Logger.e(CLASS_NAME, "getCurrentLocation", "Geocoder failed", e);
			}
		}
		// Locale.US keeps the decimal point a dot; for example, 22.281945 and 114.158893 become
		// "22.2819,114.1589".
		if (address == null || address.isEmpty())
			address = String.format(Locale.US, "%.4f,%.4f", fix.getLatitude(), fix.getLongitude());
		location.setAddress(address);
		return location;
	}

	protected LocationCriteria getLocationCriteria(Location location) {
		LocationCriteria criteria = new LocationCriteria();
		criteria.setProximityFilter(new LocationCriteria.ProximityFilter(
				location.getLatitude(), location.getLongitude(), RADIUS));
		return criteria;
	}
}
