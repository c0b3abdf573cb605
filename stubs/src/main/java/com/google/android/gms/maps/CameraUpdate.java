// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): a move to a point and zoom,
// or to the centre of bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	CameraPosition apply(CameraPosition from) {
		// Keeps the old zoom here; the real map zooms to fit the bounds.
		if (bounds != null)
			return new CameraPosition(bounds.getCenter(), from.zoom);
		return new CameraPosition(target, zoom);
	}
}
