/*
 * Shows a grid of sticker images from one asset folder and returns the tapped position to the
 * caller with result code 10. populateGrid decodes every file in the folder named by the static
 * assetFolder into Bitmaps and hands the list to Will_STech_StickerImageAdapter. The category
 * methods switch the folder, swap in a new empty list and repopulate. Because assetFolder is
 * static and onCreate does not reset it, a reopened screen starts on the last category chosen.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import williams.softtech.util.Will_STech_StickerImageAdapter;

public class Will_STech_StickerList extends Activity {

    ImageView backStickerList;
    GridView gridView;
    public static Bitmap sticker;
    public static String assetFolder = "emoji";
    public static int index;
    public static Integer[] imageIDs;

    /**
     * Result code sent back with the tapped position; the opener must match it.
     */
    int STICKER = 10;

    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<Bitmap>();
    String stickerData[];

    Will_STech_StickerImageAdapter adp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_sticker_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backStickerList = (ImageView) findViewById(R.id.backStickerList);
        gridView = (GridView) findViewById(R.id.stickerGridView);
        populateGrid();

        backStickerList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // Only the position goes back, counted within the category shown at that moment.
                setResult(STICKER, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void populateGrid()
    {
        AssetManager assets = getResources().getAssets();
        try {
            // stickerData contains file name in given path. e.g. emoji
            stickerData = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // All bitmaps are decoded up front. The catch sits outside the loop, so one failing
            // file stops the rest from loading while those already decoded stay; a file
            // BitmapFactory cannot decode adds a null entry.
            for (String filename : stickerData) {
                InputStream in = assets.open(assetFolder+"/"+filename);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                stickerBitmaps.add(bitmap);
            }
        } catch (Exception e) {
        }
        try {
            if (stickerBitmaps != null) {
                adp = new Will_STech_StickerImageAdapter(Will_STech_StickerList.this, stickerBitmaps);
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh list is needed because populateGrid appends to stickerBitmaps, and reusing the old
     * one would mix categories; the public View-taking signature fits a layout onClick handler.
     */
    public void emoji(View v)
    {
        assetFolder = "emoji";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void love(View v)
    {
        assetFolder = "love";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void tatto(View v)
    {
        assetFolder = "tatto";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void bday(View v)
    {
        assetFolder = "bday";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void tea(View v)
    {
        assetFolder = "tea";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

}
