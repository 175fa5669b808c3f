/*
 * Builds one child per adapter item on the first layout after an adapter is set, then places the
 * children side by side, shifted left by the scroll offset. The gesture detector turns drags into
 * scrollContentTo calls. Those calls clamp the offset to the content width and move every child in
 * place, with no new layout. Taps become performItemClick for the child under the finger.
 * setAdapter clears the children and the offset, so the next layout rebuilds them.
 */
package williams.softtech.hscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out from left to right, scrolls sideways under the finger
 * and reports a tapped item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels the content is scrolled left; 0 shows the first item at the left edge.
	 */
	private int mOffset;
	/**
	 * Total width of all children, which caps how far scrolling can go.
	 */
	private int mContentWidth;
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down is what makes the detector receive the scroll and tap events
				// that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// content follows the finger.
				scrollContentTo(mOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index doubles as the adapter position, because each item gets
						// exactly one child, added in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		// Children are built only when none exist, so later layouts just reposition them.
		if (getChildCount() == 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, -1, params != null ? params
						: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Adding back mOffset gives the width from the first child's left edge. For example, three
		// 100 px children at offset 50 end at x = 250, so the content width is 300.
		mContentWidth = x + mOffset;
	}

	private void scrollContentTo(int x) {
		// Clamps the offset to 0..(content − view width). With 300 px of content in a 200 px view
		// the largest offset is 100. Content narrower than the view gives a negative cap, which
		// max turns into 0.
		x = Math.max(0, Math.min(x, mContentWidth - getWidth()));
		for (int i = 0; i < getChildCount(); i++) {
			// Moving from offset 0 to 40 shifts each child by −40.
			getChildAt(i).offsetLeftAndRight(mOffset - x);
		}
		mOffset = x;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
