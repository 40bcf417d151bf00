// Stand-in for Facebook Audience Network (not served): the ad network is not rebuilt.
package com.facebook.ads;

public class AdError {
    /**
     * Unlike the SDK's error, it carries no error code.
     */
    public static final AdError NO_FILL = new AdError("No fill: the ad network is a stand-in");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
