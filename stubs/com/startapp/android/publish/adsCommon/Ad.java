// Stand-in for the StartApp SDK (not served here): no ad network is reached and no ad is ever received.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
