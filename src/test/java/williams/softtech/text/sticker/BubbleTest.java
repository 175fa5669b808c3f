/*
 * Drives the text bubble under Robolectric. openPopup opens the text popup from a fresh editor,
 * and addBubble fills it in and adds a bubble. The tests then check the added bubble, the refusal
 * of empty text, and editing through the bubble's input dialog.
 */
package williams.softtech.text.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import williams.softtech.coffeemugphotoeditor.Screens;
import williams.softtech.coffeemugphotoeditor.Will_STech_ImageEditing;
import williams.softtech.hscroll.HorizontalListView;

/** Text: a bubble written in the popup, then edited through the dialog. */
@RunWith(RobolectricTestRunner.class)
public class BubbleTest {

	private Will_STech_ImageEditing editor;
	private View popup;

	/** Editor -> text control -> the popup. */
	private void openPopup() {
		editor = Screens.openEditor(0);
		editor.findViewById(R.id.iv_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The idle above lets a posted showing of the popup happen before the latest popup is
		// read.
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		// The caller passes one down time for all events of a gesture, so the view treats them as
		// one gesture. The event time is the current uptime.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text, picks the second font after scrolling the strip, picks red, adds. */
	private Will_STech_BubbleTextView addBubble(String text) {
		openPopup();
		((EditText) popup.findViewById(R.id.txtSticker)).setText(text);
		HorizontalListView fonts = popup.findViewById(R.id.hListView);
		long down = SystemClock.uptimeMillis();
		// Drags from near the right edge to near the left edge to scroll the font strip before a
		// font is picked.
		touch(fonts, down, MotionEvent.ACTION_DOWN, fonts.getWidth() - 5, 10);
		touch(fonts, down, MotionEvent.ACTION_MOVE, 5, 10);
		touch(fonts, down, MotionEvent.ACTION_UP, 5, 10);
		// The child at index 1 after the scroll must be the font that the first test expects at
		// index 1 of the fonts asset folder.
		View second = fonts.getChildAt(1);
		down = SystemClock.uptimeMillis();
		touch(fonts, down, MotionEvent.ACTION_DOWN, second.getLeft() + 5, 10);
		touch(fonts, down, MotionEvent.ACTION_UP, second.getLeft() + 5, 10);
		popup.findViewById(R.id.popColor).performClick();
		((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 4, 0);
		popup.findViewById(R.id.btntxtSticker).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return editor.mCurrentEditTextView;
	}

	@Test
	public void popupAddsBubbleWithItsTextFontAndColour() throws Exception {
		Will_STech_BubbleTextView bubble = addBubble("Good morning");

		assertSame(editor.findViewById(R.id.main_frm), bubble.getParent());
		assertEquals("Good morning", bubble.mText);
		assertEquals(Color.RED, bubble.mTextPaint.getColor());
		// The typeface is checked through its font description, whose family name is the asset
		// path, for example fonts/ followed by the second file name.
		assertEquals("fonts/" + editor.getAssets().list("fonts")[1],
				shadowOf(bubble.mTextPaint.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void emptyTextToastsAndAddsNothing() {
		openPopup();

		// Adds with the text box left empty.
		popup.findViewById(R.id.btntxtSticker).performClick();

		assertEquals("enter text", ShadowToast.getTextOfLatestToast());
		assertNull(editor.mCurrentEditTextView);
		// A refused add leaves no current bubble and an empty mViews.
		assertEquals(0, editor.mViews.size());
	}

	@Test
	public void tapOnBubbleEditsItsTextThroughDialog() {
		Will_STech_BubbleTextView bubble = addBubble("Hello");
		View frame = editor.findViewById(R.id.main_frm);
		long down = SystemClock.uptimeMillis();
		// The bubble sits at the frame's centre, so a tap there reaches it and opens its input
		// dialog.
		touch(frame, down, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, frame.getHeight() / 2f);
		touch(frame, down, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f);

		Will_STech_BubbleInputDialog dialog = (Will_STech_BubbleInputDialog) ShadowDialog.getLatestDialog();
		assertEquals("Hello", dialog.mEditText.getText().toString());
		dialog.mEditText.setText("Goodbye");
		// Done is found as the first view showing that text in the dialog's window.
		Screens.clickText(dialog.getWindow().getDecorView(), "Done");

		assertEquals("Goodbye", bubble.mText);
		// Editing the text keeps the colour that was chosen in the popup.
		assertEquals(Color.RED, bubble.mTextPaint.getColor());
		assertFalse(dialog.isShowing());
	}
}
