// Stand-in for Facebook Audience Network (not served): a native banner that never fills and says
// so to its listener.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private AdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * It fails at once with NO_FILL; the SDK would request an ad.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }
}
