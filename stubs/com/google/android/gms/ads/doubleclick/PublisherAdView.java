// Stand-in for Google Mobile Ads' PublisherAdView (an ad service, not rebuilt here).
// No ad server is reachable: loadAd loads nothing, the listener is never told of an ad,
// and the view keeps the visibility its layout gives it (gone).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
