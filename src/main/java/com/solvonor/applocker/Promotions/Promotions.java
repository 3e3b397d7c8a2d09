/*
 * Tells whether any custom interstitial ads are stored, reading them from the shared preferences.
 */
package com.solvonor.applocker.Promotions;

import android.content.Context;

import com.solvonor.applocker.SessionManager.SessionManager;

/**
 * The app's own cross-promotion ads, saved under "CUSTOM_INTERSTITIAL".
 */
public class Promotions {
    private final SessionManager sessionManager;

    public Promotions(Context context) {
        sessionManager = new SessionManager(context);
    }

    public boolean getCustomInterstitialAds() {
        // An absent or empty stored value gives an empty list, so the answer is false.
        return !sessionManager.loadArray("CUSTOM_INTERSTITIAL").isEmpty();
    }
}
