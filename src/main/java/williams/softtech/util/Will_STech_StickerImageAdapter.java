/*
 * Backs a grid with the bitmap list it is given, keeping that same list object. Changes made to
 * the list through the reference show after the adapter is told the data changed. Each item's id
 * is its position.
 */
package williams.softtech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter of the sticker list: one square cell per decoded sticker.
 */
public class Will_STech_StickerImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Bitmap> stickers;

	public Will_STech_StickerImageAdapter(Context context, ArrayList<Bitmap> stickers) {
		mContext = context;
		this.stickers = stickers;
	}

	@Override
	public int getCount() {
		return stickers.size();
	}

	@Override
	public Object getItem(int position) {
		return stickers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is reused only when it is already an ImageView; otherwise a new one is made.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		// Cells are 72 dp tall and as wide as the column, for example 144 px at density 2.
		int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		// Padding is 8 raw pixels, not scaled by density.
		iv.setPadding(8, 8, 8, 8);
		iv.setImageBitmap(stickers.get(position));
		return iv;
	}
}
