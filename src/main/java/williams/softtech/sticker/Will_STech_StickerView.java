/*
 * Keeps one Matrix that maps the sticker bitmap onto the view. Drawing, the handle positions from
 * corners(), hit testing and every gesture read or change that matrix. onTouchEvent picks a mode
 * on the down: a handle, the sticker body, or no claim. Move events then translate the sticker, or
 * scale and rotate it about the bitmap centre, and the up resets the mode. Operations go through
 * onOperation, so a subclass can send them to its own listener.
 */
package williams.softtech.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

/**
 * A sticker over the photo: its bitmap is dragged with a finger, and scaled and rotated from the
 * handle at its bottom right corner. In edit mode it shows a border, the delete handle (top left)
 * and the colour handle (top right). Touches outside the sticker pass on to the views below.
 */
public class Will_STech_StickerView extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Will_STech_StickerView view);

		void onColorClick(Will_STech_StickerView view);

		void onTop(Will_STech_StickerView view);
	}

	/**
	 * CLICK is raised only on an up that ends a body drag. The drag must have started on a sticker
	 * already in edit mode and never passed the touch slop. This class's onOperation ignores
	 * CLICK.
	 */
	protected static final int DELETE = 0, COLOR = 1, EDIT = 2, TOP = 3, CLICK = 4;
	private static final int NONE = 0, DRAG = 1, ZOOM_ROTATE = 2;

	protected Bitmap mBitmap;
	protected final Matrix mMatrix = new Matrix();
	/** Null where the view has no colour handle. */
	protected Bitmap mColorIcon;
	private Bitmap mDeleteIcon, mResizeIcon;
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * mWasInEdit holds the edit state at the down, before the EDIT listener can change it. mMoved
	 * records whether the finger passed the touch slop since the down.
	 */
	boolean mInEdit;
	private boolean mWasInEdit, mMoved;
	private int mMode = NONE;
	/**
	 * mDown is where the gesture began, used for the slop test. mLast is the previous event.
	 * mLastDistance and mLastAngle are measured from the bitmap centre for the resize handle.
	 */
	private float mDownX, mDownY, mLastX, mLastY, mLastDistance, mLastAngle;
	private OperationListener mListener;

	public Will_STech_StickerView(Context context) {
		super(context);
		mDeleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
		mColorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_color);
		mResizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(2);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Before the view has a size, this centres against zero width and height; onSizeChanged
		// centres again once a size arrives.
		center();
	}

	public void setInEdit(boolean inEdit) {
		mInEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		mListener = listener;
	}

	/** Shows the given bitmap in the colour given, keeping each pixel's transparency. */
	public void changeImageColor(Bitmap source, int color) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Keeps each pixel's alpha byte and takes the RGB from color. For example, 0x80123456
			// with 0xFFFF0000 becomes 0x80FF0000. The matrix is untouched, so the sticker keeps
			// its place.
			pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
		}
		mBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		invalidate();
	}

	/** Tells the listener of an operation; a subclass with its own listener overrides this. */
	protected void onOperation(int operation) {
		if (mListener == null) {
			return;
		}
		switch (operation) {
		case DELETE:
			mListener.onDeleteClick();
			break;
		case COLOR:
			mListener.onColorClick(this);
			break;
		case EDIT:
			mListener.onEdit(this);
			break;
		case TOP:
			mListener.onTop(this);
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first size (old width 0) recentres, so later size changes do not undo the
		// user's moves.
		if (oldw == 0) {
			center();
		}
	}

	private void center() {
		if (mBitmap != null) {
			// Replaces the whole matrix with a translation, dropping any scale or rotation. A
			// 100×50 bitmap in a 400×300 view is moved to (150, 125).
			mMatrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f,
					(getHeight() - mBitmap.getHeight()) / 2f);
		}
		invalidate();
	}

	/** The corners top left, top right, bottom right and bottom left, as x, y pairs. */
	private float[] corners() {
		// Needs mBitmap to be non-null; every caller checks it first.
		float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(),
				0, mBitmap.getHeight()};
		mMatrix.mapPoints(points);
		return points;
	}

	private static boolean onHandle(Bitmap icon, float cx, float cy, float x, float y) {
		// The hit area is a box the icon's size, centred on the corner; a null icon never matches,
		// so a view without a colour icon has no colour handle.
		return icon != null && Math.abs(x - cx) <= icon.getWidth() / 2f
				&& Math.abs(y - cy) <= icon.getHeight() / 2f;
	}

	private boolean onSticker(float x, float y) {
		Matrix inverse = new Matrix();
		// Maps the touch back into bitmap coordinates, so the test holds after rotation and
		// scaling; if mMatrix can't be inverted, inverse stays the identity.
		mMatrix.invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] < mBitmap.getWidth() && point[1] >= 0
				&& point[1] < mBitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mMatrix, null);
		if (mInEdit) {
			float[] p = corners();
			for (int i = 0; i < 8; i += 2) {
				// The index wraps with % 8, so the fourth side runs from the bottom left back to
				// the top left (i = 6 gives p[6],p[7] to p[0],p[1]).
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mBorderPaint);
			}
			drawHandle(canvas, mDeleteIcon, p[0], p[1]);
			drawHandle(canvas, mColorIcon, p[2], p[3]);
			drawHandle(canvas, mResizeIcon, p[4], p[5]);
		}
	}

	private static void drawHandle(Canvas canvas, Bitmap icon, float cx, float cy) {
		if (icon != null) {
			canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - icon.getHeight() / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		float[] p = corners();
		// The midpoint of the top-left to bottom-right diagonal stays the bitmap centre under any
		// affine matrix.
		float cx = (p[0] + p[4]) / 2;
		float cy = (p[1] + p[5]) / 2;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Handles are tested before the body, in the order delete, colour, resize. A down on a
			// corner icon is therefore a handle even where the icon overlaps the sticker.
			if (mInEdit && onHandle(mDeleteIcon, p[0], p[1], x, y)) {
				onOperation(DELETE);
				return true;
			}
			if (mInEdit && onHandle(mColorIcon, p[2], p[3], x, y)) {
				onOperation(COLOR);
				return true;
			}
			if (mInEdit && onHandle(mResizeIcon, p[4], p[5], x, y)) {
				mMode = ZOOM_ROTATE;
				// Distance and angle from the centre are recorded on the down, so the first move
				// has a value to compare against.
				mLastDistance = (float) Math.hypot(x - cx, y - cy);
				mLastAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
			} else if (onSticker(x, y)) {
				mMode = DRAG;
				mWasInEdit = mInEdit;
				// The sticker comes to the front and reports TOP on every body down; EDIT is
				// reported only if it was not already in edit mode.
				bringToFront();
				onOperation(TOP);
				if (!mInEdit) {
					onOperation(EDIT);
				}
			} else {
				// Refusing the down means this view gets no more events of the gesture, so the
				// touch can reach views below.
				return false;
			}
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mMoved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
			} else if (mMode == ZOOM_ROTATE) {
				float distance = (float) Math.hypot(x - cx, y - cy);
				float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
				if (mLastDistance > 0) {
					// Scales by the ratio of distances about the centre: a finger moving from 50
					// px to 100 px away doubles the size. The guard avoids dividing by zero.
					mMatrix.postScale(distance / mLastDistance, distance / mLastDistance, cx, cy);
				}
				// The angle difference rotates about the centre. Crossing ±180° gives a step near
				// 360°, which looks the same as the small turn.
				mMatrix.postRotate(angle - mLastAngle, cx, cy);
				mLastDistance = distance;
				mLastAngle = angle;
			}
			// Once the finger passes the slop from the down point, mMoved stays true for the rest
			// of the gesture.
			mMoved |= Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			mLastX = x;
			mLastY = y;
			invalidate();
			return mMode != NONE;
		case MotionEvent.ACTION_UP:
			// A tap on the sticker that was already being edited.
			if (mMode == DRAG && mWasInEdit && !mMoved) {
				onOperation(CLICK);
			}
			mMode = NONE;
			return true;
		}
		// Other actions, such as extra pointers, are claimed only while a gesture mode is active.
		return mMode != NONE;
	}
}
