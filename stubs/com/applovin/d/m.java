// Stand-in for the AppLovin SDK (not served here): no ad network is reached and no ad is ever ready.
package com.applovin.d;

import android.content.Context;

public class m {
    /** Starts the SDK. */
    public static void b(Context context) {
    }
}
