/*
 * Runs a 100 by 60 solid red bitmap through Will_STech_RoundedCornersTransformation with arguments
 * 6 and 2, and checks which pixels come out transparent. It then checks that getId changes when
 * either argument does.
 */
package williams.softtech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes getPixel read what the transformation really drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Will_STech_RoundedCornersTransformationTest {

	@Test
	public void clearsMarginAndCornersKeepsTheRestAndIdsDiffer() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Will_STech_RoundedCornersTransformation rounded = new Will_STech_RoundedCornersTransformation(context, 6, 2);

		// Glide's BitmapPoolAdapter pools nothing, and the requested size equals the source's
		// size.
		Bitmap out = rounded.transform(BitmapResource.obtain(source, new BitmapPoolAdapter()), 100, 60).get();

		// Column 1 is clear while column 2 is red at mid height, which reads as a 2 px clear
		// margin; (2, 2) and (97, 57) fall in the rounded-off corners.
		assertEquals(0, Color.alpha(out.getPixel(1, 30)));
		assertEquals(0, Color.alpha(out.getPixel(2, 2)));
		assertEquals(0, Color.alpha(out.getPixel(97, 57)));
		assertEquals(Color.RED, out.getPixel(2, 30));
		assertEquals(Color.RED, out.getPixel(50, 30));
		assertNotEquals(rounded.getId(), new Will_STech_RoundedCornersTransformation(context, 6, 3).getId());
		assertNotEquals(rounded.getId(), new Will_STech_RoundedCornersTransformation(context, 5, 2).getId());
	}
}
