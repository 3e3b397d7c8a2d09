/*
 * Opens a screen that only shows the privacy policy layout.
 */
package com.solvonor.applocker;

import android.os.Bundle;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicyActivity extends GenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
