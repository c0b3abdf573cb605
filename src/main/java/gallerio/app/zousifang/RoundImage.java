/*
 * A Drawable that paints its bitmap through a shader into a circle centred in its bounds, with the
 * shorter side as the diameter.
 */
package gallerio.app.zousifang;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cropped to the largest circle that fits its bounds.
 */
public class RoundImage extends Drawable {
	private final Bitmap bitmap;
	private final BitmapShader shader;
	/**
	 * Anti-aliasing smooths the circle's edge.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP repeats the edge pixels beyond the bitmap; draw always stretches the bitmap over
		// the whole bounds, so this shows only at the border.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The bitmap is stretched over the bounds and the circle is cut from its centre.
		Matrix m = new Matrix();
		// FILL scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap in
		// 100x100 bounds is halved horizontally only, and the circle has radius 50.
		m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(b), Matrix.ScaleToFit.FILL);
		shader.setLocalMatrix(m);
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Nothing is drawn outside the circle, so the drawable is never opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}
}
