/*
 * Launcher activity that shows delegate_activity_main on create; start(View) has the View-argument
 * form of a click handler and opens Will_STech_ThemeGrid.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

/**
 * The launcher screen: its one control opens the frame grid.
 */
public class Delegate_MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delegate_activity_main);
	}

	public void start(View v) {
		startActivity(new Intent(this, Will_STech_ThemeGrid.class));
	}
}
