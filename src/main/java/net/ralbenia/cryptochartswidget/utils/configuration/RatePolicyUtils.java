/*
 * Decides when to offer a rating and builds the intents for sharing, contacting and rating. The
 * opening count and the accepted flag are kept through PreferencesUtils. incrementConfigureCount
 * must run on each opening for the threshold to be reached, and setRateAccepted stops every later
 * offer.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.ralbenia.cryptochartswidget.R;

public class RatePolicyUtils {

    /**
     * A rating is proposed from this configure opening on, until one is accepted.
     */
    private static final int RATE_MIN_CONFIGURE_COUNT = 3;

    public enum RateStep {
        ASK_LIKE, ASK_RATE, ASK_COMMENT
    }

    public static void incrementConfigureCount(Context context) {
        PreferencesUtils.incrementConfigureOpenCount(context);
    }

    public static boolean shouldProposeRate(Context context) {
        // With the count at 2 this is false; at 3 or more it is true until the accepted flag is
        // set.
        return !PreferencesUtils.getRateAltreadyAccepted(context)
                && PreferencesUtils.getConfigureOpenCount(context) >= RATE_MIN_CONFIGURE_COUNT;
    }

    public static void setRateAccepted(Context context) {
        PreferencesUtils.setRateAccepted(context);
    }

    public static Intent generateShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the share message, one space, then the store URL prefix followed by this
        // package's name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text) + " "
                + context.getString(R.string.share_play_url_prefix) + context.getPackageName());
        return intent;
    }

    public static Intent generateContactIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        return intent;
    }

    /**
     * Opens the store app's page; without a store app, startActivity throws ActivityNotFoundException.
     */
    public static Intent generateRateIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }
}
