// Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt here).
// No ad server is reachable, so onAdLoaded is never called by the stand-in PublisherAdView.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
