/* Stand-in for the support library's Fragment, which Glide 3.7.0 names; this app has none. */
package android.support.v4.app;

public class Fragment {
}
