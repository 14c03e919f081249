// Stand-in for the AppLovin SDK (not served here): no ad network is reached and no ad is ever ready.
package com.applovin.adview;

import android.content.Context;

public class d {
    /** Whether an interstitial is ready. */
    public static boolean b(Context context) {
        return false;
    }

    /** Shows the interstitial. */
    public static void a(Context context) {
    }
}
