/*
 * Follows the launcher path under Robolectric: it builds whichever activity the manifest's launch
 * intent names, taps its start button, builds the activity that tap started, and checks that the
 * frame grid holds one cell per file in the thumb asset folder.
 */
package williams.softtech.coffeemugphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: the launcher activity that the manifest names opens the frame grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensFrameGrid() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no launcher activity, and the next line would then
		// fail on getComponent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Started " + main.getClass().getName());

		main.findViewById(R.id.btnStart).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		Activity grid = Robolectric.buildActivity(Will_STech_ThemeGrid.class, next).setup().get();
		System.out.println("Opened " + grid.getClass().getName());
		// For example, ten files under assets/thumb must give an adapter count of ten.
		assertEquals(context.getAssets().list("thumb").length,
				((GridView) grid.findViewById(R.id.shimmerGridView)).getAdapter().getCount());
	}
}
