/*
 * Full-screen picker that lists frame thumbnails from the assets and returns the chosen one to the
 * activity that opened it. onCreate clears the static lists and rebuilds them in populateGrid,
 * which also attaches Will_STech_ThemeAdapter to the grid. A tap records the index in the static
 * position and in the MyPref preferences. It then ends the screen with result code 12 and the
 * index as the position extra. A banner ad is added to banner_container, and the screen is kept on
 * while the picker is open.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.IOException;
import java.util.ArrayList;

public class Will_STech_PickThemeGrid extends Activity {

	GridView gridView;
	public static Bitmap bitmap,imageEffect;
	public static Uri outPutfileUri;
    /**
     * Static, so other classes can read the full-size frame paths for the index chosen here;
     * populateGrid replaces the list on each create.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_theme_grid);

		LinearLayout adContainer = findViewById(R.id.banner_container);
		loadFbBanner(this, adContainer);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btnEBack = (ImageView) findViewById(R.id.btnEBack);
		
		// The statics are reset before populating, so a listing left by an earlier instance is
		// dropped even if the new listing fails.
		theme = null; 
		themeThumb = null;
	    themePaths = null; 
	    themeThumbPaths = null;
	    adp = null;

		populateGrid();
		
		gridView.setOnItemClickListener(new ItemClickListener());
		btnEBack.setOnClickListener(new BackClickListener());
	}

	public void loadFbBanner(final Activity activity, LinearLayout adContainer) {
		// Builds a 50dp banner from the banner_fb6 placement id and adds it to the container
		// straight away; its listener callbacks are empty.
		AdView adView = new AdView(activity, activity.getString(R.string.banner_fb6), AdSize.BANNER_HEIGHT_50);
		adView.loadAd();
		adView.buildLoadAdConfig().withAdListener(new AdListener() {
			@Override
			public void onError(final Ad ad, AdError error) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		adContainer.addView(adView);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			position = index;
			// Frame names are one-based: index 0 is stored as frame1, index 4 as frame5.
			String frameName = "frame" + Integer.toString(index + 1);
			mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
			edit = mypref.edit();
			edit.putInt("frame_pos", position);
			edit.putString("frame",frameName);
			// commit writes synchronously, so both values are saved before the result is set and
			// the screen finishes.
			edit.commit();
			Intent intent = new Intent();
			intent.putExtra("position", index);
			// The result code is the literal 12, not RESULT_OK, so the opener has to test for 12.
			setResult(12, intent);
			finish();
		}
	}
	
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/**
	 * Paths under theme/ go into the static themePaths, while paths under thumb/ fill the grid. A
	 * tapped index is therefore a position in the thumb/ listing.
	 */
	public void populateGrid() {
		gridView = (GridView) findViewById(R.id.shimmerGridView);
		// ArrayList:String contains list of filename
		themePaths = new ArrayList<String>();
        themeThumbPaths = new ArrayList<String>();

        // If list() fails, theme stays null. The loop below then throws, the empty catch swallows
        // it, and themePaths stays empty.
        try { 
            theme = getApplicationContext().getAssets().list(assFolBg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String filename : theme) {
                themePaths.add(assFolBg+"/"+filename);
            }
        } catch (Exception e) {
        }
        try { 
            themeThumb = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // As with theme above, a failed thumb listing is swallowed and leaves themeThumbPaths
        // empty, so the grid shows no cells.
        try {
            for (String filename : themeThumb) {
            	themeThumbPaths.add(assetFolder+"/"+filename);
            }
        } catch (Exception e) {
        }
        
        try {
            if (themeThumbPaths != null) {
            	adp =  new Will_STech_ThemeAdapter(Will_STech_PickThemeGrid.this, themeThumbPaths);
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
	}
	
}
