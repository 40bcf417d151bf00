// Stand-in for Facebook Audience Network (not served): the ad network is not rebuilt.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
