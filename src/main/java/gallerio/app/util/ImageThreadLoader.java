/*
 * Loads bitmaps in the background and caches them in memory by URL. loadImage answers from the
 * cache at once, or queues a download on a two-thread pool. The download decodes the image, scales
 * it if a size is set, caches it, and posts it to the listener on the main looper. A failed load
 * is logged and never reaches the listener.
 */
package gallerio.app.util;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads remote images on background threads and keeps them in memory. Listeners are called on
 * the UI thread.
 */
public class ImageThreadLoader {
	private static final String CLASS_NAME = ImageThreadLoader.class.getName();
	/**
	 * Synchronized because worker threads write to it while the UI thread reads; nothing ever
	 * removes an entry.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * volatile so workers see a size set from another thread; it is read when a download finishes,
	 * not when it is queued.
	 */
	private volatile int width;
	private volatile int height;

	public interface ImageLoadedListener {
		void imageLoaded(Bitmap imageBitmap);
	}

	/**
	 * Images loaded from now on are scaled to this size; 0 keeps their own size.
	 */
	public void setBitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Bitmap getCacheImage(String url) {
		return url == null ? null : cache.get(url);
	}

	/**
	 * @return the cached image, or null when it is being loaded and will reach the listener
	 */
	public Bitmap loadImage(final String url, final ImageLoadedListener listener) throws MalformedURLException {
		Bitmap cached = getCacheImage(url);
		if (cached != null) {
			return cached;
		}
		// Parsed on the calling thread, so a malformed URL throws here before anything is queued.
		final URL source = new URL(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = source.openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						MiscUtils.closeResource(in);
					}
				} catch (Exception e) {
					Logger.e(CLASS_NAME, "loadImage", "Cannot load " + url, e);
				}
				// A failed or undecodable download stops here, so nothing is cached and the
				// listener is not called; a later call tries again.
				if (bitmap == null) {
					return;
				}
				// Scaling needs both sides to be positive; a size of 100 by 0, for example, keeps
				// the decoded size.
				if (width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				// Two calls for the same uncached URL each start a download, and the later put
				// replaces the earlier bitmap.
				cache.put(url, bitmap);
				final Bitmap loaded = bitmap;
				// Posted to the main looper so the listener can touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.imageLoaded(loaded);
					}
				});
			}
		});
		return null;
	}
}
