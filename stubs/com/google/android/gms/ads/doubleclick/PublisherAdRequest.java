// Stand-in for Google Mobile Ads' PublisherAdRequest (an ad service, not rebuilt here).
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
