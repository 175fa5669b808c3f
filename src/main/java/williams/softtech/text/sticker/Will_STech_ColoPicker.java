/*
 * Static factory for a four-column GridView whose adapter holds sixteen colour ints. Each colour
 * is drawn as a plain view filled with it. The grid has no click handling of its own; a caller's
 * item listener reads the Integer from getItem.
 */
package williams.softtech.text.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * A grid of colour swatches; each item is its colour as an Integer.
 */
public class Will_STech_ColoPicker {

	private static final Integer[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
			Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE,
			0xFF3F51B5, 0xFF9C27B0, Color.MAGENTA, 0xFFE91E63, 0xFF795548};

	public static GridView getColorPicker(Context context) {
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		// 48 dp in pixels: at density 2 a swatch is 96 px tall.
		final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		// The layout resource 0 is never inflated, because getView is overridden.
		grid.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and its colour and size are set again for the new
				// position.
				View swatch = convertView != null ? convertView : new View(getContext());
				swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				swatch.setBackgroundColor(getItem(position));
				return swatch;
			}
		});
		return grid;
	}
}
