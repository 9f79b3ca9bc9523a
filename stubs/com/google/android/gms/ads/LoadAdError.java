/* Stand-in for the Google Mobile Ads SDK (not the real library): the ad service always answers no fill.
 * The error an ad load reports. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
