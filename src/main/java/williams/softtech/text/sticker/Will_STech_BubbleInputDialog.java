/*
 * Builds its layout in code: an EditText above a Done button. setBubbleTextView loads that
 * bubble's current text into the field; if it was never called, Done passes null as the view. Done
 * hands the bubble and the field's text to the callback, if one is set.
 */
package williams.softtech.text.sticker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits the text of a bubble: the field shows the bubble's text, and Done hands the new text to
 * the CompleteCallBack and closes.
 */
public class Will_STech_BubbleInputDialog extends Dialog {

	public interface CompleteCallBack {
		void onComplete(View bubbleTextView, String text);
	}

	EditText mEditText;
	private Will_STech_BubbleTextView mBubbleTextView;
	private CompleteCallBack mCompleteCallBack;

	public Will_STech_BubbleInputDialog(Context context) {
		super(context);
		setTitle("Edit text");
		mEditText = new EditText(context);
		Button done = new Button(context);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCompleteCallBack != null) {
					mCompleteCallBack.onComplete(mBubbleTextView, mEditText.getText().toString());
				}
				// The dialog closes whether or not a callback is set.
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mEditText);
		layout.addView(done);
		setContentView(layout);
	}

	public void setCompleteCallBack(CompleteCallBack completeCallBack) {
		mCompleteCallBack = completeCallBack;
	}

	public void setBubbleTextView(Will_STech_BubbleTextView bubbleTextView) {
		mBubbleTextView = bubbleTextView;
		// Reads mText directly, since the bubble class shares this package.
		mEditText.setText(bubbleTextView.mText);
	}
}
