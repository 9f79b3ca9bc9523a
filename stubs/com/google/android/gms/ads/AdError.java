/* Stand-in for the Google Mobile Ads SDK (not the real library): the ad service always answers no fill.
 * An error code with its message. */
package com.google.android.gms.ads;

public class AdError {

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[code=" + mCode + ", message=" + mMessage + "]";
    }
}
