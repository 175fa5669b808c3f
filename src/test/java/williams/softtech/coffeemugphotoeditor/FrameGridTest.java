/*
 * Robolectric tests of the frame grid and of swapping the frame in the editor. Glide is torn down
 * by reflection before each test. The grid test waits for thumbnails, taps the second cell, checks
 * the stored choice, then builds the editor from the intent the grid started. The swap test goes
 * from the editor to the picker and back with its result, then checks the frame and the delayed
 * photo move.
 */
package williams.softtech.coffeemugphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The frame grid, and changing the frame in the editor. */
@RunWith(RobolectricTestRunner.class)
public class FrameGridTest {

	/**
	 * Glide's singleton outlives a test, and so do loads that earlier tests left running, whose
	 * results went to a looper that is reset since; a new load of the same thumbnail would join
	 * them and never finish.
	 */
	@Before
	public void freshGlide() throws Exception {
		// tearDown is not public, so it is made accessible and invoked with null as a static
		// method.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	static Bitmap frameShown(Activity editor) {
		// Assumes the frame view holds a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_frm)).getDrawable()).getBitmap();
	}

	static Bitmap asset(Activity activity, String path) throws Exception {
		// Decodes the bundled asset, so sameAs compares the shown frame with it pixel by pixel.
		return BitmapFactory.decodeStream(activity.getAssets().open(path));
	}

	@Test
	public void gridShowsThumbnailsAndTapOpensThatFrame() throws Exception {
		Activity grid = Robolectric.buildActivity(Will_STech_ThemeGrid.class).setup().get();
		GridView cells = grid.findViewById(R.id.shimmerGridView);
		// Thumbnails load asynchronously, so the test waits for both cells and the second cell's
		// drawable.
		Screens.idleUntil(() -> cells.getChildCount() == 2
				&& ((ImageView) cells.getChildAt(1)).getDrawable() != null);

		// Fires the grid's item listener for position 1 with no view and id 0.
		cells.performItemClick(null, 1, 0);

		SharedPreferences pref = grid.getSharedPreferences("MyPref", 0);
		assertEquals(1, pref.getInt("frame_pos", -1));
		// Position 1 is stored with the name frame2, the second frame.
		assertEquals("frame2", pref.getString("frame", null));
		Activity editor = Robolectric.buildActivity(Will_STech_ImageEditing.class,
				shadowOf(grid).getNextStartedActivity()).setup().get();
		assertTrue(frameShown(editor).sameAs(asset(editor, "theme/frame2.png")));

		grid.findViewById(R.id.btnEBack).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void changeFrameSwapsFrameAndReplacesPhoto() throws Exception {
		Will_STech_ImageEditing editor = Screens.openEditor(0);
		Screens.loadPhoto(editor);
		// 30 px is frame1's window position.
		assertEquals(30f, editor.ivImg.getX(), 0);

		editor.findViewById(R.id.iv_frames).performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		// The picker gets the request intent, as if launched by the editor.
		Activity picker = Robolectric.buildActivity(Will_STech_PickThemeGrid.class, request).setup().get();
		LinearLayout banner = picker.findViewById(R.id.banner_container);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		((GridView) picker.findViewById(R.id.shimmerGridView)).performItemClick(null, 1, 0);

		// The picker answers with result code 12, which the editor gets through receiveResult as
		// through onActivityResult.
		assertEquals(12, shadowOf(picker).getResultCode());
		shadowOf(editor).receiveResult(request, 12, shadowOf(picker).getResultIntent());
		assertTrue(frameShown(editor).sameAs(asset(editor, "theme/frame2.png")));
		// The photo's move to the new window happens later; advancing the main looper 1200 ms lets
		// it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		// frame2's window starts at (50, 20).
		assertEquals(50f, editor.ivImg.getX(), 0);
		assertEquals(20f, editor.ivImg.getY(), 0);
	}
}
