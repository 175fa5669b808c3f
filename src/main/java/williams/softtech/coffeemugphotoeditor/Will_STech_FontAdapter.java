/*
 * Supplies a list or grid with one text row per font file name, each row showing the name drawn in
 * that font, loaded from the fonts folder of the app's assets.
 */
package williams.softtech.coffeemugphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

public class Will_STech_FontAdapter extends BaseAdapter {

	private Context mContext;
	String font[];

	public Will_STech_FontAdapter(String[] font,Context c) {
		this.font = font;
		mContext = c;
	}

	@Override
	public int getCount() {
		return font.length;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not provided, so click handlers have to rely on the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		
		View v = inflater.inflate(R.layout.will_stech_text_row, null);
		
		TextView tv = (TextView) v.findViewById(R.id.ctext);
		tv.setText(font[position]);
		// The typeface is read from assets on every call; a name with no matching file under
		// fonts/ makes createFromAsset throw.
		Typeface t = Typeface.createFromAsset(mContext.getAssets(), "fonts/"+font[position]);
		tv.setTypeface(t);
		

		return v;
	}

}
