/*
 * Shared base screen for the app's activities: on creation it keeps itself as context, builds a
 * PolicyManager and loads a bold font from assets. Subclasses then call its helpers to check
 * network connectivity, test whether SaveMyAppsService is among the running services, load a
 * banner ad, trim a string, request or drop device admin rights through the PolicyManager, and log
 * analytics events. The banner is revealed only when the device is online and ads have not been
 * removed. The try-count constants set how often subclasses such as PatternLock show interstitial
 * ads.
 */
package com.solvonor.applocker;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solvonor.applocker.DeviceAdminFunctionality.PolicyManager;
import com.solvonor.applocker.Service.SaveMyAppsService;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GenericActivity extends ParrentActivity {


    public static final String TAG = "GenericActivity";

    /**
     * Divisor for counted wrong pattern entries: PatternLock shows an interstitial when its
     * counter is a multiple of this, so at the 6th, 12th and 18th miss.
     */
    protected static final int WRONG_PATTERN_TRIES_COUNT = 6;
    protected static final int WRONG_TRIES_COUNT = 6;
    protected static final int LOCK_UNLOCK_TRIES = 4;
    protected static final int RESET_ACTIVITY_CLICK_TRIES = 4;
    /**
     * Divisor for successful unlocks: with 20, the 20th, 40th and later successes are the ones
     * that may show an interstitial.
     */
    protected static final int SHOW_INTERSTITIAL_ONSUCCESS_TRIES = 20;

    Context mContext;
    public static final String NIRMALA_BOLD = "NirmalaB.ttf";
    Typeface nirmala_UI_Bold;
    Typeface typefaceRobotoLight;
    Typeface typefaceRobotoMedium;

    PolicyManager policyManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        policyManager = new PolicyManager(this);

        // createFromAsset throws if the font file is missing from assets, so the activity cannot
        // start without it.
        nirmala_UI_Bold = Typeface.createFromAsset(getAssets(), NIRMALA_BOLD);
    }

    public void back_to_activity(View v) {
        finish();
    }

    /*****
     * TO CHECK INTERNET CONNECTIVITY , RETURN TRUE IF INTERNET IS AVAILABLE
     * @return
     */
    public boolean checkInternetConnectivity() {
        ConnectivityManager cm =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check yields
        // false instead of a crash.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }




    /*********
     * RETURNS TRUE IF SaveMyAppsService IS RUNNING
     * @return
     */
    protected boolean isServiceRunning() {

        Log.d(TAG, "isServiceRunning: service====>"+SaveMyAppsService.class.getName());
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list, and the match is on the fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SaveMyAppsService.class.getName().equals(service.service.getClassName())) {
                Log.d(TAG, "isServiceRunning: "+true);
                return true;
            }
        }
        Log.d(TAG, "isServiceRunning: "+false);
        return false;
    }

    /*******
     * initialise and inflate AdView
     */
    protected void initAdview() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBuilder = new AdRequest.Builder().addTestDevice("B46E07EEE1B6E63BA57B6E012E403E7A").addTestDevice("7AD06162143BE4003F6510A542CA077C").build();
        adView.loadAd(adRequestBuilder);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only after an ad has loaded, the device is online and
                // ads are not removed; otherwise it keeps the visibility the layout gives it.
                if(checkInternetConnectivity()&&!MyApplication.getApplicationInstance().isRemoveAds){
                Log.d(TAG, "onAdLoaded: banner");
                adView.setVisibility(View.VISIBLE);
                    }
            }
        });
    }

    /*******************
     * REMOVES THE LAST CHARACTER OF THE STRING
     * @param text
     * @return
     */
    public String removeStringLastCaracter(String text) {
        String tempStr = text;
        // Null and empty input are returned unchanged; "1234" becomes "123".
        if (tempStr != null && tempStr.length() > 0) {
            tempStr = tempStr.substring(0, tempStr.length() - 1);
        }
        return tempStr;
    }


    /**
     * onDestroy callback
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * onPause callback
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onResume callback
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    public void enableDeviceAdmin() {
        Log.d(TAG, "enableDeviceAdmin: calling enable admin activity");
        // Asks the system for admin rights only when they are not yet active; request code 100
        // identifies the answer in onActivityResult.
        if (!policyManager.isAdminActive()) {
            Intent activateDeviceAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            activateDeviceAdminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, policyManager.getAdminComponent());
            activateDeviceAdminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "After activating admin, you will be able to block application uninstallation.");
            startActivityForResult(activateDeviceAdminIntent, 100);
        }
    }

    public void disAbleDeviceAdmin(){
        Log.d(TAG, "disAbleDeviceAdmin: ");
        // Does nothing when admin is not active.
        if(policyManager.isAdminActive()){
            Log.d(TAG, "disAbleDeviceAdmin: disabling admin ");
            policyManager.disableAdmin();
        }
    }


    protected void facebookAnayticsEvent(String eventName) {
        // A new logger is built for each event, bound to this activity.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(eventName);
    }
}
