/* Stand-in for the Google Mobile Ads SDK (not the real library): the ad service always answers no fill.
 * The events of a shown full-screen ad, which never come since no ad loads. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
