// Stand-in for the StartApp SDK (not served here): no ad network is reached and no ad is ever received.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    void sendImpression(Context context);

    void sendClick(Context context);

    String getPackacgeName();

    String getImageUrl();
}
