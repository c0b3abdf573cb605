/*
 * A horizontally scrolling AdapterView. A data change sets dirty and requests layout; the next
 * onMeasure or onLayout then rebuilds every child from the adapter and measures each at its own
 * width. onLayout places the children side by side, shifted left by offset. Touches go to a
 * GestureDetector: its scrolls move offset within the content width found by the last layout, and
 * its taps pick the child under the finger.
 */
package gallerio.app.zousifang;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways. It holds a view for every item, which suits
 * the short thumbnail strips it is used for.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Starts true so that the first measure builds the children.
	 */
	private boolean dirty = true;
	/**
	 * Pixels of content scrolled past the left edge; 0 shows the first item at the left.
	 */
	private int offset = 0;
	/**
	 * Total width of all children, set by onLayout; until the first layout it is 0, which pins
	 * every scroll at 0.
	 */
	private int contentWidth = 0;
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dirty = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the moves and the release that
				// follow it.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is how far the finger travelled since the last event, positive when dragging
				// left, so the content follows the finger.
				scrollToOffset(offset + (int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// The child index equals the adapter position, because fill adds one child per
					// item in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = a;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		offset = 0;
		// Marks the children for rebuilding and asks for a layout, so the new adapter's items
		// appear from the start.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// getLeft is the on-screen position, so adding offset gives the child's place in the
		// content; scrolling there brings it to the left edge, subject to the clamp.
		if (position >= 0 && position < getChildCount())
			scrollToOffset(getChildAt(position).getLeft() + offset);
	}

	private void scrollToOffset(int x) {
		// Clamped to 0 through contentWidth minus the view width. Example: 1000 px of content in a
		// 400 px view allows 0 to 600, so a drag of 50 from 580 stops at 600; content narrower
		// than the view always gives 0.
		offset = Math.max(0, Math.min(x, contentWidth - getWidth()));
		requestLayout();
	}

	private void fill() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Every item's view is created anew, because no old view is passed for reuse.
				View child = adapter.getView(i, null, this);
				// Views without layout parameters get wrap-content in both directions, which
				// onMeasure then reads.
				LayoutParams lp = child.getLayoutParams();
				if (lp == null)
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				addViewInLayout(child, -1, lp, true);
			}
		}
		dirty = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dirty)
			fill();
		int height = 0;
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A positive fixed width is kept exactly; any other value, match-parent included, is
			// measured at the child's own width.
			child.measure(lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		// The width is always the size offered by the parent; only the height depends on the
		// children.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (dirty) {
			fill();
			// When the data changed after the last measure, the new children have not been
			// measured yet, so they are measured here against the final bounds before being
			// placed.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x - offset, 0, x - offset + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | hands every event to both the detector and the children, even
		// when the detector has already used it.
		return gestures.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
