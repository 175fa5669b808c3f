package williams.softtech.text.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import williams.softtech.sticker.Will_STech_StickerView;

/**
 * A text bubble: the bubble bitmap with its text drawn over it in the colour and typeface given,
 * dragged, scaled, rotated and deleted like a sticker. It has no colour handle; a tap on the
 * bubble being edited is reported as onClick.
 */
public class Will_STech_BubbleTextView extends Will_STech_StickerView {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Will_STech_BubbleTextView view);

		void onClick(Will_STech_BubbleTextView view);

		void onTop(Will_STech_BubbleTextView view);
	}

	String mText = "";
	Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OperationListener mListener;

	/** The bubble art and id that the caller passes (-1 and 0: none) are not used. */
	public Will_STech_BubbleTextView(Context context, int bubbleResource, long id) {
		super(context);
		mColorIcon = null;
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setTextTypeface(Typeface typeface) {
		mTextPaint.setTypeface(typeface);
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		mListener = listener;
	}

	@Override
	protected void onOperation(int operation) {
		if (mListener == null) {
			return;
		}
		switch (operation) {
		case DELETE:
			mListener.onDeleteClick();
			break;
		case EDIT:
			mListener.onEdit(this);
			break;
		case CLICK:
			mListener.onClick(this);
			break;
		case TOP:
			mListener.onTop(this);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		// Half the bubble's height, smaller where the text would not fit its width.
		float width = mBitmap.getWidth();
		float height = mBitmap.getHeight();
		mTextPaint.setTextSize(height / 2);
		float textWidth = mTextPaint.measureText(mText);
		if (textWidth > width * 0.9f) {
			mTextPaint.setTextSize(height / 2 * width * 0.9f / textWidth);
		}
		canvas.save();
		canvas.concat(mMatrix);
		canvas.drawText(mText, width / 2, (height - mTextPaint.ascent() - mTextPaint.descent()) / 2,
				mTextPaint);
		canvas.restore();
	}
}
