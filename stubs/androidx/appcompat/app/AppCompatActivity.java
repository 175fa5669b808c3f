/* Stand-in for androidx.appcompat's AppCompatActivity, served only as AARs that aapt v1 can't read;
   its one caller, Delegate_ShareActivity, uses nothing of it beyond Activity. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
