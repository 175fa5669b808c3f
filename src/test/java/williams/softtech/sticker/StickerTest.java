/*
 * Drives sticker handling in the editor under Robolectric. addSticker brings a fresh editor back
 * from the sticker list with a picked sticker. touch feeds single-pointer events, and corner maps
 * a bitmap corner through the sticker's matrix so that taps can aim at its handles. Each test
 * asserts on the editor's mViews list and on the sticker's parent, bitmap, matrix and mInEdit
 * flag.
 */
package williams.softtech.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import williams.softtech.coffeemugphotoeditor.Screens;
import williams.softtech.coffeemugphotoeditor.Will_STech_ImageEditing;
import williams.softtech.coffeemugphotoeditor.Will_STech_StickerList;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;

/** Stickers: picked in the list, placed, moved, recoloured, deleted, brought to top. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	private Will_STech_ImageEditing editor;
	private View frame;

	/** Editor -> sticker control -> "Love" -> the second sticker -> back in the editor. */
	private Will_STech_StickerView addSticker() {
		editor = Screens.openEditor(0);
		frame = editor.findViewById(R.id.main_frm);
		editor.findViewById(R.id.iv_Sticker).performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(Will_STech_StickerList.class, request).setup().get();
		Screens.clickText(list.getWindow().getDecorView(), "Love");
		((GridView) list.findViewById(R.id.stickerGridView)).performItemClick(null, 1, 0);
		// Passes the list's own result code and intent to the editor, the way a real return from
		// the list would.
		shadowOf(editor).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return editor.mCurrentView;
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both 0. Idling afterwards lets any work the touch handler
		// posted run before the test asserts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where the given corner (0 top left, 1 top right, 2 bottom right) of the sticker is. */
	static float[] corner(Will_STech_StickerView sticker, int corner) {
		// Corner 0 gives (0, 0), 1 gives (width, 0) and 2 gives (width, height) in bitmap pixels.
		// Any other value falls into the top right case.
		float[] point = {corner == 0 ? 0 : sticker.mBitmap.getWidth(), corner == 2 ? sticker.mBitmap.getHeight() : 0};
		sticker.mMatrix.mapPoints(point);
		return point;
	}

	@Test
	public void pickedStickerShowsInEditModeUntilBackgroundTap() throws Exception {
		Will_STech_StickerView sticker = addSticker();

		// Item 1 of the Love page must be love2.png, compared pixel for pixel.
		assertTrue(sticker.mBitmap.sameAs(BitmapFactory.decodeStream(editor.getAssets().open("love/love2.png"))));
		assertSame(frame, sticker.getParent());
		assertTrue(editor.mViews.contains(sticker));
		assertTrue(sticker.mInEdit);

		// (5, 300) is taken to lie on the frame but off the sticker, so this tap only leaves edit
		// mode.
		touch(frame, MotionEvent.ACTION_DOWN, 5, 300);
		touch(frame, MotionEvent.ACTION_UP, 5, 300);
		assertFalse(sticker.mInEdit);

		float[] center = {frame.getWidth() / 2f, frame.getHeight() / 2f};
		touch(frame, MotionEvent.ACTION_DOWN, center[0], center[1]);
		assertTrue(sticker.mInEdit);
	}

	@Test
	public void stickerDragsAndScalesRotatesFromItsHandle() throws Exception {
		Will_STech_StickerView sticker = addSticker();
		float[] start = corner(sticker, 0);
		// 32 px in from the top left corner puts the finger on the sticker body, yet off the
		// delete handle on that corner.
		float[] middle = {start[0] + 32, start[1] + 32};

		touch(sticker, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
		touch(sticker, MotionEvent.ACTION_MOVE, middle[0] + 40, middle[1] + 10);
		touch(sticker, MotionEvent.ACTION_UP, middle[0] + 40, middle[1] + 10);
		// A drag on the body only translates, so the corner moves by exactly the finger's (40,
		// 10).
		assertEquals(start[0] + 40, corner(sticker, 0)[0], 0.01);
		assertEquals(start[1] + 10, corner(sticker, 0)[1], 0.01);

		// The bottom right handle, dragged twice as far from the centre and a quarter turn on.
		float[] handle = corner(sticker, 2);
		// The centre is taken 32 px up and left of the corner. The move turns the corner's offset
		// from (32, 32) into (-64, 64), so the corner must land right under the finger.
		float cx = handle[0] - 32, cy = handle[1] - 32;
		touch(sticker, MotionEvent.ACTION_DOWN, handle[0], handle[1]);
		touch(sticker, MotionEvent.ACTION_MOVE, cx - 64, cy + 64);
		float[] moved = corner(sticker, 2);
		assertEquals(cx - 64, moved[0], 0.01);
		assertEquals(cy + 64, moved[1], 0.01);
	}

	@Test
	public void deleteHandleRemovesSticker() throws Exception {
		Will_STech_StickerView sticker = addSticker();
		float[] handle = corner(sticker, 0);

		// A down event alone is enough; no up event follows before the asserts.
		touch(sticker, MotionEvent.ACTION_DOWN, handle[0], handle[1]);

		assertEquals(null, sticker.getParent());
		assertFalse(editor.mViews.contains(sticker));
	}

	@Test
	public void colourHandleTintsStickerKeepingItsTransparency() throws Exception {
		Will_STech_StickerView sticker = addSticker();
		float[] handle = corner(sticker, 1);

		touch(sticker, MotionEvent.ACTION_DOWN, handle[0], handle[1]);
		GridView colours = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		colours.performItemClick(null, 4, 0);

		// (32, 32) is an opaque pixel of the sticker art and turns red; (0, 0) is transparent and
		// must stay so.
		assertEquals(Color.RED, sticker.mBitmap.getPixel(32, 32));
		assertEquals(0, Color.alpha(sticker.mBitmap.getPixel(0, 0)));
	}

	/** A sticker dragged aside, then a bubble: a touch on either brings it to the end of mViews. */
	@Test
	public void touchOnStickerOrBubbleBringsItToTopOfViews() throws Exception {
		Will_STech_StickerView sticker = addSticker();
		float[] start = corner(sticker, 0);
		touch(sticker, MotionEvent.ACTION_DOWN, start[0] + 32, start[1] + 32);
		// Drags the sticker 150 px right, so its body no longer overlaps the bubble that is added
		// later at the frame's centre.
		touch(sticker, MotionEvent.ACTION_MOVE, start[0] + 182, start[1] + 32);
		touch(sticker, MotionEvent.ACTION_UP, start[0] + 182, start[1] + 32);
		// Text control -> the popup -> a bubble in the middle, above the sticker.
		editor.findViewById(R.id.iv_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.txtSticker)).setText("Hi");
		popup.findViewById(R.id.btntxtSticker).performClick();
		Will_STech_BubbleTextView bubble = editor.mCurrentEditTextView;
		assertSame(bubble, editor.mViews.get(1));

		// These touches go to the frame, not to a child, and land on the dragged sticker's body.
		touch(frame, MotionEvent.ACTION_DOWN, start[0] + 182, start[1] + 32);
		touch(frame, MotionEvent.ACTION_UP, start[0] + 182, start[1] + 32);
		assertSame(sticker, editor.mViews.get(1));
		assertTrue(sticker.mInEdit);

		touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, frame.getHeight() / 2f);
		touch(frame, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f);
		assertSame(bubble, editor.mViews.get(1));
		assertTrue(((Will_STech_StickerView) bubble).mInEdit);
		// Both reorders move views rather than copy them, so the list keeps its two entries.
		assertEquals(2, editor.mViews.size());
	}
}
