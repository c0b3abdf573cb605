/*
 * Static helpers for views, bitmaps and files. compressImageFile and ImageThreadLoader rely on
 * closeResource to close streams in finally blocks without nesting another try.
 */
package gallerio.app.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class MiscUtils {

	/**
	 * The view's bounds in screen coordinates.
	 */
	public static Rect getLocationOnScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Rect takes left, top, right and bottom, so the size is added to the top-left corner; a
		// 100x40 view at (10,20) gives (10,20,110,60).
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/**
	 * A copy of the bitmap with corners rounded by the radius.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
		// where that mask is opaque, leaving the corners transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Writes the image at srcPath as a JPEG of the given quality (0-100) to dstPath.
	 *
	 * @return false when the source is no image or the copy cannot be written
	 */
	public static boolean compressImageFile(String srcPath, String dstPath, int quality) {
		// A path that cannot be decoded yields null, and no output file is created in that case.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dstPath);
			// Returns what compress reports; a failure to open dstPath throws
			// FileNotFoundException, which is an IOException, so it also returns false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path, including after a successful compress, and tolerates a null
			// stream when opening failed.
			closeResource(out);
		}
	}

	public static boolean deleteFile(String path) {
		// A null path returns false without touching the file system; otherwise the result is
		// whatever File.delete reports.
		return path != null && new File(path).delete();
	}

	/**
	 * Closes the resource, if any, ignoring a failure to close.
	 */
	public static void closeResource(Closeable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (IOException e) {
			}
		}
	}
}
