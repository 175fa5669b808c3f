/*
 * Robolectric tests of the editor's photo view ivImg, each opening the editor on frame position 0.
 * The gallery path goes through Screens.loadPhoto. The camera test takes the output Uri from the
 * capture intent, writes a PNG there and returns RESULT_OK. The touch test sends hand-built
 * MotionEvents straight to ivImg, and the opacity test drives the seek bar.
 */
package williams.softtech.coffeemugphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The editor's photo: loaded from gallery or camera, moved by touch, faded. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Test
	public void galleryPhotoShowsAndMovesToFrameWindow() throws Exception {
		Will_STech_ImageEditing editor = Screens.openEditor(0);

		Screens.loadPhoto(editor);

		assertNotNull(editor.ivImg.getDrawable());
		// frame1's window starts 30 px in from its left and top edges.
		assertEquals(30f, editor.ivImg.getX(), 0);
		assertEquals(30f, editor.ivImg.getY(), 0);
		// The latest dialog shown is closed by the time the photo is placed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cameraPhotoShows() throws Exception {
		Will_STech_ImageEditing editor = Screens.openEditor(0);
		editor.findViewById(R.id.iv_camera).performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a one-colour PNG where the camera would have saved its picture.
		Screens.writePng(new File(output.getPath()), 0xFF43A047);

		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);

		// The photo is decoded asynchronously, so the test waits for the drawable.
		Screens.idleUntil(() -> editor.ivImg.getDrawable() != null);
	}

	private static MotionEvent event(int action, float... xy) {
		// Each x, y pair becomes one pointer, with ids 0, 1 and so on in pair order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time, event time, meta and button state, device, edge flags, source and flags are
		// all 0; precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void photoFollowsDragPinchAndTwist() throws Exception {
		View photo = Screens.openEditor(0).ivImg;

		photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		// The finger moves (20, 30) from the down, so the translation is (20, 30).
		photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40));
		assertEquals(20f, photo.getTranslationX(), 0.01);
		assertEquals(30f, photo.getTranslationY(), 0.01);

		// The pointer index 1 is packed into the action bits, marking the second finger as the one
		// going down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		photo.dispatchTouchEvent(event(secondDown, 30, 40, 40, 40));
		// The fingers move from 10 px to 20 px apart, so the scale doubles to 2.
		photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40, 50, 40));
		assertEquals(2f, photo.getScaleX(), 0.01);
		// The finger vector turns from (20, 0) at 0° to (0, 20) at 90°. A two-finger move does not
		// drag, so translation stays 20.
		photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40, 30, 60));
		assertEquals(90f, photo.getRotation(), 0.01);
		assertEquals(20f, photo.getTranslationX(), 0.01);
	}

	@Test
	public void opacityBarShowsHidesAndFadesPhoto() throws Exception {
		Will_STech_ImageEditing editor = Screens.openEditor(0);
		View bar = editor.findViewById(R.id.seekLay);
		SeekBar seek = editor.findViewById(R.id.seekBike);

		editor.findViewById(R.id.iv_brightness).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		seek.setProgress(0);
		// Progress 0 gives alpha 0 and the maximum gives 255, so the bar covers the full alpha
		// range.
		assertEquals(0, editor.ivImg.getImageAlpha());
		seek.setProgress(seek.getMax());
		assertEquals(255, editor.ivImg.getImageAlpha());

		editor.findViewById(R.id.iv_brightness).performClick();
		// A second click hides the bar as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}
}
