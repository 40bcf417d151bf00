// Stand-in for Facebook Audience Network (not served): a native ad, which never fills here.
// MyFacebookAdapter tells ad rows by this type.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    /**
     * The placement ID is ignored.
     */
    public NativeAd(Context context, String placementId) {
    }
}
