// Stand-in for the AdMob SDK (not served here): no ad network is reached and no ad is ever received.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
