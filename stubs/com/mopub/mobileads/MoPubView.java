// Stand-in for the MoPub SDK's banner (not served here): no ad network is reached, no ad is shown.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {
    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing, and the unit id set before it is dropped.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
