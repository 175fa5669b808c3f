/*
 * Robolectric tests that save the edited picture and drive the share screen. Each test first
 * points external storage at target/external. saveAndShare opens the editor on frame position 0,
 * loads a photo, clicks save, and builds Delegate_ShareActivity from the intent the editor
 * started. The saved file is read back through the static Will_STech_ImageEditing.resultingfile,
 * which the save sets.
 */
package williams.softtech.coffeemugphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Save and share, and the ways back to the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	/**
	 * Resolved to an absolute path once, so every test uses the same folder.
	 */
	private static final File EXTERNAL = new File("target/external").getAbsoluteFile();
	private Will_STech_ImageEditing editor;

	/** FileProvider keeps the external folder that it first saw, so every test shares one. */
	@Before
	public void sharedExternalFolder() {
		EXTERNAL.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
	}

	/** Editor with frame and photo -> save control -> the share screen it starts. */
	private Activity saveAndShare() throws Exception {
		editor = Screens.openEditor(0);
		Screens.loadPhoto(editor);
		editor.findViewById(R.id.ivSave).performClick();
		return Robolectric.buildActivity(Delegate_ShareActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
	}

	@Test
	public void saveWritesPngAndShareScreenShowsIt() throws Exception {
		Activity share = saveAndShare();

		File saved = Will_STech_ImageEditing.resultingfile;
		assertEquals(new File(EXTERNAL, "Coffee Mug Photo Frame"), saved.getParentFile());
		// The saved name is Image-, digits, then .png.
		assertTrue(saved.getName().matches("Image-\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(800, png.getWidth());
		assertEquals(480, png.getHeight());
		// Asserts the exact toast text.
		assertEquals("The image is saved at :SD/Coffee Mug Photo Frame", ShadowToast.getTextOfLatestToast());
		ImageView shown = share.findViewById(R.id.finalimg);
		// The share screen loads the image asynchronously, so the test waits for it.
		Screens.idleUntil(() -> shown.getDrawable() != null);
	}

	@Test
	public void shareTargetsGetContentUriOfSavedImage() throws Exception {
		Activity share = saveAndShare();

		share.findViewById(R.id.iv_whatsapp).performClick();
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals("image/*", sent.getType());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// Reading the Uri through the resolver must give the saved file's bytes, which shows the
		// Uri points at that file.
		try (InputStream in = share.getContentResolver().openInputStream(uri)) {
			assertArrayEquals(Files.readAllBytes(Will_STech_ImageEditing.resultingfile.toPath()), in.readAllBytes());
		}

		share.findViewById(R.id.iv_Share_More).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// More wraps its intent in a chooser, and the inner intent carries the same Uri.
		Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void missingAppToastsNotInstalled() throws Exception {
		Activity share = saveAndShare();
		// With activity checking on, starting an activity that nothing resolves fails, which
		// brings up the not-installed toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		share.findViewById(R.id.iv_instagram).performClick();

		assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeAndEditorBackReturnToLauncherScreen() throws Exception {
		Activity share = saveAndShare();

		share.findViewById(R.id.home).performClick();
		// Home starts the launcher screen and finishes the share screen.
		assertEquals(Delegate_MainActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());

		// Back in the editor also starts the launcher screen and finishes the editor.
		editor.onBackPressed();
		assertEquals(Delegate_MainActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}
}
