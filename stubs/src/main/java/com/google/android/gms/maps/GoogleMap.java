// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): keeps its camera and camera
// listener; renders nothing. A camera change is reported on the main thread after the move, as the
// map does.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private CameraPosition cameraPosition = new CameraPosition(null, 0);
	private OnCameraChangeListener cameraChangeListener;

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options.getPosition(), options.getTitle());
	}

	public void clear() {
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (cameraChangeListener != null)
					cameraChangeListener.onCameraChange(cameraPosition);
			}
		});
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}
}
