/*
 * An Android screen that puts a user's photo behind a frame image taken from the app's assets,
 * lets the user add text bubbles and image stickers on top, fade the photo with a seek bar, and
 * save the composed layout as a PNG. onCreate loads the frame chosen in Will_STech_ThemeGrid and
 * wires the toolbar to onClick. onClick starts the camera, gallery, sticker list or frame picker,
 * and onActivityResult sends each result to SetImageView, addStickerView or the frame view. The
 * added overlays are kept in mViews, and mCurrentView and mCurrentEditTextView track which one is
 * in edit mode. txtSticker only exists after popupDisplay has run, so the color, font and add-text
 * actions depend on the text popup having been opened first.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

import williams.softtech.hscroll.HorizontalListView;
import williams.softtech.sticker.Will_STech_StickerView;
import williams.softtech.text.sticker.Will_STech_BubbleInputDialog;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;
import williams.softtech.text.sticker.Will_STech_ColoPicker;
import williams.softtech.util.Will_STech_MultiTouchListener;

public class Will_STech_ImageEditing extends Activity implements OnClickListener {
	SharedPreferences mypref;
	/**
	 * Request codes matched in onActivityResult. The frame picker uses the literal 12 instead of a
	 * field, and the sticker result must come back with a result code equal to STICKER.
	 */
	private int PICK_IMAGE = 1;
	private int REQUEST_CAMERA = 2;
	int STICKER = 10;
	public ImageView ivImg;
	private ImageView iv_camera, iv_gallery,ivSave;
	private ImageView iv_brightness, iv_sticker,iv_text,iv_frames,iv_ff;
	/**
	 * bitmap holds the current frame image, which placePhoto scans. bitmapSticker keeps the last
	 * decoded sticker, so it stays unchanged if a later decode fails.
	 */
	Bitmap bitmap, bitmapSticker,bikeBitmap;
	public static File resultingfile;
	public ArrayList<View> mViews;
	public Will_STech_StickerView mCurrentView;
	/**
	 * Holds the file Uri handed to the camera, because the camera result is read from here rather
	 * than from the returned intent. A gallery pick replaces it with the picked content Uri.
	 */
	Uri output;
	public static int sposition;
	private SeekBar seekBike;
	LinearLayout seekLay;
	/**
	 * Asset file names filled by loadAsset and indexed by the position the sticker list returns.
	 */
	private String[] stickerdata;
	public static View c_view;
	public static int cur_pos;
	private Context mContext;
	EditText txtSticker;
	public static int mpickcol = Color.BLUE;
	public static int fontfam;
	/**
	 * Index into font, shared by the popup font strip, btn_font, addBubble and
	 * BubbleCompleteListener. It starts at 0, the first file listed under fonts.
	 */
	int fontFamily = 0;
	InputStream istr1 = null;
	/**
	 * Last color picked from either color grid. New text bubbles, re-edited bubbles and txtSticker
	 * all use it.
	 */
	public int mPickedColor = Color.BLACK;
	public static String[] font;
	boolean over = true;
	/**
	 * Reused for the frame index in onCreate and after a frame pick, and for the sticker index
	 * after a sticker pick.
	 */
	int position = 0;
	/**
	 * True while seekLay is hidden. The brightness button flips it and the text button resets it.
	 */
	boolean seek = true;
	boolean set = false;
	private ImageView ivFrm;
	AssetManager assetManager;
	private static final String TAG = Will_STech_ImageEditing.class
			.getSimpleName();
	RelativeLayout main_frm;
	JSONArray contacts;
	String json;
	private InterstitialAd interstitialAd;
	private InterstitialAd interstitialAd1;
	Dialog alertDialog;
	boolean tLay = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.will_stech_activity_image_editing);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	// Loading starts here, well before the frames button calls showInterstitialAd, because loading
	// is asynchronous and the ad can only be shown once it has finished.
	loadInterstitialAd();
		main_frm = (RelativeLayout) findViewById(R.id.main_frm);

		// The grid index chosen on the previous screen picks the frame's asset path from the
		// static themePaths list.
		position = Will_STech_ThemeGrid.position;
		mViews = new ArrayList<>();
		mContext = getApplicationContext();
		assetManager = getAssets();
		// If opening or decoding fails, bitmap stays null and the frame view is given no image.
		try {
			istr1 = assetManager
					.open(Will_STech_ThemeGrid.themePaths.get(position));
			bitmap = BitmapFactory.decodeStream(istr1);
			istr1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ivFrm = (ImageView) findViewById(R.id.iv_frm);
		ivFrm.setImageBitmap(bitmap);

		mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
		edit = mypref.edit();
		try {
			// Get the asset
			InputStream inputStream = assetManager.open("an_layout.json");
			// Reads the whole an_layout.json asset into json as UTF-8 text, sizing the buffer from
			// available().
			int size = inputStream.available();

			// Reads in the data from inputStream
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		ivImg = (ImageView) findViewById(R.id.iv_img);
		// SetImageView attaches a new listener of the same type after each photo load.
		ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());

		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_camera.setOnClickListener(this);

		iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
		iv_gallery.setOnClickListener(this);

		iv_sticker = (ImageView) findViewById(R.id.iv_Sticker);
		iv_sticker.setOnClickListener(this);

		iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
		iv_brightness.setOnClickListener(this);

		ivSave = (ImageView) findViewById(R.id.ivSave);
		ivSave.setOnClickListener(this);

		iv_text = (ImageView) findViewById(R.id.iv_text);
		iv_text.setOnClickListener(this);

		iv_frames = (ImageView) findViewById(R.id.iv_frames);
		iv_frames.setOnClickListener(this);

		// add in font array list
		font = null;
		// Lists the file names under assets/fonts. Every typeface lookup later builds "fonts/"
		// plus one of these names, so it relies on this listing succeeding.
		try {
			font = getApplicationContext().getAssets().list("fonts");
		} catch (IOException e) {
			e.printStackTrace();
		}

		seekLay = (LinearLayout) findViewById(R.id.seekLay);

		seekBike = (SeekBar) findViewById(R.id.seekBike);
		// Progress from this bar becomes the alpha of ivImg (see AlphaSeekListener).
		seekBike.setOnSeekBarChangeListener(new AlphaSeekListener());

		// The dialog opens when an existing bubble is tapped, and its callback writes the edited
		// text back into that bubble.
		mBubbleInputDialog = new Will_STech_BubbleInputDialog(this);
		mBubbleInputDialog
				.setCompleteCallBack(new BubbleCompleteListener());

	}

	/**
	 * Applies the dialog's text to the bubble being edited, together with the current mPickedColor
	 * and the font at fontFamily. An edited bubble therefore also takes on whatever color and font
	 * are selected now.
	 */
	class BubbleCompleteListener implements
			Will_STech_BubbleInputDialog.CompleteCallBack {

		@Override
		public void onComplete(View v, String mDisplayedEdittext) {
			Will_STech_BubbleTextView bubble = (Will_STech_BubbleTextView) v;
			bubble.setText(mDisplayedEdittext);
			bubble.setTextColor(mPickedColor);
			Typeface myTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/" + font[fontFamily]);
			bubble.setTextTypeface(myTypeface);
		}
	}

	Will_STech_BubbleInputDialog mBubbleInputDialog;
	public Will_STech_BubbleTextView mCurrentEditTextView;
	SharedPreferences.Editor edit;

	/**
	 * Shows the color grid in a dialog as wide as the screen and as tall as the screen minus the
	 * status bar, main_frm's top and bottom padding, and 50 px. For example, 1920 − 63 − 0 − 0 −
	 * 50 = 1807 px. A pick updates mPickedColor and recolors txtSticker.
	 */
	public void btn_color() {
		GridView gv = Will_STech_ColoPicker.getColorPicker(this);
		Builder b = new Builder(this);
		b.setView(gv);
		final AlertDialog ald = b.create();
		ald.show();
		ald.getWindow().setLayout(getScreenSize().x,
				(getScreenSize().y)
						- getStatusBarHeight()
						- main_frm.getPaddingTop()
						- main_frm.getPaddingBottom() - 50);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPickedColor = (Integer) parent.getItemAtPosition(position);
				// get selected color from array color
				txtSticker.setTextColor(mPickedColor);
				ald.dismiss();
			}
		});
	}

	/**
	 * Reads the default display's size through the window service of the application context.
	 */
	public Point getScreenSize() {
		Display display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		return outSize;
	}

	/**
	 * Looks up the platform dimension named status_bar_height. An id of 0 means it was not found,
	 * and the method then returns 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Lists the font file names at text size 15 in a dialog. A pick stores the index in fontFamily
	 * and previews that typeface on txtSticker.
	 */
	public void btn_font() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		LayoutInflater li = getLayoutInflater();
		View ds = li.inflate(R.layout.will_stech_neev_list, null);
		ad.setView(ds);
		final AlertDialog alertDialog = ad.create();
		ListView lv = (ListView) ds.findViewById(R.id.listView1);

		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, font) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Get the current item from ListView
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);
				tv.setTextSize(15);
				return view;
			}
		});

		alertDialog.show();
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// setting selected font to font family
				fontFamily = position;
				alertDialog.dismiss();
				txtSticker.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/" + font[position]));

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The text and brightness buttons both keep the seek flag in step with seekLay: the text
		// button hides the bar if it is showing, and the brightness button toggles it.
		switch (v.getId()) {

		case R.id.iv_camera:
			opencamera();
			break;
		case R.id.iv_gallery:
			openGallery();
			break;
		case R.id.iv_text:
			PopupWindow pw = popupDisplay();
			pw.showAtLocation(iv_text, Gravity.CENTER, 20, 20);
			if (!seek) {
				seekLay.setVisibility(View.INVISIBLE);
				seek = true;
			}
			if (!over) {
				over = true;
			}
			break;
		case R.id.iv_Sticker:

			Intent intent = new Intent(Will_STech_ImageEditing.this,
					Will_STech_StickerList.class);
			startActivityForResult(intent, STICKER);
			break;

		case R.id.iv_brightness:
			if (seek) {
				seekLay.setVisibility(View.VISIBLE);
				seek = false;
			} else {
				seekLay.setVisibility(View.INVISIBLE);
				seek = true;
			}
			if (!over) {
				over = true;
			}
			break;
		case R.id.ivSave:
			save();
			break;
		case R.id.iv_frames:
			// The frame picker is started first and the interstitial is shown right after, only if
			// one has finished loading.
			startActivityForResult(new Intent(Will_STech_ImageEditing.this,
					Will_STech_PickThemeGrid.class), 12);
			showInterstitialAd();

			break;
		}
	}
	
	/**
	 * Creates the ad with the placement id from the interstitial_fb1 string resource and starts an
	 * asynchronous load. The listener only logs each event.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this,
				getResources().getString(R.string.interstitial_fb1));

		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
				Log.e(TAG, "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				Log.e(TAG, "Interstitial ad dismissed.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.e(TAG,
						"Interstitial ad failed to load: "
								+ adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				Log.d(TAG, "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				Log.d(TAG, "Interstitial ad impression logged!");
			}
		};

		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(interstitialAdListener).build());
	}

	/**
	 * Shows the ad only when it has loaded and has not been invalidated. Otherwise nothing
	 * happens.
	 */
	private void showInterstitialAd() {

		if (interstitialAd != null && interstitialAd.isAdLoaded()) {

			if (!interstitialAd.isAdInvalidated()) {
				interstitialAd.show();
			}
		}
	}

	class ColorClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			btn_color();
		}
	}

	/**
	 * ImageView.setAlpha(int) takes 0 to 255, so the progress value is used directly as opacity. A
	 * progress of 128, for example, draws the photo at about half opacity.
	 */
	class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (ivImg != null)
				ivImg.setAlpha(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Builds a new popup on each call and points txtSticker at its EditText, which btn_color,
	 * btn_font, FontItemClickListener and addBubble all use afterwards.
	 */
	public PopupWindow popupDisplay() {

		final PopupWindow popupWindow = new PopupWindow(this);
		LayoutInflater mInflater = (LayoutInflater) (getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View customView = mInflater
				.inflate(R.layout.will_stech_popup, null);

		ImageView btnPopClose = (ImageView) customView
				.findViewById(R.id.popClose);
		btnPopClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		ImageView btntxtSticker = (ImageView) customView
				.findViewById(R.id.btntxtSticker);
		txtSticker = (EditText) customView.findViewById(R.id.txtSticker);
		btntxtSticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry only shows a toast. In both cases the popup is then closed.
				if (txtSticker.getText().toString().length() == 0) {
					Toast.makeText(Will_STech_ImageEditing.this,
							"enter text", Toast.LENGTH_SHORT).show();
				} else {
					addBubble(txtSticker.getText().toString());
				}
				popupWindow.dismiss();
			}
		});
		ImageView btnPopColor = (ImageView) customView.findViewById(R.id.popColor);

		btnPopColor.setOnClickListener(new ColorClickListener());
		HorizontalListView hlv = (HorizontalListView) customView
				.findViewById(R.id.hListView);

		hlv.setAdapter(new Will_STech_FontAdapter(font, this));
		hlv.setOnItemClickListener(new FontItemClickListener());

		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		// The popup is half the screen width wide and 20 px shorter than that. On a 1080 px wide
		// screen, for example, it is 540 by 520.
		int width = displaymetrics.widthPixels;

		// set height depends on the device size
		popupWindow.setFocusable(true);
		popupWindow.setWidth(width / 2);
		popupWindow.setHeight((width / 2) - 20);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.setContentView(customView);
		return popupWindow;
	}

	/**
	 * Font taps in the popup's horizontal strip store the index and preview the typeface on
	 * txtSticker.
	 */
	class FontItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			fontFamily = position;
			txtSticker.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/" + font[position]));
		}
	}

	public void fontFamily() {

	}

	/**
	 * Turns off edit mode on both the current sticker and the current text bubble.
	 */
	public void mainTouch(View v) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}

		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}

	}

	/**
	 * Creates a text bubble and sizes its transparent backing bitmap from the text's bounds,
	 * measured with a plain TextView's default paint.
	 */
	public void addBubble(String mDisplayedEdittext) {
		final Will_STech_BubbleTextView tex = new Will_STech_BubbleTextView(this, -1,
				0L);

		TextView mTextView = new TextView(this);
		mTextView.setText(mDisplayedEdittext);

		String text = mTextView.getText().toString();
		Paint textPaint = mTextView.getPaint();
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int height = bounds.height();
		int width = bounds.width();
		int finalWidth = 0;
		// Text narrower than 50 px gets a width of 100. Because the outer and first inner tests
		// are the same, every width of 50 or more takes the first inner branch: 80 px gives 280
		// and 300 px gives 500.
		if (width >= 50) {
			if (width >= 50) {
				finalWidth = width + 200;
			} else if (width >= 100) {
				finalWidth = width + 250;
			} else if (width >= 150) {
				finalWidth = width + 350;
			} else if (width >= 200) {
				finalWidth = width + 400;
			} else if (width >= 250) {
				finalWidth = width + 450;
			} else if (width >= 300) {
				finalWidth = width + 600;
			}
		} else {
			finalWidth = 100;

		}

		tex.setText(mDisplayedEdittext);

		tex.setTextColor(mPickedColor);
		txtSticker.setTextColor(mPickedColor);

		// The bitmap is 70 px taller than the text bounds. A 30 px high text, for example, gets a
		// 100 px high bitmap.
		Bitmap bm = Bitmap.createBitmap(finalWidth, height + 70, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.TRANSPARENT);
		tex.setImageBitmap(bm);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/" + font[fontFamily]);
		tex.setTextTypeface(myTypeface);
		txtSticker.setTypeface(myTypeface);

		tex.setOperationListener(new Will_STech_BubbleTextView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Deleting takes the bubble out of both the tracking list and the frame layout.
				mViews.remove(tex);
				main_frm.removeView(tex);
			}

			@Override
			public void onEdit(Will_STech_BubbleTextView v) {
				// Moves edit mode from the previously current bubble to the one that was touched.
				mCurrentEditTextView.setInEdit(false);
				mCurrentEditTextView = v;
				mCurrentEditTextView.setInEdit(true);
			}

			@Override
			public void onClick(Will_STech_BubbleTextView v) {
				mBubbleInputDialog.setBubbleTextView(v);
				mBubbleInputDialog.show();
			}

			@Override
			public void onTop(Will_STech_BubbleTextView v) {
				// Moves the view to the end of mViews unless it is already last. Only mViews is
				// reordered here.
				int position = mViews.indexOf(v);
				if (position == mViews.size() - 1) {
					return;
				}

				mViews.add(mViews.remove(position));

			}
		});
		// Each overlay spans the whole frame layout and draws its own content inside that area.
		main_frm.addView(tex, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mViews.add(tex);
		setCurrentEdit(tex);
	}

	/**
	 * Leaves exactly one overlay, of either kind, in edit mode: the given bubble.
	 */
	private void setCurrentEdit(Will_STech_BubbleTextView v) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentEditTextView = v;
		mCurrentEditTextView.setInEdit(true);
	}

	public void save() {
		// Edit mode is cleared and the seek bar hidden before the snapshot, so those controls are
		// not captured in the saved image.
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}

		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}

		seekLay.setVisibility(View.INVISIBLE);
		main_frm.setDrawingCacheEnabled(true);
		main_frm.buildDrawingCache();
		Bitmap bm1 = main_frm.getDrawingCache();
		// Scales the layout snapshot to a fixed 800 by 480, whatever the layout's aspect ratio.
		Bitmap bmScaled = Bitmap.createScaledBitmap(bm1, 800, 480, true);

		String filename = getResources().getString(R.string.app_name);

		try {

			// Saves into a folder named after the app_name string at the root of external storage,
			// creating it if needed.
			File mediaStorageDir = new File(
					Environment.getExternalStorageDirectory().toString()
							+ "/" + filename);
			mediaStorageDir.mkdirs();
			Random random = new Random();
			// The name uses a random number from 0 to 9999, drawn again while it matches an
			// existing file, so no earlier image is replaced.
			int n = random.nextInt(10000);
			resultingfile = new File(mediaStorageDir, "Image-" + n + ".png");
			while (resultingfile.exists()) {
				resultingfile = new File(mediaStorageDir, "Image-" + random.nextInt(10000) + ".png");

			}

			try (FileOutputStream out = new FileOutputStream(resultingfile)) {
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bmScaled.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();

				Toast.makeText(getApplicationContext(),
						"The image is saved at :SD/" + filename,
						Toast.LENGTH_LONG).show();
				// resultingfile is a public static field, so the share screen opened next can read
				// the saved path from it.
				Intent intent = new Intent(Will_STech_ImageEditing.this,
						Delegate_ShareActivity.class);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"The image could not be saved", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Asks any app that handles image content to return a picture, with PICK_IMAGE as the request
	 * code.
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				PICK_IMAGE);

	}

	private void opencamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Every capture writes to the same MyPhoto.jpg at the storage root and replaces the
		// previous one.
		File photo = new File(Environment.getExternalStorageDirectory(),
				"MyPhoto.jpg");
		output = Uri.fromFile(photo);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery branch requires a returned Uri. The camera branch reads the stored output
		// because the photo was written to that file.
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data && null != data.getData()) {
			output = data.getData();
			SetImageView(output);

		} else if (requestCode == REQUEST_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			SetImageView(output);
		} else if (requestCode == STICKER && resultCode == STICKER) {

			// Lists the sticker assets again before indexing, then reads the chosen index from the
			// "position" extra, which defaults to 0.
			loadAsset();
			position = data.getIntExtra("position", 0);
			try {
				InputStream ims = getApplicationContext().getAssets()
						.open(Will_STech_StickerList.assetFolder + "/" + stickerdata[position]);
				bitmapSticker = BitmapFactory.decodeStream(ims);
				ims.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			addStickerView(bitmapSticker);
		}

		else if (requestCode == 12 && resultCode == 12) {
			// A new frame comes from Will_STech_PickThemeGrid.themePaths. If a photo has already
			// been set, it is placed again on the new frame.
			position = data.getIntExtra("position", 0);
			assetManager = getAssets();
			try {
				istr1 = assetManager
						.open(Will_STech_PickThemeGrid.themePaths.get(position));
				bitmap = BitmapFactory.decodeStream(istr1);
				istr1.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			ivFrm.setImageBitmap(bitmap);
			if (ivImg != null && set)
				placePhoto();
		}
	}

	/**
	 * Shows a non-cancelable dialog with an image rotating from 0 to 350 degrees around pivot (20,
	 * 20) px, repeating every 1200 ms. It then places ivImg on the frame.
	 */
	public void placePhoto() {
		alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.will_stech_custom_alert);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setCancelable(false);
		RotateAnimation rotate = new RotateAnimation(0, 350, 20, 20);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(1200);
		ImageView iv = (ImageView) alertDialog.findViewById(R.id.imd_ld);
		iv.startAnimation(rotate);
		alertDialog.show();
		Handler handler = new Handler(Looper.getMainLooper());
		// The scan is posted 1200 ms later on the main thread, so the dialog is shown and
		// animating before the loop blocks that thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.gc();

				// move the image to the first frame pixel found
				outer:
				for (int i = 0; i < bitmap.getWidth(); i++) {
					for (int j = 0; j < bitmap.getHeight(); j++) {
						if (bitmap.getPixel(i, j) > 24) {
							Log.e("xxxxx", String.valueOf(i));
							Log.e("yyyyy", String.valueOf(j));
							ivImg.setX(i);
							ivImg.setY(j);
							System.gc();
							alertDialog.dismiss();
							break outer;
						}
					}
				}
				System.gc();
				alertDialog.dismiss();
			}
		}, 1200);

	}

	/*
	 * stores the selected view and its id
	 */
	public static void get_view(View pass_view) {
		// Both values go into static fields, so they are shared by every instance and keep a
		// reference to the view.
		c_view = pass_view;
		cur_pos = pass_view.getId();
	}

	public void SetImageView(Uri uri) {
		// Glide loads the image asynchronously. placePhoto does not wait for that load, because it
		// works from the frame bitmap on a fixed 1200 ms delay.
		Glide.with(this).load(uri).into(ivImg);
		ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());
		// set must be true before placePhoto runs, because later frame changes re-run the placement
		// only when a photo has been set.
		set = true;
		placePhoto();

	}

	public void loadAsset() {
		try {
			// If listing fails, stickerdata keeps its earlier value, which is null the first time.
			stickerdata = getApplicationContext().getAssets().list(Will_STech_StickerList.assetFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a sticker bitmap in a sticker view, adds it to the frame layout and mViews, and makes
	 * it the one in edit mode.
	 */
	private void addStickerView(final Bitmap bitmap) {
		final Will_STech_StickerView sticker = new Will_STech_StickerView(this);

		sticker.setImageBitmap(bitmap);
		sticker.setOperationListener(new Will_STech_StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(sticker);
				main_frm.removeView(sticker);
			}

			@Override
			public void onEdit(Will_STech_StickerView v) {
				if(mCurrentView != null)
					mCurrentView.setInEdit(false);
				mCurrentView = v;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onColorClick(final Will_STech_StickerView view) {
				// Uses the same dialog layout as btn_color. A pick updates the shared mPickedColor
				// and passes the bitmap this sticker was created with, captured here, to
				// changeImageColor.
				GridView gv = Will_STech_ColoPicker.getColorPicker(Will_STech_ImageEditing.this);
				Builder b = new Builder(Will_STech_ImageEditing.this);
				b.setView(gv);
				final AlertDialog ald = b.create();
				ald.show();
				ald.getWindow().setLayout(
						getScreenSize().x,
						(getScreenSize().y)
								- getStatusBarHeight()
								- main_frm.getPaddingTop()
								- main_frm.getPaddingBottom() - 50);
				gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						mPickedColor = (Integer) parent
								.getItemAtPosition(position);
						// get selected color from array color
						view.changeImageColor(bitmap, mPickedColor);
						ald.dismiss();
					}
				});
			}

			@Override
			public void onTop(Will_STech_StickerView v) {
				// Same reordering as for bubbles: the sticker moves to the end of mViews unless it
				// is already last.
				int position = mViews.indexOf(v);
				if (position == mViews.size() - 1) {
					return;
				}

				mViews.add(mViews.remove(position));

			}
		});

		main_frm.addView(sticker, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mViews.add(sticker);
		setCurrentEdit(sticker);
	}

	/**
	 * Sticker version of setCurrentEdit: edit mode is cleared on both current overlays and given
	 * to this sticker.
	 */
	private void setCurrentEdit(Will_STech_StickerView v) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentView = v;
		mCurrentView.setInEdit(true);
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity. gotoMain then brings up the main screen, and
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of it in the
		// task.
		super.onBackPressed();
		gotoMain();

	}

	public void gotoMain() {

		Intent refresh = new Intent(getApplicationContext(),
				Delegate_MainActivity.class);
		refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
	}
}
