/*
 * Decides whether an interstitial ad may show from a stored counter: the answer is yes when the
 * counter is even, and counting is delegated to PreferencesUtils.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;

public class AdPolicyUtils {
    public static boolean shouldDisplayInterstitial(Context context) {
        int adCounter = PreferencesUtils.getInterstitialAdCounter(context);

        return adCounter % 2 == 0;
    }

    public static void incrementInterstitialAdCounter(Context context) {
        PreferencesUtils.incrementInterstitialAdCounter(context);
    }
}
