/* Stand-in for the Google Mobile Ads SDK (not the real library): the ad service always answers no fill.
 * An ad request, which carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
