/*
 * Process-wide application object: on start it turns on Crashlytics, publishes itself as a static
 * instance and copies the ad-removal setting from SessionManager into a public field that
 * activities read.
 */
package com.solvonor.applocker;

import android.app.Application;

import com.solvonor.applocker.SessionManager.SessionManager;
import com.solvonor.applocker.Utils.ScreenManager;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    public static final ScreenManager LOCK_SCREEN_MANAGER = ScreenManager.getScreenManager();

    private static final String TAG = "MyApplication";
    public static MyApplication myAppInstance;
    SessionManager sessionManager;


    public boolean isRemoveAds =false ;
    public boolean isSecurityActivityRuning =false ;


    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        myAppInstance = MyApplication.this;
        sessionManager = new SessionManager(getApplicationContext());
         // Read once at startup; later changes in SessionManager show up here only if this field
         // is set again.
         isRemoveAds =  sessionManager.isRemoveAds();
    }

    public boolean isScurityActivityRuning() {
        return isSecurityActivityRuning;
    }

    public void setScurityActivityRuning(boolean running) {
        isSecurityActivityRuning = running;
    }

    public static synchronized MyApplication getApplicationInstance() {
        // Returns null until onCreate has run.
        return myAppInstance;
    }


}
