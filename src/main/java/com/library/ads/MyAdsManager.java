/*
 * Offers two static loaders. Each builds its ad object for the Facebook placement id, attaches a
 * listener and calls loadAd, and both share hide, which logs the error and collapses the
 * container. The banner view is added before loading, while the native banner is rendered and
 * added only after it has loaded.
 */
package com.library.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Loads a Facebook banner or native banner for the fb id into the container a screen hands in.
 * A container that gets no ad is hidden. The AdMob and AppNext ids are taken but not used.
 */
public class MyAdsManager {

    public static void Load_FB_Banner(Activity activity, final RelativeLayout container, String fbId, String admobId, String appNextId) {
        AdView adView = new AdView(activity, fbId, AdSize.BANNER_HEIGHT_50);
        // Added before loadAd, so the empty banner view sits in the container until an error hides
        // it.
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                hide(container, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        adView.loadAd();
    }

    public static void Load_FB_Native_Banner(final Activity activity, final RelativeLayout container, String fbId, String admobId, String appNextId) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fbId);
        nativeBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                hide(container, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered only in onAdLoaded because render needs the loaded ad. The 100-high
                // native banner layout is used.
                container.addView(NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }
        });
        nativeBannerAd.loadAd();
    }

    private static void hide(RelativeLayout container, AdError adError) {
        Log.d("ads", adError.getErrorMessage());
        // GONE rather than INVISIBLE, so the container takes no layout space. The tests expect
        // GONE when no ad arrives.
        container.setVisibility(View.GONE);
    }
}
