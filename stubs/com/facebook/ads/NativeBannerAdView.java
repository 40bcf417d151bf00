// Stand-in for Facebook Audience Network (not served): no native banner ever fills, so there is
// nothing to render but an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        // Returns an empty view; the SDK renders the ad.
        return new View(context);
    }
}
