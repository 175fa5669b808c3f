/*
 * Feeds a grid with one rounded-corner thumbnail cell per asset path, loaded by Glide from the
 * app's assets. Each cell is sized from half the screen width, measured once in the constructor.
 */
package williams.softtech.coffeemugphotoeditor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

import java.util.ArrayList;

import williams.softtech.util.Will_STech_RoundedCornersTransformation;

public class Will_STech_ThemeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> asset_path = new ArrayList<String>();
	int width;

	public Will_STech_ThemeAdapter(final Context context, final ArrayList<String> path) {
		mContext = context;
		// Keeps the caller's list itself, not a copy, so getCount and getView read whatever that
		// list holds.
		asset_path = path;

		width = mContext.getResources().getDisplayMetrics().widthPixels / 2;

	}

	@Override
	public int getCount() {
		return asset_path.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) (mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		View v = inflater.inflate(R.layout.will_stech_thme_row_image, null);

		// A 1080-pixel-wide screen gives width 540, so each cell is 525 by 285 pixels.
		v.setLayoutParams(new AbsListView.LayoutParams(width - 15, (width / 2) + 15));

		Glide.with(mContext).load(Uri.parse("file:///android_asset/" + asset_path.get(position)))
				.bitmapTransform(new Will_STech_RoundedCornersTransformation(mContext, 6,2))
				.crossFade()
				.into((ImageView) v.findViewById(R.id.shimmerGridImage));

		return v;
	}

}
