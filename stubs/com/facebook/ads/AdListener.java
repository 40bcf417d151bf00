// Stand-in for Facebook Audience Network (not served): the ad network is not rebuilt.
package com.facebook.ads;

/**
 * The SDK's listener also has onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
