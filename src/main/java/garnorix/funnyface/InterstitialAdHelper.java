/*
 * Keeps one interstitial in a static field shared across the app. It is built on the application
 * context, so it does not hold the activity that called create. create must run before prepare or
 * show, which use the field directly; isReady is the only member that checks it for null.
 */
package garnorix.funnyface;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's one AdMob interstitial. create() makes it and asks for the first ad.
 */
public class InterstitialAdHelper {
    private static InterstitialAd interstitialAd;

    public static void create(Context context) {
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        prepare();
    }

    public static boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** Asks for the next ad. */
    public static void prepare() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(Activity activity) {
        interstitialAd.show();
    }
}
