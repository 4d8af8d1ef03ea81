// Stand-in for the Countly SDK (obfuscated names as the callers use them): c() = onStart and
// b() = onStop record nothing.
package ly.count.android.api;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private Countly() {
    }

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void b() {
    }

    public void c() {
    }
}
