// Stand-in for the old support library's Fragment: empty, so that Glide 3's with(Fragment)
// overload compiles and links; the app's fragments are androidx ones.
package android.support.v4.app;

public class Fragment {
}
