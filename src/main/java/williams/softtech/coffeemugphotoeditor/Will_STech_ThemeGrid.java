/*
 * Lists frame thumbnails from the assets in a grid and opens the image editor when one is tapped.
 * populateGrid lists the theme and thumb asset folders into paths and attaches
 * Will_STech_ThemeAdapter for the thumbnails. A tap stores the index in the static position and in
 * the MyPref preferences. It then starts Will_STech_ImageEditing while this screen stays in the
 * back stack.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.IOException;
import java.util.ArrayList;

public class Will_STech_ThemeGrid extends Activity {

	GridView gridView;
	public static Bitmap bitmap,imageEffect;
	public static Uri outPutfileUri;

	/**
	 * These statics belong to this class alone; the picker screen has its own fields with the same
	 * names.
	 */
	public static ArrayList<String> themePaths;
	public static String theme[];
	public static String assFolBg = "theme";
	public static String assetFolder = "thumb";

    String themeThumb[];
    ArrayList<String> themeThumbPaths;

    Will_STech_ThemeAdapter adp;
	ImageView btnEBack;
	public static int position;

	SharedPreferences mypref;
	SharedPreferences.Editor edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_stech_theme_grid);

		btnEBack = (ImageView) findViewById(R.id.btnEBack);

		theme = null;
		themeThumb = null;
	    themePaths = null;
	    themeThumbPaths = null;
	    adp = null;

		populateGrid();

		gridView.setOnItemClickListener(new ItemClickListener());
		btnEBack.setOnClickListener(new BackClickListener());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			position = index;
			// The stored name is one-based: tapping index 2 saves frame3 with frame_pos 2.
			String frameName = "frame" + Integer.toString(index + 1);
			mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
			edit = mypref.edit();
			edit.putInt("frame_pos", position);
			edit.putString("frame",frameName);
			edit.commit();
			// Unlike the picker, this does not finish, so going back from the editor returns to
			// this grid.
			startActivity(new Intent(Will_STech_ThemeGrid.this, Will_STech_ImageEditing.class));
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	public void populateGrid() {
		gridView = (GridView) findViewById(R.id.shimmerGridView);
		themePaths = new ArrayList<String>();
        themeThumbPaths = new ArrayList<String>();

		try {
            theme = getApplicationContext().getAssets().list(assFolBg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed listing leaves theme null, and iterating it then throws a NullPointerException
        // out of onCreate.
        for (String filename : theme) {
            themePaths.add(assFolBg+"/"+filename);
        }

		try {
			themeThumb = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Thumbnail order sets grid order, so a tapped index is a position in the thumb listing.
        for (String filename : themeThumb) {
            themeThumbPaths.add(assetFolder+"/"+filename);
        }

        try {
            if (themeThumbPaths != null) {
            	adp =  new Will_STech_ThemeAdapter(Will_STech_ThemeGrid.this, themeThumbPaths);
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
