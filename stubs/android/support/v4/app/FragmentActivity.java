// Stand-in for the old support library's FragmentActivity: empty, so that Glide 3's
// with(FragmentActivity) overload compiles and links; the app's activities are androidx ones.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
