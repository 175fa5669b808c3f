package williams.softtech.coffeemugphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: reaches the app's screens the way a user does. */
public final class Screens {

	/** Frame grid -> a tap on the given frame -> the editor that the grid starts. */
	public static Will_STech_ImageEditing openEditor(int frame) {
		Activity grid = Robolectric.buildActivity(Will_STech_ThemeGrid.class).setup().get();
		((GridView) grid.findViewById(R.id.shimmerGridView)).performItemClick(null, frame, 0);
		return Robolectric.buildActivity(Will_STech_ImageEditing.class,
				shadowOf(grid).getNextStartedActivity()).setup().get();
	}

	/** Gallery control -> a picked photo; waits for Glide and the placement scan. */
	public static void loadPhoto(Will_STech_ImageEditing editor) throws IOException {
		editor.findViewById(R.id.iv_gallery).performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		Intent picked = new Intent().setData(Uri.fromFile(writePng(new File(
				RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 0xFF1E88E5)));
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, picked);
		idleUntil(() -> editor.ivImg.getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
	}

	/** Clicks the view under root that shows the given text. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	public static File writePng(File file, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs the main looper until the condition holds: Glide decodes on threads of its own. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
